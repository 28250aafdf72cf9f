/*
 * Static helpers persist and query UserInfo rows via the DaoSession kept by DbManager, looking up
 * UserInfoDao afresh on each call. Writes forward to greenDAO insert, save, update and delete.
 * Lookups by Id or UserId return lists. The ticket lookup returns a single bean or null. DB_NAME
 * takes effect only when this class is the first to open DbManager.
 */
package tsou.com.equipmentonline.greendao.db;

import android.content.Context;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.UserInfoDao;

/**
 * Description: 用户信息表操作类
 */
public class UserInfoDaoOpe {
    private final static String DB_NAME = "user.db";
    private UserInfo userInfo;

    /**
     * 插入数据
     * @param context
     * @param user
     */
    public static void insertData(Context context, UserInfo user) {
        // Fails if a row with the same primary key already exists, because insert never replaces.
        DbManager.getDaoSession(context, DB_NAME).getUserInfoDao().insert(user);
    }

    public static void insertData(Context context, List<UserInfo> list) {
        // Nothing happens for a null or empty list. Otherwise the whole list is inserted inside
        // one transaction.
        if(list != null && list.size() > 0)
            DbManager.getDaoSession(context, DB_NAME).getUserInfoDao().insertInTx(list);
    }


    public static void saveData(Context context, UserInfo user) {
        // Picks update when the bean has a key and insert when it does not.
        DbManager.getDaoSession(context, DB_NAME).getUserInfoDao().save(user);
    }

    /**
     *删除数据
     * @param context
     * @param user
     */
    public static void deleteData(Context context, UserInfo user) {
        DbManager.getDaoSession(context, DB_NAME).getUserInfoDao().delete(user);
    }

    /**
     * 根据主键值删除一条记录
     */
    public static void deleteByKeyData(Context context, long id) {
        // Deletes the row keyed by id, if there is one.
        DbManager.getDaoSession(context, DB_NAME).getUserInfoDao().deleteByKey(id);
    }

    /**
     * 全册删除
     * @param context
     */
    public static void deleteAllData(Context context) {
        DbManager.getDaoSession(context, DB_NAME).getUserInfoDao().deleteAll();
    }

    /**
     * 更新数据
     * @param context
     * @param user
     */
    public static void updateData(Context context, UserInfo user) {
        // Writes every column of the bean over the row with the same primary key.
        DbManager.getDaoSession(context, DB_NAME).getUserInfoDao().update(user);
    }

    /**
     * 查询所有记录
     * @param context
     */
    public static List<UserInfo> queryAll(Context context) {
        QueryBuilder<UserInfo> builder = DbManager.getDaoSession(context, DB_NAME).getUserInfoDao().queryBuilder();
        // An unconditioned builder returns the full table.
        return builder.build().list();
    }

    /**
     * 按条件查询数据
     * @param context
     * @return
     */
    public static List<UserInfo> queryForId(Context context, long id) {
        QueryBuilder<UserInfo> builder = DbManager.getDaoSession(context, DB_NAME).getUserInfoDao().queryBuilder();
        // Gives an empty list when no row has this Id.
        return builder.where(UserInfoDao.Properties.Id.eq(id)).list();
    }

    public static List<UserInfo> queryForUserId(Context context, long userId) {
        QueryBuilder<UserInfo> builder = DbManager.getDaoSession(context, DB_NAME).getUserInfoDao().queryBuilder();
        // Unlike the ticket lookup, this returns every row with the given UserId.
        return builder.where(UserInfoDao.Properties.UserId.eq(userId)).list();
    }

    public static UserInfo queryForUserTicket(Context context, String ticket) {
        QueryBuilder<UserInfo> builder = DbManager.getDaoSession(context, DB_NAME).getUserInfoDao().queryBuilder();
        List<UserInfo> list = builder.where(UserInfoDao.Properties.Ticket.eq(ticket)).list();

        // Only the first row matching the ticket is returned, and null comes back when none
        // matches.
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }
}
