/*
 * Holds the detail of an article, study item or forum post together with its comment thread. The
 * thread has three levels: this object, one EvaluateListBean for each comment, and an
 * AnswerListBean for each reply under a comment. Only the thread can be changed after creation;
 * the top-level fields have getters only. The fields of EvalateAnswe match AnswerListBean exactly,
 * and Commit shares every EvaluateListBean field except answerList. Their values can therefore be
 * copied in through the setters, so a new comment or reply can be shown without reloading.
 */
package tsou.com.equipmentonline.home.bean;

import java.util.List;

/**
 * 资讯、学习、论坛详情实体（含评论及回复）
 */

public class InfoAndBBS {

    private String title;
    private String createTime;
    private String content;
    private String origin;
    private int isCollection;
    /**
     * The top level names its author picture userHeadUrl, while the nested comments use headUrl.
     */
    private String userHeadUrl;
    private String nickName;
    private String level;
    private int noteType;
    /**
     * This is the id of the item's own author, kept apart from the userId of each comment.
     */
    private long sourceUserId;
    /**
     * This is a type of its own, separate from BBS.MediaListBean, although the two have the same
     * two fields.
     */
    private List<MediaListBean> mediaList;
    private List<EvaluateListBean> evaluateList;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public String getOrigin() {
        return origin;
    }

    public int getIsCollection() {
        return isCollection;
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

    public int getNoteType() {
        return noteType;
    }

    public long getSourceUserId() {
        return sourceUserId;
    }

    public List<MediaListBean> getMediaList() {
        return mediaList;
    }

    public List<EvaluateListBean> getEvaluateList() {
        return evaluateList;
    }

    /**
     * Replaces the list reference. Appending a comment instead needs getEvaluateList to return a
     * non-null list.
     */
    public void setEvaluateList(List<EvaluateListBean> evaluateList) {
        this.evaluateList = evaluateList;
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

    /**
     * Holds one comment in the thread. evaluateId identifies it, and answerList holds the replies
     * made under it.
     */
    public static class EvaluateListBean {
        private long evaluateId;
        private long userId;
        private String headUrl;
        private String nickName;
        private String level;
        private String evaluateContent;
        private String evaluateTime;
        /**
         * Can be null when a comment has no replies. Callers that append should check for null
         * first, or set a new list with setAnswerList.
         */
        private List<AnswerListBean> answerList;

        public long getEvaluateId() {
            return evaluateId;
        }

        public void setEvaluateId(long evaluateId) {
            this.evaluateId = evaluateId;
        }

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getEvaluateContent() {
            return evaluateContent;
        }

        public void setEvaluateContent(String evaluateContent) {
            this.evaluateContent = evaluateContent;
        }

        public String getEvaluateTime() {
            return evaluateTime;
        }

        public void setEvaluateTime(String evaluateTime) {
            this.evaluateTime = evaluateTime;
        }

        public List<AnswerListBean> getAnswerList() {
            return answerList;
        }

        /**
         * Replaces the reply list as a whole, for example with a new list when getAnswerList
         * returned null.
         */
        public void setAnswerList(List<AnswerListBean> answerList) {
            this.answerList = answerList;
        }

        /**
         * Holds one reply under a comment. answerName and hostName are two separate names kept on
         * each reply. EvalateAnswe has the same fields, so its values can be copied here field by
         * field.
         */
        public static class AnswerListBean {
            private long answerId;
            private String answerName;
            private String hostName;
            private String answerContent;
            /**
             * replyId and isHost are set and read as given; this class does not interpret them.
             */
            private long replyId;
            private int isHost;

            public long getAnswerId() {
                return answerId;
            }

            public void setAnswerId(long answerId) {
                this.answerId = answerId;
            }

            public String getAnswerName() {
                return answerName;
            }

            public void setAnswerName(String answerName) {
                this.answerName = answerName;
            }

            public String getHostName() {
                return hostName;
            }

            public void setHostName(String hostName) {
                this.hostName = hostName;
            }

            public String getAnswerContent() {
                return answerContent;
            }

            public void setAnswerContent(String answerContent) {
                this.answerContent = answerContent;
            }

            public long getReplyId() {
                return replyId;
            }

            public void setReplyId(long replyId) {
                this.replyId = replyId;
            }

            public int getIsHost() {
                return isHost;
            }

            public void setIsHost(int isHost) {
                this.isHost = isHost;
            }
        }
    }
}
