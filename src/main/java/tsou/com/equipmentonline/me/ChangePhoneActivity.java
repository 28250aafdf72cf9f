/*
 * Lets the logged-in user replace their phone number. Requesting a code for the new number starts
 * a 60-second countdown on the request button, and confirming submits the number with the code.
 * The user record comes from the local database, looked up by the ticket stored in preferences. On
 * success the local user and friend-list rows are updated, a command message carrying the new
 * phone is sent over the chat client to each stored friend row, and the user is logged out, with
 * local tables and preferences wiped before the login screen opens. Both requests show a progress
 * dialog while they run.
 */
package tsou.com.equipmentonline.me;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.zhy.autolayout.AutoFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tsou.com.equipmentonline.AppHelper;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.aes.AES;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.bean.UserInfo;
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

public class ChangePhoneActivity extends BaseActivity implements BaseView {
    @Bind(R.id.et_original_phone)
    TextView etOriginalPhone;
    @Bind(R.id.et_new_phone)
    EditText etNewPhone;
    @Bind(R.id.tv_get_verification_code)
    TextView tvGetVerificationCode;
    @Bind(R.id.et_verification_code)
    EditText etVerificationCode;
    @Bind(R.id.fl_change_phone_confirm_change)
    AutoFrameLayout flChangePhoneConfirmChange;
    /**
     * Set in initData and used by both the code request and the submit request.
     */
    private MyService mService;
    /**
     * Stays null when no ticket is stored or no row matches it; the submit success path then does
     * nothing.
     */
    private UserInfo userInfo;

    /**
     * Seconds left on the countdown; set back to 60 each time a code is sent.
     */
    private int text = 60;
    /**
     * Message 88 drives the countdown: each tick decrements the counter, shows it on the button
     * and posts itself again one second later. Trace: the counter starts at 60, so the first tick
     * shows 59; the tick at second 58 brings it to 1, and the tick at second 59 takes the else
     * branch and re-enables the button.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 88:
                    // The null check covers the button field after unbind has cleared it.
                    if (text > 1 && tvGetVerificationCode != null) {
                        text--;
                        tvGetVerificationCode.setText(String.format(Locale.getDefault(), "重新获取%ds", text));
                        mHandler.sendEmptyMessageDelayed(88, 1000);
                    } else {
                        tvGetVerificationCode.setEnabled(true);
                        tvGetVerificationCode.setText(getString(R.string.get_verification_code));
                        // Clears any queued tick so the countdown stops here.
                        mHandler.removeMessages(88);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Drops pending ticks so the handler stops updating the button once the screen is
        // destroyed, and closes any progress dialog still open from a request or a logout.
        mHandler.removeMessages(88);
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mService = ServiceManager.getInstance(UIUtils.getContext()).getMyService();
        // The default is an empty ticket, which counts as blank, so no lookup is made and userInfo
        // stays null.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfo = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        if (userInfo != null) {
            etOriginalPhone.setText(userInfo.getPhone());
        }
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.change_phone);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The activity is the listener for both controls; onInitClick switches on their ids.
        tvGetVerificationCode.setOnClickListener(this);
        flChangePhoneConfirmChange.setOnClickListener(this);
    }

    @Override
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.tv_get_verification_code://获取验证码
                getRegistRegCode();
                break;
            case R.id.fl_change_phone_confirm_change://确定修改
                commit();
                break;
        }
    }

    /**
     * 修改
     */
    private void commit(){
        // When checkPhone rejects the input, the method returns without a message or a request.
        String phone=etNewPhone.getText().toString().trim();
        if (StringUtil.checkPhone(phone)){
            // A new number equal to the one shown is rejected before any network call.
            if (phone.equals(etOriginalPhone.getText().toString().trim())){
                UIUtils.showToast("新号码不能为当前手机号一致");
                return;
            }
            String code= etVerificationCode.getText().toString().trim();
            if (StringUtil.isBland(code)){
                UIUtils.showToast("验证码不能为空");
                return;
            }
            // The submit body carries the new phone and the code as plain values, while the code
            // request encrypts the phone.
            Map<String, Object> fields = new HashMap<>();
            fields.put("newPhone",phone);
            fields.put("regCode",code);
            // The loading dialog opens on subscribe and closes after the stream ends, on success
            // or on error.
            mService.getBackRhone(fields).compose(RxUtils.<Object>handleResult())
                    .doOnSubscribe(subscription -> showLoading())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> hideLoading()).compose(RxUtils.<Object>bindToLifecycle(this))
                    .subscribe(new ErrorHandleSubscriber<Object>() {
                        @Override
                        public void onNext(Object s) {
                            // All local updates, the notifications and the logout run only when a
                            // user row was loaded.
                            if (userInfo != null) {
                                userInfo.setPhone(phone);
                                UserInfoDaoOpe.updateData(UIUtils.getContext(),userInfo);
                                // The user's own row in the friend table, keyed by chat id, is
                                // updated if present; otherwise one is inserted with isFriend 0.
                                FriendListBean friendListBean= FriendListDaoOpe.queryForHxId(UIUtils.getContext(),userInfo.getHximId());
                                if (friendListBean!=null){
                                    friendListBean.setPhone(phone);
                                    FriendListDaoOpe.updateData(UIUtils.getContext(),friendListBean);
                                }else {
                                    FriendListBean friendListBeanUser=new FriendListBean();
                                    friendListBeanUser.setHeadUrl(userInfo.getHeadUrl());
                                    friendListBeanUser.setUserId(userInfo.getUserId());
                                    friendListBeanUser.setPhone(userInfo.getPhone());
                                    friendListBeanUser.setNickName(userInfo.getNickName());
                                    friendListBeanUser.setIsFriend(0);
                                    friendListBeanUser.setHximId(userInfo.getHximId());
                                    FriendListDaoOpe.insertData(UIUtils.getContext(),friendListBeanUser);
                                }
                                UIUtils.showToast("手机号码修改成功");
                                // sendMessage has to run here, after the tables hold the new phone
                                // and before logout wipes the friend table it reads.
                                sendMessage();
                                logout();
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
    }

    /**
     * 通知好友列表更改电话号码
     */
    private void sendMessage() {

        // Sends one command message per stored friend row. The list includes the user's own row
        // written in commit, so one message also goes to the user's own chat id.
        List<FriendListBean> friendListBeen=FriendListDaoOpe.queryAll(UIUtils.getContext());
        for (int i = 0; i < friendListBeen.size(); i++) {
            EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
            cmdMsg.setChatType(EMMessage.ChatType.Chat);
            // action可以自定义
            String action="updatamessage";
            EMCmdMessageBody cmdBody = new EMCmdMessageBody(action);
            cmdMsg.setTo(friendListBeen.get(i).getHximId());
            // isFriend is copied from the recipient's row; every other attribute describes the
            // current user.
            cmdMsg.setAttribute("isFriend",friendListBeen.get(i).getIsFriend());
            cmdMsg.setAttribute("userId",userInfo.getUserId());
            cmdMsg.setAttribute("headUrl",userInfo.getHeadUrl());
            // When the nickname is blank, the phone number is sent as the nickname.
            if (StringUtil.isBland(userInfo.getNickName())){
                cmdMsg.setAttribute("nickName",userInfo.getPhone());
            }else {
                cmdMsg.setAttribute("nickName",userInfo.getNickName());
            }

            cmdMsg.setAttribute("phone",userInfo.getPhone());
            cmdMsg.addBody(cmdBody);
            // The send is not given a callback here, so delivery results are not observed.
            EMClient.getInstance().chatManager().sendMessage(cmdMsg);

        }


    }

    /**
     * Checks the new number the same way as commit, then requests a code for it with the phone
     * AES-encrypted.
     */
    private void getRegistRegCode() {
        String phone=etNewPhone.getText().toString().trim();
        if (StringUtil.checkPhone(phone)){
            if (phone.equals(etOriginalPhone.getText().toString().trim())){
                UIUtils.showToast("新号码不能为当前手机号一致");
                return;
            }
            mService.getPwdRegCode(AES.getInstance().encrypt(phone.getBytes())).compose(RxUtils.<Object>handleResult())
                    .doOnSubscribe(subscription -> showLoading())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> hideLoading()).compose(RxUtils.<Object>bindToLifecycle(this))
                    .subscribe(new ErrorHandleSubscriber<Object>() {
                        @Override
                        public void onNext(Object s) {
                            UIUtils.showToast("验证码发送成功");
                            // The counter is reset and the button disabled before the first tick,
                            // and the tick is posted with no delay, so 59 shows at once.
                            text = 60;
                            tvGetVerificationCode.setEnabled(false);
                            mHandler.sendEmptyMessage(88);
                        }

                        @Override
                        public void onError() {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
        }
    }

    @Override
    public void showLoading() {
        // Dismissing first keeps a single dialog open when showLoading is called while one is
        // already showing.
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

    /**
     * logout
     */
    private void logout() {
        // Dialogs and views are touched only inside runOnUiThread in both callbacks.
        DialogUtils.showProgressDialog(mContext,"");
        AppHelper.getInstance().logout(false,new EMCallBack() {

            @Override
            public void onSuccess() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        DialogUtils.dissmissProgressDialog();
                        // On success this closes all activities, deletes the user and friend
                        // tables, clears every preference including the ticket, and then opens the
                        // login screen.
                        finishAllActivity();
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
                // On failure local data is kept and only a toast is shown.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogUtils.dissmissProgressDialog();
                        UIUtils.showToast(mContext,"退出登录失败");
                    }
                });
            }
        });
    }
}
