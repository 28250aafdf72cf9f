/*
 * Maps MessageNumBean objects to rows of the two-column MESSAGE_NUM_BEAN table for greenDAO.
 * createTable and dropTable manage the schema, bindValues writes an entity into an insert or
 * update statement, and readKey and readEntity rebuild it from a cursor row. All of these share
 * one column order: _id is cursor position 0 and bind index 1, and HXIM_ID is position 1 and bind
 * index 2. After an insert, updateKeyAfterInsert stores the new row id in the entity, so later
 * updates and deletes can find the row by its key.
 */
package tsou.com.equipmentonline.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import tsou.com.equipmentonline.bean.MessageNumBean;

/**
 * DAO for table "MESSAGE_NUM_BEAN".
 */
public class MessageNumBeanDao extends AbstractDao<MessageNumBean, Long> {

    public static final String TABLENAME = "MESSAGE_NUM_BEAN";

    /**
     * Properties of entity MessageNumBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal matches the column position in createTable, the bind index minus one in
         * bindValues and the cursor offset in readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Not a primary key, and the column is plain TEXT with no NOT NULL, so a null hximId is
         * stored as NULL.
         */
        public final static Property HximId = new Property(1, String.class, "hximId", false, "HXIM_ID");
    }


    public MessageNumBeanDao(DaoConfig config) {
        super(config);
    }

    public MessageNumBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // "_id" INTEGER PRIMARY KEY makes the column an alias of the SQLite rowid, so an insert
        // that leaves it NULL gets a fresh id.
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_NUM_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"HXIM_ID\" TEXT);"); // 1: hximId
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_NUM_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MessageNumBean entity) {
        // Statements are reused across entities, and a null field skips its bind, so without this
        // clear a slot would keep the previous entity's value instead of binding NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so SQLite assigns the rowid, and updateKeyAfterInsert
        // then copies that rowid into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String hximId = entity.getHximId();
        if (hximId != null) {
            stmt.bindString(2, hximId);
        }
    }

    /**
     * Binds exactly as the DatabaseStatement overload does.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MessageNumBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String hximId = entity.getHximId();
        if (hximId != null) {
            stmt.bindString(2, hximId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageNumBean readEntity(Cursor cursor, int offset) {
        MessageNumBean entity = new MessageNumBean();
        // Delegates to the three-argument overload, so both ways of reading fill the fields in the
        // same way.
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageNumBean entity, int offset) {
        // Checking isNull first keeps a NULL column as a null field instead of whatever getLong or
        // getString would return for it.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHximId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(MessageNumBean entity, long rowId) {
        // Writes the rowid back into the entity, so a following update or hasKey sees the stored
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MessageNumBean entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(MessageNumBean entity) {
        // Unlike getKey, this calls getId on the entity without a null check, so a non-null entity
        // is required.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
