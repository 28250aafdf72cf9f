package tsou.com.equipmentonline.utils;

import java.nio.charset.Charset;

/**
 * Sort keys for names: the first pinyin letter of each Chinese character, by the GB2312 code-range
 * method. Level-1 GB2312 characters (0xB0A1..0xD7F9) are ordered by pinyin, so the code of a
 * character tells its first letter.
 */
public class PinYinUtil {

    /** Key of a name that has no usable first letter; such names are listed last under "#". */
    public static final String NO_LETTER = "z";

    private static final Charset GB2312 = Charset.forName("GB2312");

    /** First GB2312 code of each initial letter; the letters have no own range for I, U and V. */
    private static final int[] BOUNDARIES = {
            0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
            0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6,
            0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9, 0xD4D1};
    private static final char[] LETTERS = {
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S',
            'T', 'W', 'X', 'Y', 'Z'};
    /** Last level-1 code. */
    private static final int LEVEL1_END = 0xD7F9;

    /**
     * Upper-case key of name: ASCII letters upper-cased, Chinese characters replaced by the first
     * letter of their pinyin, other characters kept. A name that is null, blank or does not start
     * with a letter or a level-1 character gives NO_LETTER ("z", lower-case, so it sorts after
     * every upper-case key).
     */
    public static String getPinYin(String name) {
        if (StringUtil.isBland(name)) {
            return NO_LETTER;
        }
        String text = name.trim();
        StringBuilder key = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            char letter = firstLetter(c);
            key.append(letter != 0 ? letter : c);
        }
        char first = key.charAt(0);
        if (first < 'A' || first > 'Z') {
            return NO_LETTER;
        }
        return key.toString();
    }

    /**
     * The upper-case initial of c, or 0 when c is neither an ASCII letter nor a level-1 GB2312
     * character.
     */
    private static char firstLetter(char c) {
        if (c >= 'a' && c <= 'z') {
            return (char) (c - 'a' + 'A');
        }
        if (c >= 'A' && c <= 'Z') {
            return c;
        }
        if (c < 0x80) {
            return 0;
        }
        byte[] bytes = String.valueOf(c).getBytes(GB2312);
        if (bytes.length != 2) {
            return 0;
        }
        int code = ((bytes[0] & 0xFF) << 8) | (bytes[1] & 0xFF);
        if (code < BOUNDARIES[0] || code > LEVEL1_END) {
            return 0;
        }
        for (int i = BOUNDARIES.length - 1; i >= 0; i--) {
            if (code >= BOUNDARIES[i]) {
                return LETTERS[i];
            }
        }
        return 0;
    }
}
