/*
 * Starts the chat SDK with friend invitations left for the app to handle, then registers three
 * global listeners that keep local state in step with the chat server. The connection listener
 * logs out and opens the login screen when the account is taken over, removed or forbidden. The
 * contact listener stores invitations and changes isFriend in the local friend table, and the
 * message listener saves the unread count and inserts or updates the sender's friend row from
 * command messages. Both post a refresh of the contacts page to the main thread. init must run
 * first, since it sets appContext and the SDK that every other method uses.
 */
package tsou.com.equipmentonline;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMContactListener;
import com.hyphenate.EMError;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.List;

import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.chat.ContactListFragment;
import tsou.com.equipmentonline.db.DemoDBManager;
import tsou.com.equipmentonline.db.InviteMessgeDao;
import tsou.com.equipmentonline.doman.InviteMessage;
import tsou.com.equipmentonline.fragment.FragmentFactory;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.login.LoginActivity;
import tsou.com.equipmentonline.utils.SPUtils;

/**
 * 环信帮助类：初始化SDK，注册全局监听（好友申请、透传消息、新消息、账号异常），登录状态和退出登录
 */
public class AppHelper {
    /**
     * Created lazily by getInstance; the synchronized static method keeps concurrent first calls
     * from making two instances.
     */
    private static AppHelper instance = null;

    /**
     * Null until init runs; the listeners, DAOs and the login-screen intent all read it.
     */
    private Context appContext;
    /**
     * A name set before login; while null, getCurrentUserName falls back to the SDK's user. init
     * and reset both clear it.
     */
    private String username;
    private UserProfileManager userProManager;

    private AppHelper() {
    }

    public synchronized static AppHelper getInstance() {
        if (instance == null) {
            instance = new AppHelper();
        }
        return instance;
    }

    /**
     * 在Application的onCreate中调用
     */
    public synchronized void init(Context context) {
        // Uses the given context only when getApplicationContext returns null.
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        EMOptions options = new EMOptions();
        // 好友申请不自动同意，交给 contactListener.onContactInvited
        options.setAcceptInvitationAlways(false);
        // The SDK has to be initialised before setGlobalListeners, which asks EMClient for its
        // contact and chat managers.
        EMClient.getInstance().init(appContext, options);
        userProManager = new UserProfileManager(appContext);
        username = null;
        setGlobalListeners();
    }

    /**
     * The contact listener is set, so it replaces any earlier one; the connection and message
     * listeners are added to the SDK's lists.
     */
    private void setGlobalListeners() {
        EMClient.getInstance().addConnectionListener(connectionListener);
        EMClient.getInstance().contactManager().setContactListener(contactListener);
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * 账号在别处登录、被删除或被禁用：退出登录，回到登录页
     */
    private final EMConnectionListener connectionListener = new EMConnectionListener() {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(int error) {
            // Only these three disconnect codes end the session here; any other code leaves the
            // login as it is.
            if (error == EMError.USER_LOGIN_ANOTHER_DEVICE) {
                onUserException(Constant.ACCOUNT_CONFLICT);
            } else if (error == EMError.USER_REMOVED) {
                onUserException(Constant.ACCOUNT_REMOVED);
            } else if (error == EMError.USER_FORBIDDEN) {
                onUserException(Constant.ACCOUNT_FORBIDDEN);
            }
        }
    };

    /**
     * Logs out without unbinding the device token. Only a successful logout opens the login
     * screen; on error the user stays where they are.
     */
    private void onUserException(final String exception) {
        logout(false, new EMCallBack() {
            @Override
            public void onSuccess() {
                // The logout callback runs on the SDK's worker thread, so starting the activity is
                // posted to the main looper.
                new Handler(Looper.getMainLooper()).post(() -> {
                    Intent intent = new Intent(appContext, LoginActivity.class);
                    // The reason is passed as the extra's key with the value true, so the login
                    // screen tells the cases apart by which key is present.
                    intent.putExtra(exception, true);
                    // NEW_TASK is needed to start from the application context, and CLEAR_TASK
                    // drops the existing screens so Back cannot return to them.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    appContext.startActivity(intent);
                });
            }

            @Override
            public void onError(int code, String error) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /**
     * 好友申请存为InviteMessage并累加通讯录角标；好友关系变化改本地好友表
     */
    private final EMContactListener contactListener = new EMContactListener() {
        @Override
        public void onContactAdded(String username) {
            // 10 marks a friend, as in FriendListBean.
            setFriendStatus(username, 10);
        }

        @Override
        public void onContactDeleted(String username) {
            // 20 marks someone who is not a friend.
            setFriendStatus(username, 20);
        }

        @Override
        public void onContactInvited(String username, String reason) {
            InviteMessgeDao dao = new InviteMessgeDao(appContext);
            // 同一个人的旧申请先删掉
            List<InviteMessage> msgs = dao.getMessagesList();
            // Earlier invitations from the same sender are removed, leaving one entry per person;
            // deleteMessage runs once for each matching row.
            for (InviteMessage inviteMessage : msgs) {
                if (username.equals(inviteMessage.getFrom())) {
                    dao.deleteMessage(username);
                }
            }
            InviteMessage msg = new InviteMessage();
            msg.setFrom(username);
            msg.setTime(System.currentTimeMillis());
            msg.setReason(reason);
            msg.setStatus(InviteMessage.InviteMessageStatus.BEINVITEED);
            dao.saveMessage(msg);
            // The counter defaults to 0. For example, a stored 2 becomes 3, which is saved and
            // also passed to the refresh.
            Integer count = (Integer) SPUtils.get(appContext, AppConstant.UNREADADDRESSLABLE_COUNT, 0);
            dao.saveUnreadMessageCount(count + 1);
            // The value passed is at least 1, so the refresh also updates the new-friends badge.
            refreshContactList(count + 1);
        }

        @Override
        public void onFriendRequestAccepted(String username) {
            // An accepted request is treated the same as an added contact.
            setFriendStatus(username, 10);
        }

        @Override
        public void onFriendRequestDeclined(String username) {
        }
    };

    /**
     * Skips ids with no local row and the user's own row (isFriend 0). The refresh still runs,
     * with -1, so the list is redrawn but the badge is left as it is.
     */
    private void setFriendStatus(String hximId, int isFriend) {
        FriendListBean bean = FriendListDaoOpe.queryForHxId(appContext, hximId);
        if (bean != null && bean.getIsFriend() != 0) {
            bean.setIsFriend(isFriend);
            FriendListDaoOpe.updateData(appContext, bean);
        }
        refreshContactList(-1);
    }

    /**
     * 新消息更新未读数；透传消息"updatamessage"（好友改了资料/手机号）和"updatafriendlist"（对方发起临时会话）
     * 更新或新增本地好友表中发送者的记录
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // Stores the SDK's total unread count instead of counting the messages in this batch.
            SPUtils.put(appContext, AppConstant.UNREADLABEL_COUNT, EMClient.getInstance().chatManager().getUnreadMessageCount());
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
            for (EMMessage message : messages) {
                // The body is cast to a command body; only the two listed actions write the
                // sender's row.
                String action = ((EMCmdMessageBody) message.getBody()).action();
                if (AppConstant.UPDATAMESSAGE.equals(action) || AppConstant.ADDFRIEND.equals(action)) {
                    saveFriend(message);
                }
            }
            // Refreshes once per batch, even when no action matched.
            refreshContactList(-1);
        }
    };

    /**
     * Inserts or updates the friend row keyed by the sender's chat id.
     */
    private void saveFriend(EMMessage message) {
        FriendListBean bean = FriendListDaoOpe.queryForHxId(appContext, message.getFrom());
        boolean isNew = bean == null;
        if (isNew) {
            bean = new FriendListBean();
            bean.setHximId(message.getFrom());
            // A new row takes isFriend from the message, defaulting to 20 (not a friend) when the
            // attribute is absent.
            bean.setIsFriend(message.getIntAttribute("isFriend", 20));
        }
        // Each attribute falls back to the stored value, so a message carrying only "phone" keeps
        // the old name, avatar and userId. For a new row the fallback is the empty bean's 0 or
        // null.
        bean.setUserId(message.getLongAttribute("userId", bean.getUserId()));
        bean.setHeadUrl(message.getStringAttribute("headUrl", bean.getHeadUrl()));
        bean.setNickName(message.getStringAttribute("nickName", bean.getNickName()));
        bean.setPhone(message.getStringAttribute("phone", bean.getPhone()));
        if (isNew) {
            FriendListDaoOpe.insertData(appContext, bean);
        } else {
            FriendListDaoOpe.updateData(appContext, bean);
        }
    }

    /**
     * 刷新通讯录页（FragmentFactory第1页）：unreadCount >= 0 时同时更新"新的朋友"角标
     */
    private void refreshContactList(final int unreadCount) {
        // Callers run on SDK listener threads, and the fragment's views may only be touched on the
        // main thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            Fragment fragment = FragmentFactory.createFragment(1);
            // Does nothing unless the page is a ContactListFragment that is attached and has a
            // view.
            if (fragment instanceof ContactListFragment && fragment.isAdded() && fragment.getView() != null) {
                ContactListFragment contactListFragment = (ContactListFragment) fragment;
                // A negative count means redraw only; for example, -1 from setFriendStatus leaves
                // the badge unchanged.
                if (unreadCount >= 0) {
                    contactListFragment.setRefresh(unreadCount);
                }
                contactListFragment.setUpDataUI();
            }
        });
    }

    public boolean isLoggedIn() {
        // Asks the SDK whether an earlier login is kept.
        return EMClient.getInstance().isLoggedInBefore();
    }

    /**
     * 退出登录，callback可为null；回调在SDK的工作线程
     */
    public void logout(boolean unbindDeviceToken, final EMCallBack callback) {
        EMClient.getInstance().logout(unbindDeviceToken, new EMCallBack() {
            @Override
            public void onSuccess() {
                // Local state is cleared before the caller's callback runs, so the callback
                // already sees it reset.
                reset();
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onError(int code, String error) {
                // On error reset does not run, so the cached name, profile and database stay as
                // they were.
                if (callback != null) {
                    callback.onError(code, error);
                }
            }

            @Override
            public void onProgress(int progress, String status) {
                if (callback != null) {
                    callback.onProgress(progress, status);
                }
            }
        });
    }

    /**
     * Shares this object's lock with setCurrentUserName and getCurrentUserName. It also closes the
     * DemoDBManager database.
     */
    private synchronized void reset() {
        username = null;
        if (userProManager != null) {
            userProManager.reset();
        }
        DemoDBManager.getInstance().closeDB();
    }

    public synchronized void setCurrentUserName(String username) {
        this.username = username;
    }

    /**
     * 当前环信账号：登录前设置的名字，否则SDK里已登录的账号
     */
    public synchronized String getCurrentUserName() {
        // An explicitly set name wins: after setCurrentUserName("a") this returns "a" whatever the
        // SDK holds. After reset it returns the SDK's user again.
        return username != null ? username : EMClient.getInstance().getCurrentUser();
    }

    public synchronized UserProfileManager getUserProfileManager() {
        // Rebuilds the manager if it is missing; called before init, it would get a null context.
        if (userProManager == null) {
            userProManager = new UserProfileManager(appContext);
        }
        return userProManager;
    }

    /**
     * 用取到的昵称、头像更新本地好友表中的这个人
     */
    public void saveContact(EaseUser user) {
        // Only updates people already in the friend table. A null nickname or avatar keeps the
        // stored value, and unknown users are not inserted.
        FriendListBean bean = FriendListDaoOpe.queryForHxId(appContext, user.getUsername());
        if (bean != null) {
            if (user.getNickname() != null) {
                bean.setNickName(user.getNickname());
            }
            if (user.getAvatar() != null) {
                bean.setHeadUrl(user.getAvatar());
            }
            FriendListDaoOpe.updateData(appContext, bean);
        }
    }
}
