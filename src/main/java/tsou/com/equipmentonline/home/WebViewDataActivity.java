package tsou.com.equipmentonline.home;

import android.webkit.WebView;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;

/**
 * Shows a text the server keeps for the user (submission guidelines, help centre). The extras are
 * "title" for the title bar and "contextURL" for the content, which is HTML or plain text and is
 * rendered in the WebView.
 */
public class WebViewDataActivity extends BaseActivity {

    private WebView webview;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_data;
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(getIntent().getStringExtra("title"));
        webview = (WebView) findViewById(R.id.webview);
        webview.loadDataWithBaseURL(null, getIntent().getStringExtra("contextURL"), "text/html", "UTF-8", null);
    }
}
