/*
 * Holds the detail page of one piece of equipment: its name, type, company, time, brief,
 * collection and recommend flags, carousel pictures, specification rows and comments. Only the
 * comment part can be changed after creation. setEvaluateList replaces the whole list, and
 * EvaluateListBean has a setter for every field, so a comment entry can be built in code.
 */
package tsou.com.equipmentonline.home.bean;

import java.util.List;

/**
 * 设备详情实体：轮播图片、参数规格、简介及评论
 */

public class EquipmentDetail {

    private String equipName;
    private String typeName;
    private String company;
    private String createTime;
    /**
     * The field is named equipBiref, and its getter keeps the same spelling.
     */
    private String equipBiref;
    private int isCollection;
    private int isRecommend;
    /**
     * Picture URLs of the card carousel.
     */
    private List<String> replayList;
    /**
     * Each entry is one specification row made of an attrName and an attrKey.
     */
    private List<SpecListBean> specList;
    private List<EvaluateListBean> evaluateList;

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

    public String getEquipBiref() {
        return equipBiref;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public List<String> getReplayList() {
        return replayList;
    }

    public List<SpecListBean> getSpecList() {
        return specList;
    }

    public List<EvaluateListBean> getEvaluateList() {
        return evaluateList;
    }

    /**
     * Replaces the list reference. To add a single comment instead, append to the list that
     * getEvaluateList returns, which must not be null.
     */
    public void setEvaluateList(List<EvaluateListBean> evaluateList) {
        this.evaluateList = evaluateList;
    }

    /**
     * Holds one specification row. Both fields are read-only.
     */
    public static class SpecListBean {
        private String attrName;
        private String attrKey;

        public String getAttrName() {
            return attrName;
        }

        public String getAttrKey() {
            return attrKey;
        }
    }

    /**
     * Holds one comment on the equipment. Unlike InfoAndBBS.EvaluateListBean it has no evaluateId
     * and no answerList, so comments here cannot carry replies; in their place it has isRecommend.
     */
    public static class EvaluateListBean {
        private long userId;
        private String headUrl;
        private String nickName;
        private String level;
        private String evaluateContent;
        private String evaluateTime;
        private int isRecommend;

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

        public int getIsRecommend() {
            return isRecommend;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }
    }
}
