/*
 * Maps FriendListBean to the FRIEND_LIST_BEAN table for greenDAO. The property ordinals fix each
 * column's position: createTable declares the columns in that order, bindValues binds field n at
 * index n+1, and readEntity reads field n at cursor offset plus n. The primary key is a nullable
 * Long, so a bean without an id gets the SQLite row id on insert, and updateKeyAfterInsert copies
 * it back into the bean.
 */
package tsou.com.equipmentonline.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import tsou.com.equipmentonline.bean.FriendListBean;

/**
 * DAO for table "FRIEND_LIST_BEAN". The pinyin field of the entity is not a column.
 */
public class FriendListBeanDao extends AbstractDao<FriendListBean, Long> {

    public static final String TABLENAME = "FRIEND_LIST_BEAN";

    /**
     * Properties of entity FriendListBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal matches the column position in createTable, the bind index minus one in
         * bindValues and the cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HeadUrl = new Property(1, String.class, "headUrl", false, "HEAD_URL");
        /**
         * userId and isFriend are primitives, so their columns are NOT NULL and they are always
         * bound and read without a null check.
         */
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property NickName = new Property(4, String.class, "nickName", false, "NICK_NAME");
        public final static Property IsFriend = new Property(5, int.class, "isFriend", false, "IS_FRIEND");
        public final static Property HximId = new Property(6, String.class, "hximId", false, "HXIM_ID");
    }


    public FriendListBeanDao(DaoConfig config) {
        super(config);
    }

    public FriendListBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists makes creation harmless when the table may already exist; without it,
        // creating an existing table fails.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_LIST_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HEAD_URL\" TEXT," + // 1: headUrl
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"PHONE\" TEXT," + // 3: phone
                "\"NICK_NAME\" TEXT," + // 4: nickName
                "\"IS_FRIEND\" INTEGER NOT NULL ," + // 5: isFriend
                "\"HXIM_ID\" TEXT);"); // 6: hximId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_LIST_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendListBean entity) {
        // Clearing comes first because null fields are skipped below. Without it, a reused
        // statement would keep the previous entity's value at that index instead of NULL.
        stmt.clearBindings();

        // A null id leaves index 1 unbound, so it is NULL and SQLite assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(2, headUrl);
        }

        // Index 3 is the userId column, ordinal 2; each bind index is the property ordinal plus
        // one.
        stmt.bindLong(3, entity.getUserId());

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }

        stmt.bindLong(6, entity.getIsFriend());

        String hximId = entity.getHximId();
        if (hximId != null) {
            stmt.bindString(7, hximId);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendListBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(2, headUrl);
        }

        stmt.bindLong(3, entity.getUserId());

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(5, nickName);
        }

        stmt.bindLong(6, entity.getIsFriend());

        String hximId = entity.getHximId();
        if (hximId != null) {
            stmt.bindString(7, hximId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the entity's first column. The offset lets the entity's columns start
        // anywhere in a wider cursor row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public FriendListBean readEntity(Cursor cursor, int offset) {
        FriendListBean entity = new FriendListBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, FriendListBean entity, int offset) {
        // A NULL id is checked with isNull so it becomes a null field rather than 0.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHeadUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // No isNull check is needed because the column is NOT NULL.
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsFriend(cursor.getInt(offset + 5));
        entity.setHximId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    protected final Long updateKeyAfterInsert(FriendListBean entity, long rowId) {
        // Writes the assigned row id into the bean, so after insert the same object carries its
        // key for later updates or deletes.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(FriendListBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendListBean entity) {
        // A null id means the bean has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Beans of this type may be changed and written back with update.
        return true;
    }

}
