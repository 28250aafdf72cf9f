/*
 * Holds one study entry: the article's own fields, the author's head picture, nick name and level,
 * and read and evaluation counts. Every field is private and only has a getter, so an entry cannot
 * be changed once it is filled. createTime stays a string and content stays the text received.
 */
package tsou.com.equipmentonline.home.bean;

/**
 * 学习实体: an official study article or a user's experience post.
 */
public class Study {

    private long studyId;
    private String title;
    private String headUrl;
    private String createTime;
    private String userHeadUrl;
    private String nickName;
    private String level;
    private String content;
    private int readTotal;
    private int evaluateTotal;

    public long getStudyId() {
        return studyId;
    }

    public String getTitle() {
        return title;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUserHeadUrl() {
        return userHeadUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLevel() {
        return level;
    }

    public String getContent() {
        return content;
    }

    public int getReadTotal() {
        return readTotal;
    }

    public int getEvaluateTotal() {
        return evaluateTotal;
    }
}
