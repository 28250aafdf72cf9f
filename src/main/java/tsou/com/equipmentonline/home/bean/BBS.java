/*
 * Holds one row of the forum post list: the author's picture, nickname and level, the post's
 * title, content, time and type, its media, its comment count and a follow flag. MediaListBean
 * pairs a mediaUrl with a firstPicUrl.
 */
package tsou.com.equipmentonline.home.bean;

import java.util.List;

/**
 * 论坛帖子列表实体
 */

public class BBS {

    private long forumId;
    private String headUrl;
    private String nickName;
    private String level;
    private String createTime;
    private String title;
    private String content;
    private int noteType;
    /**
     * This is BBS's own MediaListBean, a separate type from InfoAndBBS.MediaListBean even though
     * the fields are the same.
     */
    private List<MediaListBean> mediaList;
    private String forumType;
    private int evaluateTotal;
    /**
     * isFollow is the only field this class lets callers change, so a follow or unfollow can
     * update the row in place without reloading it.
     */
    private int isFollow;

    public long getForumId() {
        return forumId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLevel() {
        return level;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getNoteType() {
        return noteType;
    }

    public List<MediaListBean> getMediaList() {
        return mediaList;
    }

    public String getForumType() {
        return forumType;
    }

    public int getEvaluateTotal() {
        return evaluateTotal;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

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
