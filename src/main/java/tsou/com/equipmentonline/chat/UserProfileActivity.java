/*
 * Shows a chat contact's avatar and name, and offers three actions: opening their detail page,
 * clearing the chat history and removing them as a friend. initData loads the logged-in user from
 * the stored ticket, and loads the contact's local friend record by the chat id passed in the
 * Intent. Both records must be present for a confirmed delete to reach the server. A delete goes
 * through a confirmation dialog, then a network request with a progress dialog, then a local
 * record update, a notice message to the contact, removal of the conversation and contact, and a
 * restart into the main screen.
 */
package tsou.com.equipmentonline.chat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.widget.EaseAlertDialog;
import com.hyphenate.exceptions.HyphenateException;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;

import tsou.com.equipmentonline.AppHelper;
import tsou.com.equipmentonline.MainActivity;
import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.UserDetailActivity;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.ImageLoadUtil;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 用户详情
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener, BaseView {
    @Bind(R.id.user_head_avatar)
    protected ImageView userHeadAvatar;
    @Bind(R.id.user_nickname)
    protected TextView tvUsername;
    /**
     * Chat id of the contact, taken from the Intent extra "toChatUsername". It is the key for the
     * local friend lookup and for every chat-side call.
     */
    private String toChatUsername;
    /**
     * Logged-in user's record. It stays null when no ticket is stored, and a null value makes a
     * confirmed delete do nothing.
     */
    private UserInfo userInfos;
    private HomeService mHomeService;
    /**
     * Contact's local friend record, loaded once in initData. The delete confirmation needs it
     * non-null, and its user id is sent as the friend to remove.
     */
    private FriendListBean friendListBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_profile;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        // The ticket is read from shared preferences with an empty default, so a missing login
        // leaves userInfos null rather than failing.
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        toChatUsername = getIntent().getStringExtra("toChatUsername");
        friendListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), toChatUsername);
        if (friendListBean != null) {
            // Falls back to the phone number when the nickname is blank. With no local record, the
            // header keeps the layout's defaults.
            tvUsername.setText(StringUtil.isBland(friendListBean.getNickName()) ? friendListBean.getPhone() : friendListBean.getNickName());
            ImageLoadUtil.displayCircle(mContext, userHeadAvatar, friendListBean.getHeadUrl());
        }
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.chat_settings);
    }

    @Override
    @OnClick({R.id.rl_rlNickName, R.id.tv_clear_all_record, R.id.tv_delete})
    /**
     * @param v
     * 事件点击处理
     */
    protected void onInitClick(View v) {
        super.onInitClick(v);
        switch (v.getId()) {
            case R.id.rl_rlNickName:
                startActivity(new Intent(mContext, UserDetailActivity.class)
                        .putExtra("toChatUsername", toChatUsername));
                break;
            case R.id.tv_clear_all_record:
                emptyHistory();
                break;
            case R.id.tv_delete:
                // Re-reads the record here instead of using the field, so the friend status
                // checked is the one currently stored.
                FriendListBean friendListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), toChatUsername);
                // A missing record or status 20 blocks deletion with a toast. 20 is also the value
                // written after a successful delete.
                if (friendListBean == null || friendListBean.getIsFriend() == 20) {//不是好友
                    UIUtils.showToast("你们还不是好友");
                } else {
                    deleteFriend(); //删除好友
                }
                break;
            default:
                break;
        }
    }

    private void deleteFriend() {
        String msg = "是否删除此好友";
        new EaseAlertDialog(this, null, msg, null, new EaseAlertDialog.AlertDialogUser() {
            @Override
            public void onResult(boolean confirmed, Bundle bundle) {
                if (confirmed) {
                    // Without the logged-in user or the contact's record there are no ids to send,
                    // so confirming silently does nothing.
                    if (userInfos != null && friendListBean != null) {
                        fetchDeleteFriend();
                    }
                }
            }
        }, true).show();
    }

    //删除好友
    private void fetchDeleteFriend() {
        Map<String, Object> fields = new HashMap<>();
        fields.put("friendId", friendListBean.getUserId());//好友用户ID
        fields.put("owerId", userInfos.getUserId());//用户ID
        // The progress dialog shows on subscribe and hides after success or error.
        // RxUtils.bindToLifecycle ties the subscription to this activity.
        mHomeService.getDeleteFriend(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(this::hideLoading)
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<Object>() {
                    @Override
                    public void onNext(Object o) {
                        //修改本地数据
                        FriendListBean friendListBean = FriendListDaoOpe.queryForHxId(UIUtils.getContext(), toChatUsername);
                        if (friendListBean != null) {
                            // Marks the local record as no longer a friend, then sends the contact
                            // a plain text notice in a one-to-one chat.
                            friendListBean.setIsFriend(20);
                            FriendListDaoOpe.updateData(UIUtils.getContext(), friendListBean);
                            EMMessage message = EMMessage.createTxtSendMessage(
                                    "对方已经将您从好友列表删除，你们已经不是好友关系", toChatUsername);
                            message.setChatType(EMMessage.ChatType.Chat);
                            EMClient.getInstance().chatManager().sendMessage(message);
                        }
                        // Removes the conversation together with its stored messages.
                        EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
                        // Contact removal is a blocking call that can throw HyphenateException, so
                        // it runs on a new thread. A failure is only printed, and the screen still
                        // navigates away.
                        new Thread(() -> {
                            try {
                                EMClient.getInstance().contactManager().deleteContact(toChatUsername);
                            } catch (HyphenateException e) {
                                e.printStackTrace();
                            }
                            // Back on the UI thread, it calls finishAllActivity, resets the
                            // "ischat" preference to 0 and starts MainActivity.
                            runOnUiThread(() -> {
                                finishAllActivity();
                                SPUtils.put(UIUtils.getContext(), "ischat", 0);
                                startActivity(new Intent(mContext, MainActivity.class));
                            });
                        }).start();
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
    protected void onDestroy() {
        // Dismisses any progress dialog left by a pending delete request so it does not outlive
        // the activity.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    // 清空所有聊天记录
    protected void emptyHistory() {
        String msg = getResources().getString(R.string.Whether_to_empty_all_chats);
        new EaseAlertDialog(this, null, msg, null,
                new EaseAlertDialog.AlertDialogUser() {
                    @Override
                    public void onResult(boolean confirmed, Bundle bundle) {
                        // Only a confirmed dialog clears the conversation. Cancelling leaves
                        // everything unchanged and keeps the screen open.
                        if (confirmed) {
                            // 清空会话
                            EMClient.getInstance().chatManager().deleteConversation(toChatUsername, true);
                            UIUtils.showToast(getString(R.string.empty_all_chats));
                            finish();
                        }
                    }
                }, true).show();
    }


    /**
     * Asks the profile manager for the user's profile and, on a non-null result, saves it as a
     * contact through AppHelper. Errors are ignored.
     */
    public void asyncFetchUserInfo(String username) {
        AppHelper.getInstance().getUserProfileManager().asyncGetUserInfo(username, new EMValueCallBack<EaseUser>() {

            @Override
            public void onSuccess(EaseUser user) {
                if (user != null) {
                    AppHelper.getInstance().saveContact(user);
                    if (isFinishing()) {
                        return;
                    }
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }


    @Override
    public void showLoading() {
        // Dismisses any current progress dialog before showing a new one with an empty message.
        DialogUtils.dissmissProgressDialog();
        DialogUtils.showProgressDialog(mContext, "");
    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void launchActivity(Intent intent) {

    }

    @Override
    public void hideLoading() {
        DialogUtils.dissmissProgressDialog();
    }

    @Override
    public void killMyself() {

    }
}
