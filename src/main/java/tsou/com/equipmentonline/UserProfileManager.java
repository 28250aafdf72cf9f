/*
 * Turns a chat id into an EaseUser with a display name and avatar. It uses the local friend row
 * when one exists and otherwise asks the server's getNewFriend endpoint. In both cases a blank
 * nickname is replaced by the phone number. The signed-in user's profile is cached: it is built on
 * first read, replaced by asyncGetCurrentUserInfo, and cleared by reset when AppHelper logs out.
 */
package tsou.com.equipmentonline;

import android.content.Context;

import com.hyphenate.EMError;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.domain.EaseUser;

import java.util.Collections;
import java.util.List;

import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.net.RxUtils;
import tsou.com.equipmentonline.net.ServiceManager;
import tsou.com.equipmentonline.utils.StringUtil;
import tsou.com.equipmentonline.weichat.bean.NewFriend;

/**
 * 聊天用户资料：先查本地好友表，没有再按环信ID向服务器查询
 */
public class UserProfileManager {
    private final Context appContext;
    /**
     * Null until first read or after reset; getCurrentUserInfo, the async callback and reset all
     * guard it with this object's lock.
     */
    private EaseUser currentUser;

    UserProfileManager(Context context) {
        appContext = context;
    }

    /**
     * 当前登录用户的资料（昵称、头像），取不到时只有环信ID
     */
    public synchronized EaseUser getCurrentUserInfo() {
        // Built only once, so later changes to the friend table are not seen until reset or an
        // async refresh.
        if (currentUser == null) {
            String username = EMClient.getInstance().getCurrentUser();
            FriendListBean bean = username == null ? null : FriendListDaoOpe.queryForHxId(appContext, username);
            // With no SDK user, the result is an EaseUser with a null name.
            currentUser = bean != null ? toEaseUser(bean) : new EaseUser(username);
        }
        return currentUser;
    }

    /**
     * 登录成功后刷新当前用户的资料
     */
    public void asyncGetCurrentUserInfo() {
        String username = EMClient.getInstance().getCurrentUser();
        if (username == null) {
            return;
        }
        asyncGetUserInfo(username, new EMValueCallBack<EaseUser>() {
            @Override
            public void onSuccess(EaseUser value) {
                synchronized (UserProfileManager.this) {
                    // Synchronized on the same monitor as getCurrentUserInfo, because this
                    // callback may run on another thread.
                    currentUser = value;
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
            }
        });
    }

    public void asyncGetUserInfo(final String username, final EMValueCallBack<EaseUser> callback) {
        // A local hit calls back at once on the caller's thread; otherwise the callback fires when
        // the request finishes.
        FriendListBean bean = FriendListDaoOpe.queryForHxId(appContext, username);
        if (bean != null) {
            callback.onSuccess(toEaseUser(bean));
            return;
        }
        ServiceManager.getInstance(appContext).getWeiChatService()
                .getNewFriend(Collections.singletonList(username))
                .compose(RxUtils.handleResult())
                .subscribe((List<NewFriend> newFriends) -> {
                    // Only the entry whose hximId equals the requested id counts; with none, the
                    // caller gets USER_NOT_FOUND.
                    for (NewFriend newFriend : newFriends) {
                        if (username.equals(newFriend.getHximId())) {
                            EaseUser user = new EaseUser(username);
                            user.setNickname(StringUtil.isBland(newFriend.getNickName()) ? newFriend.getPhone() : newFriend.getNickName());
                            user.setAvatar(newFriend.getHeadUrl());
                            callback.onSuccess(user);
                            return;
                        }
                    }
                    callback.onError(EMError.USER_NOT_FOUND, "user not found");
                }, throwable -> callback.onError(EMError.GENERAL_ERROR, throwable.getMessage()));
    }

    /**
     * Package-private, for AppHelper.reset on logout.
     */
    synchronized void reset() {
        currentUser = null;
    }

    private static EaseUser toEaseUser(FriendListBean bean) {
        EaseUser user = new EaseUser(bean.getHximId());
        user.setNickname(StringUtil.isBland(bean.getNickName()) ? bean.getPhone() : bean.getNickName());
        user.setAvatar(bean.getHeadUrl());
        return user;
    }
}
