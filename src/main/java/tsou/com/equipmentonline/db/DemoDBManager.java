/*
 * Keeps one SQLite helper per chat account and stores friend-request messages in a single table.
 * Every public method is synchronized on the singleton and gets its connection through db(). db()
 * reopens the helper whenever the current user name or application context differs from the ones
 * the helper was opened with. The unread request count is not a separate record: it is written
 * into the unreadMsgCount column of every row and read back from the first row.
 */
package tsou.com.equipmentonline.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import tsou.com.equipmentonline.AppHelper;
import tsou.com.equipmentonline.doman.InviteMessage;
import tsou.com.equipmentonline.utils.UIUtils;

/**
 * 本地聊天数据库：每个环信账号一个库（账号名 + "_demo.db"），存放好友申请消息。
 * 换账号登录前调用closeDB()，下一次访问时按新账号重新打开。
 */
public class DemoDBManager {
    static final String TABLE_NAME = "new_friends_msgs";
    static final String COLUMN_NAME_ID = "id";
    static final String COLUMN_NAME_FROM = "username";
    static final String COLUMN_NAME_REASON = "reason";
    static final String COLUMN_NAME_STATUS = "status";
    static final String COLUMN_NAME_TIME = "time";
    static final String COLUMN_NAME_UNREAD_MSG_COUNT = "unreadMsgCount";

    /**
     * Created eagerly, so getInstance() always returns the same object.
     */
    private static DemoDBManager dbMgr = new DemoDBManager();
    private DbOpenHelper dbHelper;
    /**
     * The context and user name the current dbHelper was opened with; db() compares against these
     * to decide whether to reopen.
     */
    private Context helperContext;
    private String helperUser;

    private DemoDBManager() {
    }

    public static synchronized DemoDBManager getInstance() {
        return dbMgr;
    }

    /**
     * Opens the database of the current chat user, again when the user or the application
     * context changed since the last call.
     */
    private synchronized SQLiteDatabase db() {
        Context context = UIUtils.getContext();
        String user = AppHelper.getInstance().getCurrentUserName();
        // The context is compared by reference. A null current user never forces a reopen, so an
        // open helper keeps serving the previous account until a different named user appears.
        if (dbHelper == null || helperContext != context || (user != null && !user.equals(helperUser))) {
            // The old helper is closed before it is replaced, so its connection is released.
            closeDB();
            helperContext = context;
            helperUser = user;
            dbHelper = new DbOpenHelper(context, (user == null ? "" : user) + "_demo.db");
        }
        return dbHelper.getWritableDatabase();
    }

    /**
     * 保存一条好友申请消息，返回它的id
     */
    public synchronized int saveMessage(InviteMessage message) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_FROM, message.getFrom());
        values.put(COLUMN_NAME_REASON, message.getReason());
        values.put(COLUMN_NAME_TIME, message.getTime());
        // Status is stored as the enum ordinal, so the order of the InviteMessageStatus constants
        // is part of the stored format.
        values.put(COLUMN_NAME_STATUS, message.getStatus().ordinal());
        values.put(COLUMN_NAME_UNREAD_MSG_COUNT, message.getUnreadMsgCount());
        // insert returns the new row id, or -1 if it failed. The id is written back into the
        // message so later updates can address this row.
        int id = (int) db().insert(TABLE_NAME, null, values);
        message.setId(id);
        return id;
    }

    public synchronized void updateMessage(int msgId, ContentValues values) {
        db().update(TABLE_NAME, values, COLUMN_NAME_ID + " = ?", new String[]{String.valueOf(msgId)});
    }

    /**
     * 所有好友申请消息，最新的在前
     */
    public synchronized List<InviteMessage> getMessagesList() {
        List<InviteMessage> msgs = new ArrayList<>();
        // Newest time comes first. Ties go to the larger id, which with AUTOINCREMENT is the later
        // insert.
        Cursor cursor = db().rawQuery("select * from " + TABLE_NAME + " order by " + COLUMN_NAME_TIME + " desc, "
                + COLUMN_NAME_ID + " desc", null);
        try {
            while (cursor.moveToNext()) {
                InviteMessage msg = new InviteMessage();
                msg.setId(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_ID)));
                msg.setFrom(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_FROM)));
                msg.setReason(cursor.getString(cursor.getColumnIndex(COLUMN_NAME_REASON)));
                msg.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_NAME_TIME)));
                // The stored ordinal indexes values(), so it must be between 0 and 2.
                msg.setStatus(InviteMessage.InviteMessageStatus.values()[cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_STATUS))]);
                msg.setUnreadMsgCount(cursor.getInt(cursor.getColumnIndex(COLUMN_NAME_UNREAD_MSG_COUNT)));
                msgs.add(msg);
            }
        } finally {
            cursor.close();
        }
        return msgs;
    }

    public synchronized void deleteMessage(String from) {
        // Removes every request from that sender, not just one row.
        db().delete(TABLE_NAME, COLUMN_NAME_FROM + " = ?", new String[]{from});
    }

    public synchronized int getUnreadNotifyCount() {
        int count = 0;
        Cursor cursor = db().rawQuery("select " + COLUMN_NAME_UNREAD_MSG_COUNT + " from " + TABLE_NAME, null);
        try {
            // Only the first row is read. This works because setUnreadNotifyCount writes the same
            // value into every row; an empty table gives 0.
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return count;
    }

    public synchronized void setUnreadNotifyCount(int count) {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME_UNREAD_MSG_COUNT, count);
        // There is no where clause, so every row gets the count; with no rows, nothing is stored.
        db().update(TABLE_NAME, values, null, null);
    }

    public synchronized void closeDB() {
        if (dbHelper != null) {
            dbHelper.close();
        }
        // Cleared so that the next db() call builds a fresh helper for whichever user is current
        // then.
        dbHelper = null;
    }

    private static class DbOpenHelper extends SQLiteOpenHelper {

        DbOpenHelper(Context context, String name) {
            // Schema version 1. onUpgrade does nothing, so a higher version number would leave the
            // existing table as it is.
            super(context, name, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE_NAME + " ("
                    + COLUMN_NAME_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COLUMN_NAME_FROM + " TEXT, "
                    + COLUMN_NAME_REASON + " TEXT, "
                    + COLUMN_NAME_STATUS + " INTEGER, "
                    + COLUMN_NAME_UNREAD_MSG_COUNT + " INTEGER, "
                    + COLUMN_NAME_TIME + " INTEGER); ");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
