/*
 * Runs phone-number registration, where the user requests an SMS code and then submits it with a
 * password. Requesting a code checks the number and sends it AES-encrypted; on success it disables
 * the button and starts a countdown that a Handler drives by re-posting message 88 every second.
 * Submitting checks the number, a non-blank code and a 6–18 character password, then sends all
 * three in a map. On success it returns the phone and password to the caller and finishes. Both
 * requests show a progress dialog while they run and are bound to the activity's lifecycle.
 */
package tsou.com.equipmentonline.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import tsou.com.equipmentonline.AppResult;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.aes.AES;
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
 * @describe 注册
 */

public class RegisteredActivity extends BaseActivity implements BaseView {
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_verification_code)
    EditText etVerificationCode;
    @Bind(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.scroll_view)
    NestedScrollView scrollView;
    /**
     * Seconds left in the resend countdown; reset to 60 each time a code is sent and decremented
     * by the handler.
     */
    private int text = 60;
    /**
     * Kept in fields so the success callback of commit can put them in the result intent.
     */
    private String phone, pwd;
    private HomeService mHomeService;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_registered;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
    }

    @Override
    protected void initView() {
        // Hides the soft keyboard whenever the scroll view is touched. getCurrentFocus() can
        // return null when nothing has focus, and the catch swallows the resulting exception.
        // Returning the hide result consumes the touch only when a keyboard was actually closed,
        // so that touch does not also scroll.
        scrollView.setOnTouchListener((v1, event) -> {
            boolean flag = false;
            try {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                flag = imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
            return flag;
        });
    }
    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick so the handler does not touch the view after the
        // activity is destroyed, and closes a dialog that a request may have left open.
        mHandler.removeMessages(88);
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }
    @Override
    protected void initListener() {
        super.initListener();
        tvGetVerificationCode.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.tv_get_verification_code:
                getRegistRegCode();
                break;
            case R.id.tv_register:
                commit();
                break;
        }
    }


    private void getRegistRegCode() {
        String phone = etPhone.getText().toString().trim();
        // An invalid number sends nothing and leaves the button as it is.
        if (StringUtil.checkPhone(phone)) {
            String aesPhone = AES.getInstance().encrypt(phone.getBytes());
            mHomeService.getRegistRegCode(aesPhone)
                    .compose(RxUtils.handleResult())
                    .doOnSubscribe(subscription -> showLoading())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(this::hideLoading)
                    .compose(RxUtils.bindToLifecycle(this))
                    .subscribe(new ErrorHandleSubscriber<Object>() {
                        @Override
                        public void onError() {

                        }

                        @Override
                        public void onNext(Object s) {
                            UIUtils.showToast("验证码发送成功");
                            // Restarting from 60 and posting message 88 at once makes the first
                            // tick show 59s immediately.
                            text = 60;
                            tvGetVerificationCode.setEnabled(false);
                            mHandler.sendEmptyMessage(88);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    private void commit() {
        phone = etPhone.getText().toString().trim();
        if (!StringUtil.checkPhone(phone)) {
            return;
        }
        String code = etVerificationCode.getText().toString().trim();
        if (StringUtil.isBland(code)) {
            UIUtils.showToast("验证码不能为空");
            return;
        }
        pwd = etPassword.getText().toString().trim();
        // Length is measured after trimming, so surrounding spaces do not count; for example "
        // 12345 " becomes 5 characters and is rejected.
        if (pwd.length() < 6 || pwd.length() > 18) {
            UIUtils.showToast("密码最少设置六位，最多设置十八位");
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("userName", phone);
        // Only the password is transformed here; the phone and code are sent as entered.
        params.put("passWord", StringUtil.encrypt(pwd));
        params.put("regCode", code);
        mHomeService.getRegist(params)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        UIUtils.showToast("注册成功");
                        final Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        intent.putExtra("pwd", pwd);
                        // Hands back the phone and the trimmed password, not the transformed one,
                        // under the GO_REGISTERED result code.
                        setResult(AppResult.GO_REGISTERED, intent);
                        finish();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {

                    }
                });
    }

    @Override
    public void showLoading() {
        // Called when either request subscribes and undone by hideLoading after it terminates. Any
        // open dialog is closed before a new one is opened.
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

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each tick with text above 1 decrements it, shows the remaining seconds and posts
                // itself again a second later. Starting from 60, the label reads 59s at once and
                // 58s after one second, reaching 1s after 58 seconds. The tick at 59 seconds finds
                // text at 1 and restores the enabled button with its original label.
                case 88:
                    if (text > 1 && tvGetVerificationCode != null) {
                        --text;
                        tvGetVerificationCode.setText(String.format(Locale.getDefault(), "重新获取%ds", text));
                        //重复进行发送
                        mHandler.sendEmptyMessageDelayed(88, 1000);
                    } else {
                        //定时结束
                        tvGetVerificationCode.setEnabled(true);
                        tvGetVerificationCode.setText(getString(R.string.get_verification_code));
                        mHandler.removeMessages(88);
                    }
                    break;
            }
        }
    };
}
