package tsou.com.equipmentonline.home;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * When a page has loaded, gives every img tag a click handler that passes its src to the
 * "imagelistener" JavaScript interface (MJavascriptInterface.openImage).
 */
public class MyWebViewClient extends WebViewClient {

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        addImageClickListener(view);
    }

    private void addImageClickListener(WebView webView) {
        webView.loadUrl("javascript:(function(){"
                + "var objs = document.getElementsByTagName(\"img\");"
                + "for(var i=0;i<objs.length;i++){"
                + "objs[i].onclick=function(){window.imagelistener.openImage(this.src);};"
                + "}"
                + "})()");
    }
}
