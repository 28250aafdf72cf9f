/*
 * Models the reply of the personal-source list as one bean whose fields cover every list kind,
 * with a nested row type for each kind. A reply fills only the list and total that match its
 * request type; the rest keep Java defaults (null lists, zero totals), so a reader picks the
 * getter by the type it asked for. Rows are read through getters only, except the friend flag on a
 * fan row, which can be changed in place.
 */
package tsou.com.equipmentonline.me.bean;

import java.util.List;

/**
 * 我的收藏/关注/粉丝/帖子/展厅: the reply of the "my source" list. The request type decides which
 * list and total are filled: 10 postList, 20 showList, 30 collectionList + myInformationTotal,
 * 40 collectionList + myEquipTotal, 50 followList + myUserTotal, 60 followList + myCompanyTotal,
 * 70 fansList + myFansTotal.
 */
public class MyCollect {

    /**
     * Shared by request types 30 and 40, so its rows may be information or equipment; the caller
     * knows which from the type it sent.
     */
    private List<CollectionListBean> collectionList;
    /**
     * Count of collected equipment; it stays 0 when the reply is for another type, so 0 alone does
     * not mean an empty collection.
     */
    private int myEquipTotal;
    private int myInformationTotal;
    private List<FansListBean> fansList;
    private int myFansTotal;
    /**
     * Shared by types 50 and 60: users and suppliers arrive in the same row type, told apart by
     * whether userId or companyId is filled.
     */
    private List<FollowListBean> followList;
    private int myCompanyTotal;
    private int myUserTotal;
    private List<ShowListBean> showList;
    private List<PostListBean> postList;

    public List<CollectionListBean> getCollectionList() {
        return collectionList;
    }

    public int getMyEquipTotal() {
        return myEquipTotal;
    }

    public int getMyInformationTotal() {
        return myInformationTotal;
    }

    public List<FansListBean> getFansList() {
        return fansList;
    }

    public int getMyFansTotal() {
        return myFansTotal;
    }

    public List<FollowListBean> getFollowList() {
        return followList;
    }

    public int getMyCompanyTotal() {
        return myCompanyTotal;
    }

    public int getMyUserTotal() {
        return myUserTotal;
    }

    public List<ShowListBean> getShowList() {
        return showList;
    }

    public List<PostListBean> getPostList() {
        return postList;
    }

    /**
     * A collected equipment (equipId and the equipment fields) or a collected information
     * (informationId, title, origin); both share the counts and headUrl.
     */
    public static class CollectionListBean {
        /**
         * Image shown for either row kind.
         */
        private String headUrl;
        /**
         * 10 means recommended.
         */
        private int isRecommend;
        private String typeName;
        private String equipName;
        private String company;
        private String createTime;
        private int evaluateTotal;
        private int collectionTotal;
        /**
         * Set on equipment rows; on information rows the reply carries informationId instead, and
         * this keeps its default 0 unless sent.
         */
        private long equipId;
        private String title;
        private String origin;
        private long informationId;

        public String getHeadUrl() {
            return headUrl;
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public String getTypeName() {
            return typeName;
        }

        public String getEquipName() {
            return equipName;
        }

        public String getCompany() {
            return company;
        }

        public String getCreateTime() {
            return createTime;
        }

        public int getEvaluateTotal() {
            return evaluateTotal;
        }

        public int getCollectionTotal() {
            return collectionTotal;
        }

        public long getEquipId() {
            return equipId;
        }

        public String getTitle() {
            return title;
        }

        public String getOrigin() {
            return origin;
        }

        public long getInformationId() {
            return informationId;
        }
    }

    /**
     * A user who follows me. isFriend 10 means already a chat friend; identity 1 hides the phone.
     */
    public static class FansListBean {
        private String headUrl;
        private int isFriend;
        private String nickName;
        private int identity;
        private String phone;
        private long userId;
        private String hximId;

        public String getHeadUrl() {
            return headUrl;
        }

        public int getIsFriend() {
            return isFriend;
        }

        /**
         * The one setter in these beans, so a fan row's friend state can be switched to 10
         * locally; the change lives only in this object until the list is fetched again.
         */
        public void setIsFriend(int isFriend) {
            this.isFriend = isFriend;
        }

        public String getNickName() {
            return nickName;
        }

        public int getIdentity() {
            return identity;
        }

        public String getPhone() {
            return phone;
        }

        public long getUserId() {
            return userId;
        }

        public String getHximId() {
            return hximId;
        }
    }

    /**
     * A followed user (userId) or a followed supplier (companyId).
     */
    public static class FollowListBean {
        private String headUrl;
        private String name;
        private String phone;
        private int identity;
        private long userId;
        /**
         * 0 on rows for a followed user; userId likewise stays 0 on supplier rows.
         */
        private long companyId;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getIdentity() {
            return identity;
        }

        public long getUserId() {
            return userId;
        }

        public long getCompanyId() {
            return companyId;
        }
    }

    /**
     * One exhibition-hall photo.
     */
    public static class ShowListBean {
        /**
         * The only field of a hall photo row; showList carries no total, unlike the other lists.
         */
        private String displayUrl;

        public String getDisplayUrl() {
            return displayUrl;
        }
    }

    /**
     * One of my forum posts. noteType 10 is a picture post, anything else a video post.
     */
    public static class PostListBean {
        /**
         * Decides how mediaList entries are read: for 10, mediaUrl is a picture; otherwise each
         * entry is a video whose firstPicUrl gives a still to show.
         */
        private int noteType;
        /**
         * Null if the reply omits it, so check it before taking the first entry.
         */
        private List<MediaListBean> mediaList;
        private String title;
        private String createTime;
        private String forumType;
        private long forumId;

        public int getNoteType() {
            return noteType;
        }

        public List<MediaListBean> getMediaList() {
            return mediaList;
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

        public long getForumId() {
            return forumId;
        }

        /**
         * A picture, or a video with its first frame in firstPicUrl.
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
