package tsou.com.equipmentonline.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Helpers for HTML shown in the app's web views.
 */
public class StringBrowserUtils {

    private static final Pattern IMG_TAG = Pattern.compile("<img\\b[^>]*>", Pattern.CASE_INSENSITIVE);
    private static final Pattern SRC_ATTR = Pattern.compile("\\bsrc\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s>]+))", Pattern.CASE_INSENSITIVE);

    /**
     * The src values of all img tags in html, in document order; empty for null or no images.
     */
    public static String[] returnImageUrlsFromHtml(String html) {
        List<String> urls = new ArrayList<>();
        if (html != null) {
            Matcher tags = IMG_TAG.matcher(html);
            while (tags.find()) {
                Matcher src = SRC_ATTR.matcher(tags.group());
                if (src.find()) {
                    String url = src.group(1) != null ? src.group(1) : src.group(2) != null ? src.group(2) : src.group(3);
                    urls.add(url);
                }
            }
        }
        return urls.toArray(new String[0]);
    }
}
