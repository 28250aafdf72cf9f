/*
 * Maps UserInfo objects to rows of the USER_INFO SQLite table and back, filling in the hooks that
 * greenDAO's AbstractDao calls. Properties fixes each field's ordinal and column name; createTable
 * and dropTable manage the schema; the two bindValues overloads write an entity into statement
 * parameters 1 to 28; readKey and readEntity read a row back from a cursor starting at an offset;
 * updateKeyAfterInsert stores the new row id on the entity. Column order in createTable, property
 * ordinals, bind indices and cursor offsets must all agree, so adding or moving a field means
 * changing every one of them together.
 */
package tsou.com.equipmentonline.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

import tsou.com.equipmentonline.bean.UserInfo;

/**
 * DAO for table "USER_INFO".
 */
public class UserInfoDao extends AbstractDao<UserInfo, Long> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id, held as a nullable Long so an entity can be
         * inserted before it has an id. The ordinal matches the column's position in createTable
         * and is one less than its bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties typed with primitives (int, long, float) back NOT NULL columns, while String
         * properties back nullable TEXT columns. This split decides which values bindValues and
         * readEntity null-check.
         */
        public final static Property AuthStatus = new Property(1, int.class, "authStatus", false, "AUTH_STATUS");
        public final static Property City = new Property(2, String.class, "city", false, "CITY");
        public final static Property Coin = new Property(3, String.class, "coin", false, "COIN");
        public final static Property Email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property HeadUrl = new Property(5, String.class, "headUrl", false, "HEAD_URL");
        public final static Property IsSignin = new Property(6, int.class, "isSignin", false, "IS_SIGNIN");
        public final static Property HximId = new Property(7, String.class, "hximId", false, "HXIM_ID");
        public final static Property HxpassWord = new Property(8, String.class, "hxpassWord", false, "HXPASS_WORD");
        public final static Property Level = new Property(9, String.class, "level", false, "LEVEL");
        public final static Property LevelPercentage = new Property(10, float.class, "levelPercentage", false, "LEVEL_PERCENTAGE");
        public final static Property NickName = new Property(11, String.class, "nickName", false, "NICK_NAME");
        public final static Property AboutUsContext = new Property(12, String.class, "aboutUsContext", false, "ABOUT_US_CONTEXT");
        public final static Property HelpContext = new Property(13, String.class, "helpContext", false, "HELP_CONTEXT");
        public final static Property SubmitContext = new Property(14, String.class, "submitContext", false, "SUBMIT_CONTEXT");
        public final static Property Phone = new Property(15, String.class, "phone", false, "PHONE");
        public final static Property Qq = new Property(16, String.class, "qq", false, "QQ");
        public final static Property Sex = new Property(17, int.class, "sex", false, "SEX");
        public final static Property Sign = new Property(18, String.class, "sign", false, "SIGN");
        public final static Property Ticket = new Property(19, String.class, "ticket", false, "TICKET");
        /**
         * userId is an ordinary NOT NULL column, separate from the primary key id at ordinal 0.
         */
        public final static Property UserId = new Property(20, long.class, "userId", false, "USER_ID");
        public final static Property UserType = new Property(21, int.class, "userType", false, "USER_TYPE");
        public final static Property FacePhoto = new Property(22, String.class, "facePhoto", false, "FACE_PHOTO");
        public final static Property OtherPhoto = new Property(23, String.class, "otherPhoto", false, "OTHER_PHOTO");
        public final static Property IdentityNumber = new Property(24, String.class, "identityNumber", false, "IDENTITY_NUMBER");
        public final static Property Identity = new Property(25, int.class, "identity", false, "IDENTITY");
        public final static Property Name = new Property(26, String.class, "name", false, "NAME");
        public final static Property Version = new Property(27, String.class, "version", false, "VERSION");
    }


    /**
     * The one-argument form builds a DAO with no session. DaoSession always uses the two-argument
     * form.
     */
    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "USER_INFO"
        // (...), so repeated calls on an existing database do not fail. With false, a second call
        // raises an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias. An insert that
        // leaves it NULL therefore gets an assigned value, which updateKeyAfterInsert later copies
        // back.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"AUTH_STATUS\" INTEGER NOT NULL ," + // 1: authStatus
                "\"CITY\" TEXT," + // 2: city
                "\"COIN\" TEXT," + // 3: coin
                "\"EMAIL\" TEXT," + // 4: email
                "\"HEAD_URL\" TEXT," + // 5: headUrl
                "\"IS_SIGNIN\" INTEGER NOT NULL ," + // 6: isSignin
                "\"HXIM_ID\" TEXT," + // 7: hximId
                "\"HXPASS_WORD\" TEXT," + // 8: hxpassWord
                "\"LEVEL\" TEXT," + // 9: level
                "\"LEVEL_PERCENTAGE\" REAL NOT NULL ," + // 10: levelPercentage
                "\"NICK_NAME\" TEXT," + // 11: nickName
                "\"ABOUT_US_CONTEXT\" TEXT," + // 12: aboutUsContext
                "\"HELP_CONTEXT\" TEXT," + // 13: helpContext
                "\"SUBMIT_CONTEXT\" TEXT," + // 14: submitContext
                "\"PHONE\" TEXT," + // 15: phone
                "\"QQ\" TEXT," + // 16: qq
                "\"SEX\" INTEGER NOT NULL ," + // 17: sex
                "\"SIGN\" TEXT," + // 18: sign
                "\"TICKET\" TEXT," + // 19: ticket
                "\"USER_ID\" INTEGER NOT NULL ," + // 20: userId
                "\"USER_TYPE\" INTEGER NOT NULL ," + // 21: userType
                "\"FACE_PHOTO\" TEXT," + // 22: facePhoto
                "\"OTHER_PHOTO\" TEXT," + // 23: otherPhoto
                "\"IDENTITY_NUMBER\" TEXT," + // 24: identityNumber
                "\"IDENTITY\" INTEGER NOT NULL ," + // 25: identity
                "\"NAME\" TEXT," + // 26: name
                "\"VERSION\" TEXT);"); // 27: version
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // For example, ifExists false yields DROP TABLE "USER_INFO", which fails if the table is
        // absent. True adds IF EXISTS and makes the call a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        // Null fields are skipped rather than bound, so clearing first is what leaves them NULL.
        // Without it, a reused statement would keep the previous entity's value at that index.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQL parameters are 1-based, so each bind index is the property ordinal plus one. For
            // example, id at ordinal 0 goes to index 1 and version at ordinal 27 to index 28. A
            // null id is left unbound, letting SQLite assign the key.
            stmt.bindLong(1, id);
        }
        // Primitive fields are always bound because their columns are NOT NULL and a primitive
        // cannot be null.
        stmt.bindLong(2, entity.getAuthStatus());

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }

        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(4, coin);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(6, headUrl);
        }
        stmt.bindLong(7, entity.getIsSignin());

        String hximId = entity.getHximId();
        if (hximId != null) {
            stmt.bindString(8, hximId);
        }

        String hxpassWord = entity.getHxpassWord();
        if (hxpassWord != null) {
            stmt.bindString(9, hxpassWord);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }
        // The float levelPercentage is widened to double for binding into the REAL column.
        // readEntity narrows it back with getFloat.
        stmt.bindDouble(11, entity.getLevelPercentage());

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(12, nickName);
        }

        String aboutUsContext = entity.getAboutUsContext();
        if (aboutUsContext != null) {
            stmt.bindString(13, aboutUsContext);
        }

        String helpContext = entity.getHelpContext();
        if (helpContext != null) {
            stmt.bindString(14, helpContext);
        }

        String submitContext = entity.getSubmitContext();
        if (submitContext != null) {
            stmt.bindString(15, submitContext);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(16, phone);
        }

        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(17, qq);
        }
        stmt.bindLong(18, entity.getSex());

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(19, sign);
        }

        String ticket = entity.getTicket();
        if (ticket != null) {
            stmt.bindString(20, ticket);
        }
        // userId and userType are bound unconditionally at indices 21 and 22, matching ordinals 20
        // and 21.
        stmt.bindLong(21, entity.getUserId());
        stmt.bindLong(22, entity.getUserType());

        String facePhoto = entity.getFacePhoto();
        if (facePhoto != null) {
            stmt.bindString(23, facePhoto);
        }

        String otherPhoto = entity.getOtherPhoto();
        if (otherPhoto != null) {
            stmt.bindString(24, otherPhoto);
        }

        String identityNumber = entity.getIdentityNumber();
        if (identityNumber != null) {
            stmt.bindString(25, identityNumber);
        }
        stmt.bindLong(26, entity.getIdentity());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(27, name);
        }

        String version = entity.getVersion();
        if (version != null) {
            // version at index 28 is the last parameter. It must line up with the twenty-eighth
            // column in createTable.
            stmt.bindString(28, version);
        }
    }

    /**
     * Same mapping for Android's SQLiteStatement, which AbstractDao may use instead of the wrapped
     * DatabaseStatement. Any change to field order or null handling must be made in both
     * overloads.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getAuthStatus());

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(3, city);
        }

        String coin = entity.getCoin();
        if (coin != null) {
            stmt.bindString(4, coin);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(5, email);
        }

        String headUrl = entity.getHeadUrl();
        if (headUrl != null) {
            stmt.bindString(6, headUrl);
        }
        stmt.bindLong(7, entity.getIsSignin());

        String hximId = entity.getHximId();
        if (hximId != null) {
            stmt.bindString(8, hximId);
        }

        String hxpassWord = entity.getHxpassWord();
        if (hxpassWord != null) {
            stmt.bindString(9, hxpassWord);
        }

        String level = entity.getLevel();
        if (level != null) {
            stmt.bindString(10, level);
        }
        stmt.bindDouble(11, entity.getLevelPercentage());

        String nickName = entity.getNickName();
        if (nickName != null) {
            stmt.bindString(12, nickName);
        }

        String aboutUsContext = entity.getAboutUsContext();
        if (aboutUsContext != null) {
            stmt.bindString(13, aboutUsContext);
        }

        String helpContext = entity.getHelpContext();
        if (helpContext != null) {
            stmt.bindString(14, helpContext);
        }

        String submitContext = entity.getSubmitContext();
        if (submitContext != null) {
            stmt.bindString(15, submitContext);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(16, phone);
        }

        String qq = entity.getQq();
        if (qq != null) {
            stmt.bindString(17, qq);
        }
        stmt.bindLong(18, entity.getSex());

        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(19, sign);
        }

        String ticket = entity.getTicket();
        if (ticket != null) {
            stmt.bindString(20, ticket);
        }
        stmt.bindLong(21, entity.getUserId());
        stmt.bindLong(22, entity.getUserType());

        String facePhoto = entity.getFacePhoto();
        if (facePhoto != null) {
            stmt.bindString(23, facePhoto);
        }

        String otherPhoto = entity.getOtherPhoto();
        if (otherPhoto != null) {
            stmt.bindString(24, otherPhoto);
        }

        String identityNumber = entity.getIdentityNumber();
        if (identityNumber != null) {
            stmt.bindString(25, identityNumber);
        }
        stmt.bindLong(26, entity.getIdentity());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(27, name);
        }

        String version = entity.getVersion();
        if (version != null) {
            stmt.bindString(28, version);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets this entity's columns start partway along a cursor row, as when other
        // columns come first. A NULL _id reads as null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        // Allocates a fresh UserInfo and delegates to the three-argument overload. Both paths then
        // share one column-to-field mapping.
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        // Each column is read at offset plus its ordinal. For example, with offset 5, city
        // (ordinal 2) is read from column 7 and version (ordinal 27) from column 32.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive fields are read without an isNull check, relying on their NOT NULL columns.
        // Nullable TEXT columns are checked so a NULL becomes null rather than an empty or default
        // value.
        entity.setAuthStatus(cursor.getInt(offset + 1));
        entity.setCity(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCoin(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEmail(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeadUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIsSignin(cursor.getInt(offset + 6));
        entity.setHximId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setHxpassWord(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setLevel(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        // The REAL column is read back with getFloat, matching the float field that bindValues
        // widened to double.
        entity.setLevelPercentage(cursor.getFloat(offset + 10));
        entity.setNickName(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setAboutUsContext(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setHelpContext(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSubmitContext(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setPhone(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setQq(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setSex(cursor.getInt(offset + 17));
        entity.setSign(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setTicket(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        // userId is read with getLong so the full 64-bit value stored by bindLong survives the
        // round trip.
        entity.setUserId(cursor.getLong(offset + 20));
        entity.setUserType(cursor.getInt(offset + 21));
        entity.setFacePhoto(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setOtherPhoto(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setIdentityNumber(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setIdentity(cursor.getInt(offset + 25));
        entity.setName(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // version at offset plus 27 is the last column the entity reads. Any columns after it in
        // the cursor belong to the caller.
        entity.setVersion(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(UserInfo entity, long rowId) {
        // Copies the row id SQLite assigned on insert into the entity, so later updates and
        // deletes of the same object address the right row. The returned value serves as the key
        // under which the entity is cached in the identity scope.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(UserInfo entity) {
        // A null entity yields a null key instead of throwing.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(UserInfo entity) {
        // Reports true once id is set, whether by the caller or by updateKeyAfterInsert. This
        // method expects a non-null entity.
        return entity.getId() != null;
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows AbstractDao's update operations on UserInfo rows.
        return true;
    }

}
