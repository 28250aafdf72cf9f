/*
 * Static helpers read and write FriendListBean rows through the shared DaoSession from DbManager,
 * fetching the session and its FriendListBeanDao on every call. Writes map directly onto
 * greenDAO's insert, save, update and delete. The single-row lookups run a where query and return
 * the first match, or null when nothing matches. DB_NAME only takes effect if this class is the
 * first to reach DbManager.
 */
package tsou.com.equipmentonline.greendao.db;

import android.content.Context;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.greendao.FriendListBeanDao;

/**
 * Description: 好友列表表操作类
 */
public class FriendListDaoOpe {
    private final static String DB_NAME = "friend_list.db";

    /**
     * 插入数据
     * @param context
     * @param filend
     */
    public static void insertData(Context context, FriendListBean filend) {
        // insert issues a plain INSERT, so a bean whose key already exists in the table makes it
        // fail. Use saveData when the row may already be stored.
        DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().insert(filend);
    }

    /**
     *插入多条数据
     * @param context
     * @param list
     */
    public static void insertData(Context context, List<FriendListBean> list) {
        // A null or empty list is skipped. Otherwise all rows are inserted in one transaction, so
        // one failing row rolls back the whole batch.
        if(list != null && list.size() > 0)
            DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().insertInTx(list);
    }


    public static void saveData(Context context, FriendListBean filend) {
        // greenDAO's save updates the row when the bean already has a key and inserts it
        // otherwise.
        DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().save(filend);
    }

    /**
     *删除数据
     * @param context
     * @param filend
     */
    public static void deleteData(Context context, FriendListBean filend) {
        DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().delete(filend);
    }

    /**
     * 根据主键值删除一条记录
     */
    public static void deleteByKeyData(Context context, long id) {
        // Removes the row whose primary key equals id; an unknown id removes nothing.
        DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().deleteByKey(id);
    }

    /**
     * 全册删除
     * @param context
     */
    public static void deleteAllData(Context context) {
        DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().deleteAll();
    }

    /**
     * 更新数据
     * @param context
     * @param filend
     */
    public static void updateData(Context context, FriendListBean filend) {
        // The row is matched by the bean's primary key, so the bean must already carry one.
        DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().update(filend);
    }

    /**
     * 查询所有记录
     * @param context
     */
    public static List<FriendListBean> queryAll(Context context) {
        QueryBuilder<FriendListBean> builder = DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().queryBuilder();
        // With no conditions on the builder, this lists every row in the table.
        return builder.build().list();
    }

    /**
     * 按条件查询数据
     * @param context
     * @return
     */
    public static List<FriendListBean> queryForId(Context context, long id) {
        QueryBuilder<FriendListBean> builder = DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().queryBuilder();
        // Returns every row whose Id equals id, or an empty list when none does.
        return builder.where(FriendListBeanDao.Properties.Id.eq(id)).list();
    }

    /**
     * 按环信账号查询用户
     * @param context
     * @param hxid
     * @return
     */
    public static FriendListBean queryForHxId(Context context, String hxid) {
        QueryBuilder<FriendListBean> builder = DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().queryBuilder();
        List<FriendListBean> list = builder.where(FriendListBeanDao.Properties.HximId.eq(hxid)).list();

        // When several rows share the same HximId, only the first listed is returned.
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 根据用户名查询用户
     * @param context
     * @param userName
     * @return
     */

    public static FriendListBean queryForName(Context context, String userName) {
        QueryBuilder<FriendListBean> builder = DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().queryBuilder();
        // This is an exact match on NickName, not a substring search, and duplicate nicknames
        // yield just the first row.
        List<FriendListBean> list = builder.where(FriendListBeanDao.Properties.NickName.eq(userName)).list();

        return (list != null && list.size() > 0) ? list.get(0) : null;
    }

    /**
     * 根据用户名id查询用户
     * @param context
     * @param userId
     * @return
     */
    public static FriendListBean queryForUserId(Context context, long userId) {
        QueryBuilder<FriendListBean> builder = DbManager.getDaoSession(context, DB_NAME).getFriendListBeanDao().queryBuilder();
        // Matches on UserId, which is a different column from the Id used by queryForId and
        // deleteByKeyData.
        List<FriendListBean> list = builder.where(FriendListBeanDao.Properties.UserId.eq(userId)).list();

        return (list != null && list.size() > 0) ? list.get(0) : null;
    }
}
