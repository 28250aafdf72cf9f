/*
 * Lets a signed-in user change the password, then signs them out. getLayoutId supplies the layout,
 * initData fetches the network service, initView sets the title bar and initListener hooks up the
 * confirm button. A click on that button goes to commit, which validates the three fields and
 * sends both passwords encrypted. On a successful reply it calls logout, which signs out through
 * AppHelper, wipes the local user and friend tables and shared preferences, closes every activity
 * and opens the login screen. showLoading, hideLoading, logout and onDestroy all drive the same
 * progress dialog.
 */
package tsou.com.equipmentonline.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import com.hyphenate.EMCallBack;
import com.zhy.autolayout.AutoFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import tsou.com.equipmentonline.AppHelper;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.login.LoginActivity;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class ChangePasswordActivity extends BaseActivity implements BaseView {

    @Bind(R.id.et_original_password)
    EditText etOriginalPassword;
    @Bind(R.id.et_new_password)
    EditText etNewPassword;
    @Bind(R.id.et_sure_password)
    EditText etSurePassword;
    @Bind(R.id.fl_change_pwd_confirm_change)
    AutoFrameLayout flChangePwdConfirmChange;
    /**
     * Set in initData, and commit dereferences it, so it must be assigned before the confirm
     * button can be clicked.
     */
    private MyService mService;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that may still be open from showLoading or logout before the
        // activity goes away.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.change_password);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The activity itself is the listener, so clicks land in onClick below.
        flChangePwdConfirmChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.fl_change_pwd_confirm_change:
                commit();
                break;
            default:
                break;
        }
    }

    private void commit() {

        // The input is trimmed, so surrounding spaces never count: " abc123 " is sent as "abc123".
        String oldPwd = etOriginalPassword.getText().toString().trim();
        // When the check fails, a toast is shown and nothing is sent.
        if (StringUtil.isBland(oldPwd)) {
            UIUtils.showToast("原密码不能为空");
            return;
        }

        String pwd = etNewPassword.getText().toString().trim();
        // The length is checked after trimming and must be 6 to 18 inclusive. "abc12" (5
        // characters) is rejected, "abc123" (6) passes, and a 19-character value fails.
        if (pwd.length() < 6 || pwd.length() > 18) {
            UIUtils.showToast("密码最少设置六位，最多设置十八位");
            return;
        }

        String surePwd = etSurePassword.getText().toString().trim();
        // An exact, case-sensitive comparison of the trimmed values.
        if (!surePwd.equals(pwd)) {
            UIUtils.showToast("密码不一致");
            return;
        }
        // Both passwords pass through StringUtil.encrypt before they go into the request map.
        Map<String, Object> fields = new HashMap<>();
        fields.put("newPassWord", StringUtil.encrypt(pwd));
        fields.put("passWord", StringUtil.encrypt(oldPwd));
        // The dialog is shown on subscribe and hidden by doAfterTerminate after either outcome.
        // Results are observed on the main thread, so the callbacks can show toasts and touch
        // views directly.
        mService.getBackPwd(fields).compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> this.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> this.hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        UIUtils.showToast("密码修改成功");
                        logout();
                    }

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onError() {

                    }
                });


    }
    private void logout() {
        // The dialog stays up until AppHelper's callback dismisses it on success or on error.
        DialogUtils.showProgressDialog(mContext, "");
        AppHelper.getInstance().logout(false, new EMCallBack() {

            @Override
            public void onSuccess() {
                // The work is posted to the UI thread because it dismisses a dialog, finishes and
                // starts activities and may show toasts.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogUtils.dissmissProgressDialog();
                        // Every open activity is finished, the user and friend tables and the
                        // shared preferences are cleared, and then the login screen is started.
                        finishAllActivity();
                        //清空所有数据库
                        UserInfoDaoOpe.deleteAllData(UIUtils.getContext());
                        FriendListDaoOpe.deleteAllData(UIUtils.getContext());

                        SPUtils.clear(UIUtils.getContext());
                        startActivity(new Intent(mActivity, LoginActivity.class));
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                // On failure nothing is cleared; the user stays on this screen and only sees a
                // toast.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogUtils.dissmissProgressDialog();
                        UIUtils.showToast(mContext, "退出登录失败");
                    }
                });
            }
        });
    }


    @Override
    public void showLoading() {
        // Any open dialog is dismissed before a new one is shown, so the one started by logout or
        // a prior call is replaced.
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
