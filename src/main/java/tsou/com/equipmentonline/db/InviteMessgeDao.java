/*
 * Thin wrapper over the DemoDBManager singleton for the friend-request table. The constructor
 * ignores its context, so every instance works on the same current-user database.
 */
package tsou.com.equipmentonline.db;

import android.content.ContentValues;
import android.content.Context;

import java.util.List;

import tsou.com.equipmentonline.AppConstant;
import tsou.com.equipmentonline.doman.InviteMessage;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 好友申请消息表的操作类（数据在DemoDBManager里）
 */
public class InviteMessgeDao {

    public InviteMessgeDao(Context context) {
    }

    /**
     * 保存一条申请消息，返回它的id
     */
    public Integer saveMessage(InviteMessage message) {
        return DemoDBManager.getInstance().saveMessage(message);
    }

    /**
     * 更新一条申请消息的状态
     */
    public void updateMessage(int msgId, InviteMessage.InviteMessageStatus status) {
        ContentValues values = new ContentValues();
        // Only the status column changes, stored as the enum ordinal as in saveMessage.
        values.put(DemoDBManager.COLUMN_NAME_STATUS, status.ordinal());
        DemoDBManager.getInstance().updateMessage(msgId, values);
    }

    public List<InviteMessage> getMessagesList() {
        return DemoDBManager.getInstance().getMessagesList();
    }

    public void deleteMessage(String from) {
        DemoDBManager.getInstance().deleteMessage(from);
    }

    public int getUnreadMessagesCount() {
        return DemoDBManager.getInstance().getUnreadNotifyCount();
    }

    /**
     * 保存未读申请数，同时写入通讯录角标用的 unread_address_lable_count
     */
    public void saveUnreadMessageCount(int count) {
        DemoDBManager.getInstance().setUnreadNotifyCount(count);
        // The same count is also stored under AppConstant.UNREADADDRESSLABLE_COUNT through
        // SPUtils. The two copies are written only together here, so other writes to either copy
        // would leave them out of step.
        SPUtils.put(UIUtils.getContext(), AppConstant.UNREADADDRESSLABLE_COUNT, count);
    }
}
