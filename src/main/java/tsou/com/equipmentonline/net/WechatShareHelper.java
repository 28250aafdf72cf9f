package tsou.com.equipmentonline.net;

import android.content.Context;
import android.content.Intent;

/**
 * Shares a link to one item. The link opens SplashActivity with the query type (1 share item,
 * 2 forum post, 3 supplier) and id, which it reads to pick the detail screen. No WeChat SDK is
 * available, so the link goes out through the system share sheet.
 */
public class WechatShareHelper {
    public static final String LINK = "equipmentonline://share";

    public WechatShareHelper(Context context, String id, int type) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, LINK + "?type=" + type + "&id=" + id);
        context.startActivity(Intent.createChooser(send, "分享"));
    }
}
