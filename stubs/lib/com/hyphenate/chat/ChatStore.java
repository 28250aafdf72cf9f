// Stand-in for the Hyphenate chat SDK: the SDK's local store (SQLite "hyphenate_standin.db" for messages and contact relations, SharedPreferences "hyphenate_standin" for the login state).
package com.hyphenate.chat;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Every row belongs to one owner (the logged-in chat user), so two accounts on one device keep
 * apart. Relation kinds: contact, blacklist, sent (an invitation this user sent, not yet answered),
 * received (an invitation this user got, not yet answered).
 */
class ChatStore extends SQLiteOpenHelper {
    static final String CONTACT = "contact";
    static final String BLACKLIST = "blacklist";
    static final String SENT = "sent";
    static final String RECEIVED = "received";

    private static final String PREFS = "hyphenate_standin";
    private static final String KEY_USER = "current_user";
    private static final String KEY_PASSWORD = "current_password";

    private final SharedPreferences prefs;

    ChatStore(Context context) {
        super(context, "hyphenate_standin.db", null, 1);
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE messages (msg_id TEXT PRIMARY KEY, owner TEXT, conversation TEXT, type TEXT, "
                + "chat_type TEXT, direct TEXT, from_user TEXT, to_user TEXT, body TEXT, attrs TEXT, msg_time INTEGER, unread INTEGER)");
        db.execSQL("CREATE TABLE relations (owner TEXT, username TEXT, kind TEXT, PRIMARY KEY (owner, username, kind))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // ---- login state ----

    String savedUser() {
        return prefs.getString(KEY_USER, null);
    }

    void saveLogin(String user, String password) {
        prefs.edit().putString(KEY_USER, user).putString(KEY_PASSWORD, password).commit();
    }

    void clearLogin() {
        prefs.edit().remove(KEY_USER).remove(KEY_PASSWORD).commit();
    }

    // ---- messages ----

    synchronized void insertMessage(String owner, EMMessage message) {
        ContentValues values = new ContentValues();
        values.put("msg_id", message.msgId);
        values.put("owner", owner);
        values.put("conversation", message.conversationId());
        values.put("type", message.type.name());
        values.put("chat_type", message.chatType.name());
        values.put("direct", message.direct.name());
        values.put("from_user", message.from);
        values.put("to_user", message.to);
        values.put("body", message.body == null ? null : message.body.content());
        values.put("attrs", new JSONObject(message.attributes).toString());
        values.put("msg_time", message.msgTime);
        values.put("unread", message.unread ? 1 : 0);
        getWritableDatabase().insertWithOnConflict("messages", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    synchronized List<EMMessage> loadMessages(String owner) {
        List<EMMessage> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT msg_id, type, chat_type, direct, from_user, to_user, body, attrs, msg_time, unread FROM messages "
                        + "WHERE owner = ? ORDER BY msg_time, rowid", new String[]{owner});
        try {
            while (cursor.moveToNext()) {
                EMMessage message = new EMMessage(EMMessage.Type.valueOf(cursor.getString(1)),
                        EMMessage.Direct.valueOf(cursor.getString(3)));
                message.msgId = cursor.getString(0);
                message.chatType = EMMessage.ChatType.valueOf(cursor.getString(2));
                message.from = cursor.getString(4);
                message.to = cursor.getString(5);
                String body = cursor.getString(6);
                // Any non-CMD body comes back as a text body, whatever the message type, and every
                // reloaded message gets status SUCCESS; the real SDK restores each message's own
                // body kind and its saved status.
                if (body != null) {
                    message.body = message.type == EMMessage.Type.CMD ? new EMCmdMessageBody(body) : new EMTextMessageBody(body);
                }
                readAttributes(cursor.getString(7), message.attributes);
                message.msgTime = cursor.getLong(8);
                message.unread = cursor.getInt(9) == 1;
                message.status = EMMessage.Status.SUCCESS;
                list.add(message);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void readAttributes(String json, Map<String, Object> into) {
        if (json == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!object.isNull(key)) {
                    into.put(key, object.get(key));
                }
            }
        } catch (JSONException ignored) {
        }
    }

    synchronized void markRead(String owner, String conversation) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getWritableDatabase().update("messages", values, "owner = ? AND conversation = ?", new String[]{owner, conversation});
    }

    synchronized void deleteConversation(String owner, String conversation) {
        getWritableDatabase().delete("messages", "owner = ? AND conversation = ?", new String[]{owner, conversation});
    }

    // ---- contacts, blacklist, invitations ----

    synchronized List<String> relations(String owner, String kind) {
        List<String> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().rawQuery(
                "SELECT username FROM relations WHERE owner = ? AND kind = ? ORDER BY rowid", new String[]{owner, kind});
        try {
            while (cursor.moveToNext()) {
                list.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    synchronized boolean hasRelation(String owner, String username, String kind) {
        return relations(owner, kind).contains(username);
    }

    synchronized void addRelation(String owner, String username, String kind) {
        ContentValues values = new ContentValues();
        values.put("owner", owner);
        values.put("username", username);
        values.put("kind", kind);
        getWritableDatabase().insertWithOnConflict("relations", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    synchronized void removeRelation(String owner, String username, String kind) {
        getWritableDatabase().delete("relations", "owner = ? AND username = ? AND kind = ?", new String[]{owner, username, kind});
    }
}
