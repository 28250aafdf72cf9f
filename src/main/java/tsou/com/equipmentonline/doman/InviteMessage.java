/*
 * Plain holder for one friend request as stored in the DemoDBManager table: sender, reason, time,
 * handling status and unread count.
 */
package tsou.com.equipmentonline.doman;

/**
 * 好友申请消息：谁(from)在什么时候(time)以什么理由(reason)申请加好友，以及处理状态
 */
public class InviteMessage {
    /**
     * Row id; it stays 0 until DemoDBManager.saveMessage writes back the inserted id.
     */
    private int id;
    private String from;
    private long time;
    private String reason;
    private InviteMessageStatus status;
    /**
     * Copy of the table-wide unread count, which DemoDBManager writes into every row.
     */
    private int unreadMsgCount;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public InviteMessageStatus getStatus() {
        return status;
    }

    public void setStatus(InviteMessageStatus status) {
        this.status = status;
    }

    public int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public void setUnreadMsgCount(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }

    /**
     * Stored by ordinal (BEINVITEED 0, AGREED 1, REFUSED 2), so reordering or inserting constants
     * changes the meaning of rows already saved.
     */
    public enum InviteMessageStatus {
        /** 收到好友申请 */
        BEINVITEED,
        /** 已同意 */
        AGREED,
        /** 已拒绝 */
        REFUSED
    }
}
