/*
 * Holds another user's profile, their relation flags to the viewer, a post count with a list of
 * posts, and the pictures of their exhibition hall. No field has a setter, so a change to the
 * friend or follow state has to be kept outside this object or reloaded. Lists may be null if they
 * were never filled, and callers should check them.
 */
package tsou.com.equipmentonline.home.bean;

import java.util.List;

/**
 * 用户详情实体: another user's profile, their posts and the pictures of their exhibition hall.
 */
public class UserDetail {

    private long userId;
    private String hximId;
    private String headUrl;
    private String nickName;
    private String phone;
    private String email;
    private String city;
    private String level;
    private String sign;
    private int identity;
    private int isFriend;
    private int isFollow;
    /**
     * Kept apart from postList, and nothing here keeps it equal to postList's size.
     */
    private int postTotal;
    private List<PostListBean> postList;
    private List<ShowListBean> showList;

    public long getUserId() {
        return userId;
    }

    public String getHximId() {
        return hximId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public String getCity() {
        return city;
    }

    public String getLevel() {
        return level;
    }

    public String getSign() {
        return sign;
    }

    public int getIdentity() {
        return identity;
    }

    public int getIsFriend() {
        return isFriend;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public int getPostTotal() {
        return postTotal;
    }

    public List<PostListBean> getPostList() {
        return postList;
    }

    public List<ShowListBean> getShowList() {
        return showList;
    }

    /**
     * Has the same fields as Search.ForumListBean but is a separate type, so values cannot be
     * passed between the two. mediaList may be null or empty.
     */
    public static class PostListBean {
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
         * A nested type of its own, distinct from Search.ForumListBean.MediaListBean even though
         * the fields match.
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

    /**
     * One picture of the exhibition hall, holding just its URL.
     */
    public static class ShowListBean {
        private String displayUrl;

        public String getDisplayUrl() {
            return displayUrl;
        }
    }
}
