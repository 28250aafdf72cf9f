package tsou.com.equipmentonline.home;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.Arrays;

import tsou.com.equipmentonline.me.LookBigPhotoActivity;

/**
 * Registered on a detail WebView as "imagelistener". The script that MyWebViewClient injects calls
 * openImage with the tapped image's src, and the big-photo screen opens on that image.
 */
public class MJavascriptInterface {

    private Context context;
    private String[] imageUrls;

    public MJavascriptInterface(Context context, String[] imageUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
    }

    @JavascriptInterface
    public void openImage(String img) {
        ArrayList<String> selectImages = new ArrayList<>(Arrays.asList(imageUrls));
        // An image that is not in the list opens the viewer on the first picture.
        int position = Math.max(selectImages.indexOf(img), 0);
        context.startActivity(new Intent(context, LookBigPhotoActivity.class)
                .putExtra("selectImages", selectImages)
                .putExtra("position", position));
    }
}
