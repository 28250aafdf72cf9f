/*
 * Runs a password-reset screen. Tapping the code button validates the phone, sends it
 * AES-encrypted to request a code and, on success, starts a countdown. The countdown uses mHandler
 * and the shared counter text and keeps the button disabled. Tapping the confirm button runs
 * commit, which checks phone, code, password length and the repeated password in that order. It
 * then submits them and, on success, returns phone and password to the caller and finishes. Both
 * requests show a progress dialog when subscribed and hide it when they end.
 */
package tsou.com.equipmentonline.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.NestedScrollView;
import android.view.MotionEvent;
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
 * 忘记密码
 */

public class ForgetPasswordActivity extends BaseActivity implements BaseView {

    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_verification_code)
    EditText etVerificationCode;
    @Bind(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @Bind(R.id.et_password)
    EditText etPassword;
    @Bind(R.id.et_sure_password)
    EditText etSurePassword;
    @Bind(R.id.tv_register)
    TextView tvRegister;
    @Bind(R.id.scroll_view)
    NestedScrollView scrollView;
    /**
     * Remaining countdown seconds; reset to 60 right before each countdown starts.
     */
    private int text = 60;
    private HomeService mHomeService;
    // 验证码倒计时，每秒刷新一次按钮文字
    private Handler mHandler = new Handler() {
        // Each message 88 is one tick. While text is above 1 it is decremented before display, so
        // starting from 60 the label reads 59s, 58s and so on down to 1s, one second apart. The
        // next tick finds text at 1, re-enables the button and restores its normal label.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 88:
                    if (text > 1 && tvGetVerificationCode != null) {
                        tvGetVerificationCode.setText(String.format(Locale.getDefault(), "重新获取%ds", --text));
                        mHandler.sendEmptyMessageDelayed(88, 1000L);
                    } else {
                        tvGetVerificationCode.setEnabled(true);
                        tvGetVerificationCode.setText(getString(R.string.get_verification_code));
                        // Drops any tick still queued so the countdown cannot continue.
                        mHandler.removeMessages(88);
                    }
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_forget_password;
    }


    @Override
    protected void onDestroy() {
        // Removing queued ticks stops the handler from updating the view after the activity is
        // destroyed.
        mHandler.removeMessages(88);
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initView() {
        // The layout's button is relabelled as a confirm button.
        tvRegister.setText("确认");
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();

        // Touching the scroll area hides the soft keyboard. If no view has focus, the resulting
        // exception is caught and false lets the touch reach the scroll view.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    return imm.hideSoftInputFromWindow(ForgetPasswordActivity.this.getCurrentFocus().getWindowToken(), 0);
                } catch (Exception e) {
                    return false;
                }
            }
        });
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both buttons use the activity as their listener, and onInitClick picks the action by
        // view id.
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
        // An invalid phone ends here without a request.
        if (!StringUtil.checkPhone(phone)) return;

        // Only the phone is encrypted for this request, using its default-charset bytes.
        mHomeService.getPwdRegCode(AES.getInstance().encrypt(phone.getBytes()))
                .compose(RxUtils.<Object>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(Object o) {
                        UIUtils.showToast("验证码发送成功");
                        // Resets the counter, disables the button and sends a first tick with no
                        // delay, so the label changes at once.
                        text = 60;
                        tvGetVerificationCode.setEnabled(false);
                        mHandler.sendEmptyMessage(88);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void commit() {
        final String phone = etPhone.getText().toString().trim();
        // The checks run in order and the first failure returns, so at most one toast shows per
        // tap.
        if (!StringUtil.checkPhone(phone)) return;

        String code = etVerificationCode.getText().toString().trim();
        if (StringUtil.isBland(code)) {
            UIUtils.showToast("验证码不能为空");
            return;
        }

        final String pwd = etPassword.getText().toString().trim();
        // Length is measured after trimming: 6 to 18 characters pass, while 5 or 19 are rejected.
        if (pwd.length() < 6 || pwd.length() > 18) {
            UIUtils.showToast("密码最少设置六位，最多设置十八位");
            return;
        }

        String surePwd = etSurePassword.getText().toString().trim();
        // Both values are trimmed before the comparison, so entries that differ only in outer
        // spaces match.
        if (!surePwd.equals(pwd)) {
            UIUtils.showToast("密码不一致");
            return;

        }

        // Here the phone is sent unencrypted, the password passes through StringUtil.encrypt and
        // the code is sent as typed; type is fixed at 2.
        Map<String, Object> params = new HashMap<>();
        params.put("userName", phone);
        params.put("passWord", StringUtil.encrypt(pwd));
        params.put("regCode", code);
        params.put("type", 2);
        mHomeService.getBackPwd(params)
                .compose(RxUtils.<Object>handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        UIUtils.showToast("密码修改成功");
                        // The caller receives the phone and the trimmed, untransformed password
                        // under the keys phone and pwd, with result code AppResult.GO_REGISTERED.
                        Intent intent = new Intent();
                        intent.putExtra("phone", phone);
                        intent.putExtra("pwd", pwd);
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
        // Any open progress dialog is dismissed before a new one with an empty message is shown.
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
