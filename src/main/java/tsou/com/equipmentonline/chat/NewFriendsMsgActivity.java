/*
 * Shows the friend invitations stored on the device and lets the user accept, refuse or delete
 * them. On start it loads the invitations from InviteMessgeDao, sends their sender ids to the chat
 * service, deletes every invitation whose sender is missing from the reply, and rebuilds the list
 * adapter from what is left. Accepting posts an add-friend request carrying the current user's id,
 * taken from the user record found by the stored ticket. On success it saves the friend locally,
 * sends a greeting chat message and lets the adapter mark the row. The network callbacks and the
 * click handlers share msgs, newFriendsList, adapter and dao, and initData must fill msgs before
 * fetchData reads it.
 */
package tsou.com.equipmentonline.chat;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.zhy.autolayout.AutoRelativeLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tsou.com.equipmentonline.R;
import tsou.com.equipmentonline.base.BaseActivity;
import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.chat.adapter.NewFriendsMsgAdapter;
import tsou.com.equipmentonline.db.InviteMessgeDao;
import tsou.com.equipmentonline.doman.InviteMessage;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.net.ErrorHandleSubscriber;
import tsou.com.equipmentonline.net.HomeService;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.net.WeiChatService;
import tsou.com.equipmentonline.net.base.BaseView;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.weichat.AddFriendActivity;
import tsou.com.equipmentonline.weichat.bean.NewFriend;

/**
 * Application and notification
 */
public class NewFriendsMsgActivity extends BaseActivity implements NewFriendsMsgAdapter.OnItemClickListener, BaseView {

    @Bind(R.id.list)
    ListView listView;

    @Bind(R.id.rl_search_empty)
    AutoRelativeLayout rlSearchEmpty;

    @Bind(R.id.tv_goto_add_friend)
    TextView tvGotoAddFriend;

    /**
     * Rebuilt on every upDataUI call; the click handlers act on whichever instance is current.
     */
    private NewFriendsMsgAdapter adapter;
    private InviteMessgeDao dao;

    /**
     * Created on the first long click and reused after that; its message and buttons are set again
     * on each use.
     */
    private AlertDialog.Builder builder;

    /**
     * Stays null when no ticket is stored or no user record matches it, and then accepting an
     * invitation does nothing.
     */
    private UserInfo userInfos;

    private HomeService mHomeService;
    private WeiChatService mWeiChatService;
    /**
     * Holds the server's reply for the pending senders; it is null until onNext runs.
     */
    private List<NewFriend> newFriendsList;

    /**
     * Scratch lists that onComplete rebuilds to compare local senders with the server reply.
     */
    private List<String> newFriendsHxidList = new ArrayList<>();
    private List<String> msgsHxidList = new ArrayList<>();
    private List<InviteMessage> msgs;

    @Override
    protected int getLayoutId() {
        return R.layout.em_activity_new_friends_msg;
    }

    @Override
    protected void onDestroy() {
        // Closes a progress dialog that a pending request may have left open.
        DialogUtils.dissmissProgressDialog();
        super.onDestroy();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        String ticket = (String) SPUtils.get(UIUtils.getContext(), "ticket", "");
        if (!StringUtil.isBland(ticket)) {
            userInfos = UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), ticket);
        }
        mHomeService = ServiceManager.getInstance(UIUtils.getContext()).getHomeService();
        mWeiChatService = ServiceManager.getInstance(UIUtils.getContext()).getWeiChatService();

        dao = new InviteMessgeDao(NewFriendsMsgActivity.this);
        // Loaded before fetchData, which builds its request from these messages.
        msgs = dao.getMessagesList();

        fetchData();

        // This check also covers the case where fetchData sends no request and so never calls
        // upDataUI; the list then has no adapter.
        if (msgs == null || msgs.size() == 0) {
            rlSearchEmpty.setVisibility(View.VISIBLE);
        }
    }

    private void fetchData() {

        // One id per invitation, in stored order, with duplicates kept: two invitations from A
        // send A twice.
        ArrayList<String> hximIdList = new ArrayList<String>();
        for (int i = 0; i < msgs.size(); i++) {
            hximIdList.add(msgs.get(i).getFrom());
        }
        // With no invitations no request is made, so nothing is pruned and no adapter is set.
        if (hximIdList.size() != 0) {
            // The loading dialog opens on subscribe, and doAfterTerminate closes it after either
            // completion or error.
            mWeiChatService.getNewFriend(hximIdList)
                    .compose(RxUtils.handleResult())
                    .doOnSubscribe(subscription -> showLoading())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doAfterTerminate(() -> hideLoading())
                    .compose(RxUtils.bindToLifecycle(this))
                    .subscribe(new ErrorHandleSubscriber<List<NewFriend>>() {
                        // On failure the local messages are shown as they are, none pruned.
                        @Override
                        public void onError() {
                            upDataUI();
                        }

                        @Override
                        public void onNext(List<NewFriend> newFriends) {
                            // Only stores the reply; the comparison waits for onComplete.
                            newFriendsList = newFriends;

                        }

                        @Override
                        public void onComplete() {

                            // Cleared first so that ids from an earlier run never mix into this
                            // comparison.
                            newFriendsHxidList.clear();
                            msgsHxidList.clear();

                            for (int i = 0; i < newFriendsList.size(); i++) {
                                newFriendsHxidList.add(newFriendsList.get(i).getHximId());
                            }

                            for (int i = 0; i < msgs.size(); i++) {
                                msgsHxidList.add(msgs.get(i).getFrom());
                            }

                            // drop local invitations the server no longer knows
                            for (int i = 0; i < msgsHxidList.size(); i++) {
                                // Example: local senders A, B and C with a reply holding A and C;
                                // only B fails contains, so only B's invitation is deleted.
                                if (!newFriendsHxidList.contains(msgsHxidList.get(i))) {
                                    dao.deleteMessage(msgsHxidList.get(i));
                                }
                            }

                            // Reloaded from the DAO so the list shows only the invitations that
                            // survived the deletions.
                            msgs = dao.getMessagesList();
                            upDataUI();
                        }
                    });
        }
    }

    private void upDataUI() {
        // A fresh adapter replaces any earlier one, so the item click listener below has to be set
        // again each time.
        adapter = new NewFriendsMsgAdapter(mContext, 1, msgs, newFriendsList);
        listView.setAdapter(adapter);
        // Opening the list counts every stored invitation as read.
        dao.saveUnreadMessageCount(0);
        adapter.setOnItemClickListener(this);
        // Shown when no invitation is left; this method only ever shows the empty view.
        if (msgs == null || msgs.size() == 0) {
            rlSearchEmpty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView() {
        onShowTitleBack(true);
        setTitleText(R.string.new_friend);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvGotoAddFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, AddFriendActivity.class));
            }
        });
    }

    @Override
    public void OnAgreeClick(String userId, TextView agree, TextView status, InviteMessage msg) {
        // fetchAddFriend reads userInfos.getUserId(), so without a user record the click is
        // ignored.
        if (userInfos != null) {
            //调用加好友接口
            fetchAddFriend(userId, agree, status, msg);
        }
    }

    @Override
    public void OnLongClick(String from) {
        if (builder == null) {
            builder = new AlertDialog.Builder(mContext);
        }
        // The listeners are replaced on every call, so the yes button deletes the invitation from
        // the latest long click.
        builder.setMessage("确定要删除此消息？");
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletes by sender id, then reloads the messages and rebuilds the list so the row
                // disappears.
                dao.deleteMessage(from);
                msgs = dao.getMessagesList();
                upDataUI();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();

    }

    private void fetchAddFriend(String userId, TextView agree, TextView status, InviteMessage msg) {
        Map<String, Object> fields = new HashMap<>();
        fields.put("friendId", userId);//好友Userid
        fields.put("isBind", 10);//都传10
        fields.put("owerId", userInfos.getUserId());//自己的Userid
        mHomeService.getAddFriend(fields)
                .compose(RxUtils.handleResult())
                .doOnSubscribe(subscription -> showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doAfterTerminate(() -> hideLoading())
                .compose(RxUtils.bindToLifecycle(this))
                .subscribe(new ErrorHandleSubscriber<FriendListBean>() {
                    // On failure nothing changes, so the row keeps its original state.
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onNext(FriendListBean FriendListBean) {
                        // A reply without a chat id is ignored: no local record, no greeting and
                        // no row change.
                        if (FriendListBean != null && !StringUtil.isBland(FriendListBean.getHximId())) {
                            //判断是否保存过
                            FriendListBean fListBean = FriendListDaoOpe.queryForHxId(mContext, FriendListBean.getHximId());
                            // Upsert keyed by chat id: an existing friend row is updated,
                            // otherwise the reply itself is inserted, and either way isFriend is
                            // set to 10.
                            if (fListBean != null) {
                                fListBean.setIsFriend(10);
                                FriendListDaoOpe.updateData(UIUtils.getContext(), fListBean);
                            } else {
                                FriendListBean.setIsFriend(10);
                                FriendListDaoOpe.insertData(UIUtils.getContext(), FriendListBean);
                            }
                            //你们已经成为好友，现在可以聊天了。
                            EMMessage message = EMMessage.createTxtSendMessage("你们已经成为好友，现在可以聊天了。", FriendListBean.getHximId());
                            message.setChatType(EMMessage.ChatType.Chat);
                            // The greeting goes to the new friend's chat id before the adapter
                            // updates the row's accept and status views.
                            EMClient.getInstance().chatManager().sendMessage(message);
                            adapter.acceptInvitation(agree, status, msg);

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void OnStatusClick(String userId, TextView agree, TextView status, InviteMessage msg) {
        // The adapter handles refusing entirely; this screen makes no server request for it.
        adapter.refuseInvitation(agree, status, msg);
    }

    @Override
    public void showLoading() {
        // Closes any open dialog before showing a new one, so a second request replaces the first
        // dialog instead of adding another.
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
