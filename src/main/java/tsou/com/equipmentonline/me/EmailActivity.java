/*
 * Lets a signed-in user edit and save their email address. initData finds the stored user record
 * by the ticket kept in shared preferences and prefills the input with its email. The title bar's
 * right text acts as the save button. commit checks the address format and sends it to the server.
 * Only when a user record was loaded does a successful reply update the local database copy, post
 * a refresh event and close the screen.
 */
package tsou.com.equipmentonline.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import org.simple.eventbus.EventBus;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.MyService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

public class EmailActivity extends BaseActivity implements BaseView {


    @Bind(R.id.et_input_email)
    EditText etInputEmail;

    /**
     * Set in initData; commit depends on it being set before the save button is pressed.
     */
    private MyService mService;
    /**
     * Stays null when no ticket is saved or no record matches it. The field is then not prefilled,
     * and a successful save neither updates the database nor closes the screen.
     */
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_email;
    }

    @Override
    protected void onDestroy() {
        // Dismisses any progress dialog still showing, for example when the activity is destroyed
        // while a save request is running.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);

        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();

        // The database lookup is skipped when StringUtil.isBland returns true for the ticket,
        // which leaves userInfo null.
        String  ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }

        if (userInfo != null) {
            etInputEmail.setText(userInfo.getEmail());
        }
    }
    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.email_name);
        setRightText(getString(R.string.save));
        setRightTextColor(getResources().getColor(R.color.blue_color));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click goes to the base class first; this switch only adds handling for the right
        // text that initView labels as save.
        switch (v.getId()){
            case R.id.right_text:
                //隐藏软键盘
                UIUtils.hideActivitySoftKeyboard(mActivity);
                commit();
                break;
        }
    }

    private void commit() {
        // Surrounding whitespace is trimmed before validation, and the trimmed value is what gets
        // sent and stored.
        final String email = etInputEmail.getText().toString().trim();

        // An address that fails the format check shows a toast, and no request is made.
        if (!StringUtil.isEmail(email)) {
            UIUtils.showToast("邮箱格式不正确");
            return;
        }else {
            // The update request carries only the email key.
            Map<String, Object> fields = new HashMap<>();
            fields.put("email", email);
            // handleResult processes the server reply before the subscriber sees it. showLoading
            // runs on subscribe and hideLoading after success or error, both on the main thread.
            // bindToLifecycle ties the request to this activity.
            mService.getUpDataUserInfo(fields).compose(RxUtils.handleResult())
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
                        public void onNext(Object result) {
                            if (userInfo != null) {
                                // The same trimmed address is written into the cached record and
                                // persisted, so later database reads return the new email.
                                userInfo.setEmail(email);
                                UserInfoDaoOpe.updateData(UIUtils.getContext(), userInfo);
                                UIUtils.showToast("邮箱修改成功");

                                // Notifies subscribers registered under the refresh_my_data tag
                                // that the user data changed.
                                EventBus.getDefault().post("", "refresh_my_data");
                                finish();
                            }

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }

    }
    @Override
    public void showLoading() {
        // Any dialog already showing is dismissed before a new one is shown.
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

    @Override
    protected void onPause() {
        super.onPause();
        //隐藏软键盘
        UIUtils.hideActivitySoftKeyboard(mActivity);
    }

}
