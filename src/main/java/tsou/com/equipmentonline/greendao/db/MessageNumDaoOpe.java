/*
 * Static helpers store and look up MessageNumBean rows through the DaoSession shared by DbManager,
 * fetching the session and MessageNumBeanDao again on every call. Each write forwards to the
 * matching greenDAO call. queryForHxId narrows a where query down to one bean or null. DB_NAME
 * matters only if this class opens DbManager first; otherwise the already open database is used.
 */
package tsou.com.equipmentonline.greendao.db;

import android.content.Context;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

import tsou.com.equipmentonline.bean.MessageNumBean;
import tsou.com.equipmentonline.greendao.MessageNumBeanDao;

/**
 * Description: 消息查询
 */
public class MessageNumDaoOpe {
    private final static String DB_NAME = "message_num.db";

    /**
     * 插入数据
     * @param context
     * @param messageNum
     */
    public static void insertData(Context context, MessageNumBean messageNum) {
        // A plain INSERT, so it fails if a row with the same key is already stored.
        DbManager.getDaoSession(context, DB_NAME).getMessageNumBeanDao().insert(messageNum);
    }

    /**
     *插入多条数据
     * @param context
     * @param list
     */
    public static void insertData(Context context, List<MessageNumBean> list) {
        // Null or empty input does nothing. A non-empty list is written in a single transaction
        // that commits all rows or none.
        if(list != null && list.size() > 0)
            DbManager.getDaoSession(context, DB_NAME).getMessageNumBeanDao().insertInTx(list);
    }

    public static void saveData(Context context, MessageNumBean messageNum) {
        // Updates when the bean has a key and inserts otherwise, which suits counters that may or
        // may not exist yet.
        DbManager.getDaoSession(context, DB_NAME).getMessageNumBeanDao().save(messageNum);
    }

    /**
     *删除数据
     * @param context
     * @param messageNum
     */
    public static void deleteData(Context context, MessageNumBean messageNum) {
        DbManager.getDaoSession(context, DB_NAME).getMessageNumBeanDao().delete(messageNum);
    }

    /**
     * 根据主键值删除一条记录
     */
    public static void deleteByKeyData(Context context, long id) {
        // Deletes by primary key; an id with no row is not an error.
        DbManager.getDaoSession(context, DB_NAME).getMessageNumBeanDao().deleteByKey(id);
    }

    /**
     * 全册删除
     * @param context
     */
    public static void deleteAllData(Context context) {
        // Empties the table but keeps its schema.
        DbManager.getDaoSession(context, DB_NAME).getMessageNumBeanDao().deleteAll();
    }

    /**
     * 更新数据
     * @param context
     * @param messageNum
     */
    public static void updateData(Context context, MessageNumBean messageNum) {
        // The update is keyed on the bean's primary key, which must be set.
        DbManager.getDaoSession(context, DB_NAME).getMessageNumBeanDao().update(messageNum);
    }

    /**
     * 查询所有记录
     * @param context
     */
    public static List<MessageNumBean> queryAll(Context context) {
        QueryBuilder<MessageNumBean> builder = DbManager.getDaoSession(context, DB_NAME).getMessageNumBeanDao().queryBuilder();
        // With no where clause, the built query returns all rows.
        return builder.build().list();
    }

    /**
     *按条件查询数据
     * @param context
     * @return
     */
    public static List<MessageNumBean> queryForId(Context context, long id) {
        QueryBuilder<MessageNumBean> builder = DbManager.getDaoSession(context, DB_NAME).getMessageNumBeanDao().queryBuilder();
        // Yields an empty list rather than null when no row has this Id.
        return builder.where(MessageNumBeanDao.Properties.Id.eq(id)).list();
    }

    /**
     * 按环信账号查询
     * @param context
     * @param hxid
     * @return
     */
    public static MessageNumBean queryForHxId(Context context, String hxid) {
        QueryBuilder<MessageNumBean> builder = DbManager.getDaoSession(context, DB_NAME).getMessageNumBeanDao().queryBuilder();
        List<MessageNumBean> list = builder.where(MessageNumBeanDao.Properties.HximId.eq(hxid)).list();
        // If several rows carry the same HximId, the first listed wins; with no match the result
        // is null.
        return (list != null && list.size() > 0) ? list.get(0) : null;
    }
}
