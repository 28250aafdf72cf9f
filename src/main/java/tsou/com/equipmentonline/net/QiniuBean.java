package tsou.com.equipmentonline.net;

/**
 * Qiniu's upload reply as Gson writes out an org.json.JSONObject: {"nameValuePairs":{"key":...}}.
 */
public class QiniuBean {
    private NameValuePairsBean nameValuePairs;

    public NameValuePairsBean getNameValuePairs() {
        return nameValuePairs;
    }

    public static class NameValuePairsBean {
        private String key;

        public String getKey() {
            return key;
        }
    }
}
