/*
 * Edits the user's QQ number. The current value is loaded from the local user row found by the
 * stored ticket, and the save text in the title bar submits the trimmed input. Input that isQq
 * rejects shows a toast and sends nothing. On success the local row is updated, a
 * "refresh_my_data" event is posted on the event bus, and the screen closes. A progress dialog
 * covers the request, and the soft keyboard is hidden on save and on pause.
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

public class ChangeQqActivity extends BaseActivity implements BaseView {
    @Bind(R.id.et_input_qq)
    EditText etInputQq;

    private MyService mService;
    private UserInfo userInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_qq;
    }

    @Override
    protected void onDestroy() {
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        // An empty default ticket skips the lookup, leaving userInfo null and the field empty.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        if (userInfo != null) {
            etInputQq.setText(userInfo.getQq());
        }
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.qq);
        setRightText(getString(R.string.save));
        setRightTextColor(getResources().getColor(R.color.blue_color));

    }


    /**
     * Only the title bar's right text is handled; the keyboard is hidden before the request
     * starts.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.right_text:
                UIUtils.hideActivitySoftKeyboard(mActivity);
                commit();
                break;
        }
    }

    private void commit(){
        // Final so the success callback can store the same value that was sent.
        final String qq=etInputQq.getText().toString().trim();
        if (!StringUtil.isQq(qq)){
            UIUtils.showToast("qq格式不正确");
            return;
        }
        Map<String, Object> fields = new HashMap<>();
        fields.put("qq",qq);
        // Sends only the qq field; the loading dialog opens on subscribe and closes after the
        // stream ends, on success or on error.
        mService.getUpDataUserInfo(fields).compose(RxUtils.<Object>handleResult())
               .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading()).compose(RxUtils.<Object>bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onNext(Object s) {
                        // With no loaded user row, a successful request changes nothing locally
                        // and the screen stays open.
                        if (userInfo != null) {
                            userInfo.setQq(qq);
                            UserInfoDaoOpe.updateData(UIUtils.getContext(), userInfo);
                            UIUtils.showToast("qq修改成功");
                            // Posts an empty payload under the tag refresh_my_data, so subscribers
                            // registered for that tag are notified.
                            EventBus.getDefault().post("", "refresh_my_data");
                            finish();
                        }
                    }

                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen loses the foreground, not only on save.
        UIUtils.hideActivitySoftKeyboard(mActivity);
    }

    @Override
    public void showLoading() {
        // Dismissing before showing keeps only one progress dialog open.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext,"");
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
