/*
 * Holds the comment the server returns after one is posted: its evaluateId, text and time, and the
 * author's id, nickname, head picture, level and isRecommend. Every field is read-only through
 * this class.
 */
package tsou.com.equipmentonline.home.bean;

/**
 * 发表评论返回的评论实体
 */

public class Commit {

    private long evaluateId;
    private String evaluateContent;
    private String evaluateTime;
    private String headUrl;
    private String level;
    private String nickName;
    private long userId;
    private int isRecommend;

    public long getEvaluateId() {
        return evaluateId;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public String getLevel() {
        return level;
    }

    public String getNickName() {
        return nickName;
    }

    public long getUserId() {
        return userId;
    }

    public int getIsRecommend() {
        return isRecommend;
    }
}
