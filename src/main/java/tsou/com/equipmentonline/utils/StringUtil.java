package tsou.com.equipmentonline.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

/**
 * Text checks and the password hash sent to the server.
 */
public class StringUtil {

    /** Mainland mobile number: 11 digits starting with 1. */
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    /** QQ number: 5 to 11 digits, not starting with 0. */
    private static final Pattern QQ = Pattern.compile("^[1-9]\\d{4,10}$");

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBland(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * True for a valid mobile number; otherwise shows "请输入正确的手机号" and returns false.
     */
    public static boolean checkPhone(String phone) {
        if (phone != null && PHONE.matcher(phone).matches()) {
            return true;
        }
        UIUtils.showToast("请输入正确的手机号");
        return false;
    }

    /**
     * The password as sent to the server: MD5 of its UTF-8 bytes as 32 lower-case hex digits. The
     * same input always gives the same result.
     */
    public static String encrypt(String password) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] digest = md5.digest(password.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xF, 16));
                hex.append(Character.forDigit(b & 0xF, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL.matcher(email).matches();
    }

    public static boolean isQq(String qq) {
        return qq != null && QQ.matcher(qq).matches();
    }
}
