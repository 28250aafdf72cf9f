package tsou.com.equipmentonline.me;

import android.text.Html;
import android.widget.TextView;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;

/**
 * 关于我们: shows the "aboutUsContext" text passed by the settings screen. The text may carry
 * simple HTML, so it goes through Html.fromHtml.
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.about_us);
        String aboutUsContext = getIntent().getStringExtra("aboutUsContext");
        TextView tvAboutUs = (TextView) findViewById(R.id.tv_about_us);
        tvAboutUs.setText(aboutUsContext == null ? "" : Html.fromHtml(aboutUsContext));
    }
}
