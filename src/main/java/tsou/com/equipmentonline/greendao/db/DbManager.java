/*
 * Keeps one process-wide greenDAO DaoMaster and DaoSession over a single SQLite database opened
 * through DevOpenHelper. Each static getter lazily runs the chain getInstance, constructor,
 * helper, writable database, DaoMaster, DaoSession, so callers may start with any getter. The
 * helper, master and session are static and are set only once. After that the dbName argument is
 * ignored, so the first name passed decides which file backs every later caller.
 */
package tsou.com.equipmentonline.greendao.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import tsou.com.equipmentonline.greendao.DaoMaster;
import tsou.com.equipmentonline.greendao.DaoSession;

public class DbManager {
    public static final boolean ENCRYPTED = true;      //加密
    private static DbManager mDbManager;
    private static DaoMaster mDaoMaster;
    private static DaoSession mDaoSession;
    private Context mContext;
    /**
     * In greenDAO, DevOpenHelper drops and recreates all tables when the schema version rises.
     */
    private static DaoMaster.DevOpenHelper mDevOpenHelper;

    private DbManager(Context context, String dbName) {
        mContext = context;
        // The helper must be assigned before getDaoMaster runs. Otherwise getWritableDatabase
        // would find it null and call getInstance again while mDbManager is still unset.
        mDevOpenHelper = new DaoMaster.DevOpenHelper(context, dbName);
        getDaoMaster(context, dbName);
        getDaoSession(context, dbName);
    }

    /**
     * Creation is double-checked under the class lock, and only the call that finds mDbManager
     * null uses its context and name.
     */
    public static DbManager getInstance(Context context, String dbName) {
        if (mDbManager == null) {
            synchronized (DbManager.class) {
                if (mDbManager == null) {
                    mDbManager = new DbManager(context, dbName);
                }
            }
        }
        return mDbManager;
    }

    /**
     * 获取可读数据库
     */
    public static SQLiteDatabase getReadableDatabase(Context context, String dbName) {
        if (mDevOpenHelper == null) {
            getInstance(context, dbName);
        }

        // With SQLiteOpenHelper this normally returns the same database object that
        // getWritableDatabase gives.
        return mDevOpenHelper.getReadableDatabase();
    }

    public static SQLiteDatabase getWritableDatabase(Context context, String dbName) {
        if (mDevOpenHelper == null) {
            getInstance(context, dbName);
        }
        return mDevOpenHelper.getWritableDatabase();
    }

    public static DaoMaster getDaoMaster(Context context, String dbName) {
        if (mDaoMaster == null) {
            synchronized (DbManager.class) {
                if (mDaoMaster == null) {
                    mDaoMaster = new DaoMaster(getWritableDatabase(context, dbName));
                }
            }
        }
        return mDaoMaster;
    }

    public static DaoSession getDaoSession(Context context, String dbName) {
        if (mDaoSession == null) {
            synchronized (DbManager.class) {
                if (mDaoSession == null) {
                    mDaoSession = getDaoMaster(context, dbName).newSession();
                }
            }
        }
        return mDaoSession;
    }

}
