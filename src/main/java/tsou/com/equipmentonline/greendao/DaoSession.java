/*
 * Builds one set of data-access objects over a single database for the friend-list, user-info and
 * message-count entities, all sharing one identity-scope type. The constructor clones each DAO's
 * configuration from the supplied map, sets up its identity scope, creates the DAO bound to this
 * session, and registers it under its entity class so session-level generic operations can route
 * to it. The getters hand out those same instances, and clear() empties the three identity scopes
 * without touching the database.
 */
package tsou.com.equipmentonline.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.bean.MessageNumBean;
import tsou.com.equipmentonline.bean.UserInfo;

/**
 * Holds the DAOs for friend list, user info and message count entities.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig friendListBeanDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig messageNumBeanDaoConfig;

    private final FriendListBeanDao friendListBeanDao;
    private final UserInfoDao userInfoDao;
    private final MessageNumBeanDao messageNumBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning gives this session its own configuration and identity scope, so caching or
        // clearing here does not affect other sessions built from the same map. A map lacking this
        // DAO's class makes get return null and the clone call throw NullPointerException.
        friendListBeanDaoConfig = daoConfigMap.get(FriendListBeanDao.class).clone();
        friendListBeanDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        messageNumBeanDaoConfig = daoConfigMap.get(MessageNumBeanDao.class).clone();
        messageNumBeanDaoConfig.initIdentityScope(type);


        friendListBeanDao = new FriendListBeanDao(friendListBeanDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        messageNumBeanDao = new MessageNumBeanDao(messageNumBeanDaoConfig, this);

        // Registering maps each entity class to its DAO, which lets inherited session methods such
        // as insert(entity) pick the right DAO from the object's class.
        registerDao(FriendListBean.class, friendListBeanDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(MessageNumBean.class, messageNumBeanDao);
    }

    /**
     * Drops only the cached entity instances, so later loads read fresh rows. Stored data is left
     * untouched.
     */
    public void clear() {
        friendListBeanDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        messageNumBeanDaoConfig.clearIdentityScope();
    }

    public FriendListBeanDao getFriendListBeanDao() {
        return friendListBeanDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public MessageNumBeanDao getMessageNumBeanDao() {
        return messageNumBeanDao;
    }

}
