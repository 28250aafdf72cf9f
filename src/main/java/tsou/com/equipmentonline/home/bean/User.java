/*
 * Holds one page of a user list: the hot users, the general list and the total count. Hot and
 * general entries are separate objects even when they describe the same user. Apart from the
 * friend flags, values are only read.
 */
package tsou.com.equipmentonline.home.bean;

import java.util.List;

/**
 * 用户列表实体: the page of users, the hot users shown above them and the total count.
 */
public class User {

    /**
     * A top-level identity value, kept apart from the identity field of each general entry.
     */
    private int identity;
    private int userTotal;
    private List<HotUserBean> hotUser;
    private List<GeneralListBean> generalList;

    public int getIdentity() {
        return identity;
    }

    public int getUserTotal() {
        return userTotal;
    }

    public List<HotUserBean> getHotUser() {
        return hotUser;
    }

    public List<GeneralListBean> getGeneralList() {
        return generalList;
    }

    /**
     * Unlike GeneralListBean it has no identity field, so a hot user carries no identity value of
     * its own.
     */
    public static class HotUserBean {
        private long userId;
        private String phone;
        private String hximId;
        private String nickName;
        private String headUrl;
        private int isFriend;

        public long getUserId() {
            return userId;
        }

        public String getPhone() {
            return phone;
        }

        public String getHximId() {
            return hximId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getIsFriend() {
            return isFriend;
        }

        /**
         * Changes only this object. If the same user is also in generalList, that entry is a
         * different object and keeps its old flag until it is updated too.
         */
        public void setIsFriend(int isFriend) {
            this.isFriend = isFriend;
        }
    }

    public static class GeneralListBean {
        private long userId;
        private String phone;
        private String hximId;
        private String nickName;
        private String headUrl;
        private int identity;
        private int isFriend;

        public long getUserId() {
            return userId;
        }

        public String getPhone() {
            return phone;
        }

        public String getHximId() {
            return hximId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public int getIdentity() {
            return identity;
        }

        public int getIsFriend() {
            return isFriend;
        }

        /**
         * Local change only, like HotUserBean.setIsFriend. Nothing here sends it to the server.
         */
        public void setIsFriend(int isFriend) {
            this.isFriend = isFriend;
        }
    }
}
