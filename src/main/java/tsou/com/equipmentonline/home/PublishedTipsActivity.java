/*
 * Screen for writing and publishing a tip: a title field capped at 20 characters with a live
 * counter, a content field, and a title-bar button that submits both. initListener enforces the
 * cap on every edit. onInitClick routes the right-hand title text to commit. commit checks both
 * fields, then sends them through HomeService.getSendTips. A progress dialog covers the request
 * and is also dismissed in onDestroy; a completed request shows a toast and closes the screen.
 */
package tsou.com.equipmentonline.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 发布提示页
 */

public class PublishedTipsActivity extends BaseActivity implements BaseView {
    @Bind(R.id.et_published_tips_title)
    EditText etPublishedTipsTitle;
    @Bind(R.id.tv_publish_num)
    TextView tvPublishNum;
    @Bind(R.id.et_input_result_content)
    EditText etInputResultContent;

    private HomeService mHomeService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_published_tips;
    }

    @Override
    protected void onDestroy() {
        // Dismissed here too, so a dialog left open by an unfinished request doesn't outlive the
        // activity.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.published_tips);
        setRightText(R.string.published);
    }

    @Override
    protected void initListener() {
        super.initListener();
        etPublishedTipsTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's full current text rather than the changed slice.
                String s1 = etPublishedTipsTitle.getText().toString();
                int length = s1.length();
                etPublishedTipsTitle.setSelection(etPublishedTipsTitle.getText().toString().length());
                // Example: typing a 21st character cuts the text to its first 20. That setText
                // fires this listener again with length 20, which leaves the counter at "20/20" in
                // red.
                if (length >= 21) {
                    etPublishedTipsTitle.setText(s1.substring(0, 20));
                    tvPublishNum.setText(etPublishedTipsTitle.getText().toString().length() + "/20");
                    tvPublishNum.setTextColor(getResources().getColor(R.color.red_color));
                }else {
                    // Below 21 the counter shows the plain length, and turns red at exactly 20.
                    tvPublishNum.setText(length + "/20");
                    tvPublishNum.setTextColor(getResources().getColor(R.color.modle_color));
                    if (length >= 20){
                        tvPublishNum.setTextColor(getResources().getColor(R.color.red_color));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        // Only the right-hand title text is handled; other ids are left to the base onInitClick.
        switch (v.getId()){
            case R.id.right_text:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                commit();
                break;
            default:
                break;
        }
    }

    private void commit(){
        // Both fields are trimmed and checked title first; the first one that fails shows a toast
        // and nothing is sent.
        String title = etPublishedTipsTitle.getText().toString().trim();
        String content = etInputResultContent.getText().toString().trim();
        if (StringUtil.isBland(title)){
            UIUtils.showToast("请输入标题");
        }else if (StringUtil.isBland(content)){
            UIUtils.showToast("请输入心得内容");
        }else {

            Map<String, Object> fields = new HashMap<>();
            fields.put("title", title);
            fields.put("content", content);

            mHomeService.getSendTips(fields).compose(RxUtils.handleResult())
                    .doOnSubscribe(disposable -> showLoading())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(this::hideLoading)
                    .compose(RxUtils.bindToLifecycle(this))
                    .subscribe(new ErrorHandleSubscriber<Object>() {
                        // On error the screen stays open for another try; hideLoading still runs
                        // afterwards and dismisses the dialog.
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onNext(Object o) {
                            UIUtils.showToast("发表成功...");
                        }

                        @Override
                        public void onComplete() {
                            // Closes only after a completed request, after onNext's success toast.
                            finish();
                        }
                    });

        }
    }

    @Override
    public void showLoading() {
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "");
    }

    @Override
    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void killMyself() {

    }
}
