/*
 * Holds one search response as six lists, one per kind of hit, and each element is a nested bean
 * with its own id and display fields. Fields are never assigned inside these classes, so a list
 * stays null unless whatever fills the object sets it. Callers should check each list before
 * iterating. The user and company hits are the only beans with a setter, for their friend or
 * follow flag, so a screen can flip that flag in place after acting on a hit.
 */
package tsou.com.equipmentonline.home.bean;

import java.util.List;

/**
 * 搜索结果实体: one list per section (users, companies, equipment, information, studies, posts).
 */
public class Search {

    /**
     * The six lists are independent: an empty or null list for one kind says nothing about the
     * others.
     */
    private List<UserListBean> userList;
    private List<CompanyListBean> companyList;
    private List<EquipListBean> equipList;
    private List<InformationListBean> informationList;
    private List<StudyListBean> studyList;
    private List<ForumListBean> forumList;

    public List<UserListBean> getUserList() {
        return userList;
    }

    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    public List<EquipListBean> getEquipList() {
        return equipList;
    }

    public List<InformationListBean> getInformationList() {
        return informationList;
    }

    public List<StudyListBean> getStudyList() {
        return studyList;
    }

    public List<ForumListBean> getForumList() {
        return forumList;
    }

    /**
     * Carries two separate ids, the numeric userId and the string hximId, and neither is derived
     * from the other here.
     */
    public static class UserListBean {
        private long userId;
        private String hximId;
        private String nickName;
        private String phone;
        private String headUrl;
        private int identity;
        private int isFriend;

        public long getUserId() {
            return userId;
        }

        public String getHximId() {
            return hximId;
        }

        public String getNickName() {
            return nickName;
        }

        public String getPhone() {
            return phone;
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
         * Changes only this object's flag, so a list row can be redrawn without searching again.
         * Nothing in this class sends the change anywhere.
         */
        public void setIsFriend(int isFriend) {
            this.isFriend = isFriend;
        }
    }

    /**
     * Has the same fields as Supplier.CompanyListBean but is a distinct type, so a value of one
     * cannot be passed where the other is expected.
     */
    public static class CompanyListBean {
        private long companyId;
        private String headUrl;
        private String company;
        private String phone;
        private int isFollow;

        public long getCompanyId() {
            return companyId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getCompany() {
            return company;
        }

        public String getPhone() {
            return phone;
        }

        public int getIsFollow() {
            return isFollow;
        }

        /**
         * Local update of the follow flag only. A fresh search replaces this object and its value.
         */
        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }
    }

    /**
     * createTime stays the string received and is never parsed into a date here. The evaluation
     * and collection totals are plain ints read as given.
     */
    public static class EquipListBean {
        private long equipId;
        private String headUrl;
        private String equipName;
        private String typeName;
        private String company;
        private String createTime;
        private int isRecommend;
        private int evaluateTotal;
        private int collectionTotal;

        public long getEquipId() {
            return equipId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getEquipName() {
            return equipName;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getCompany() {
            return company;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public int getEvaluateTotal() {
            return evaluateTotal;
        }

        public int getCollectionTotal() {
            return collectionTotal;
        }
    }

    /**
     * An information hit has the same fields as a home feed item.
     */
    public static class InformationListBean extends Home {
    }

    /**
     * A study hit keeps only the list fields: id, picture, title, time and read count.
     */
    public static class StudyListBean {
        private long studyId;
        private String headUrl;
        private String title;
        private String createTime;
        private int readTotal;

        public long getStudyId() {
            return studyId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getReadTotal() {
            return readTotal;
        }
    }

    /**
     * Has the same fields as UserDetail.PostListBean but is a separate type. mediaList can be null
     * or empty for a post without media, so check it before taking the first item.
     */
    public static class ForumListBean {
        private long forumId;
        private int noteType;
        private String title;
        private String createTime;
        private String forumType;
        private List<MediaListBean> mediaList;

        public long getForumId() {
            return forumId;
        }

        public int getNoteType() {
            return noteType;
        }

        public String getTitle() {
            return title;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getForumType() {
            return forumType;
        }

        public List<MediaListBean> getMediaList() {
            return mediaList;
        }

        /**
         * Holds two URLs per media item, and nothing here ties one to the other.
         */
        public static class MediaListBean {
            private String mediaUrl;
            private String firstPicUrl;

            public String getMediaUrl() {
                return mediaUrl;
            }

            public String getFirstPicUrl() {
                return firstPicUrl;
            }
        }
    }
}
