/*
 * Holds the reply the server returns after a comment is answered. Its six fields match
 * InfoAndBBS.EvaluateListBean.AnswerListBean by name and type, but here they are read-only.
 */
package tsou.com.equipmentonline.home.bean;

/**
 * 回复评论返回的回复实体
 */

public class EvalateAnswe {

    private String answerContent;
    private long answerId;
    private String answerName;
    private String hostName;
    private long replyId;
    private int isHost;

    public String getAnswerContent() {
        return answerContent;
    }

    public long getAnswerId() {
        return answerId;
    }

    public String getAnswerName() {
        return answerName;
    }

    public String getHostName() {
        return hostName;
    }

    public long getReplyId() {
        return replyId;
    }

    public int getIsHost() {
        return isHost;
    }
}
