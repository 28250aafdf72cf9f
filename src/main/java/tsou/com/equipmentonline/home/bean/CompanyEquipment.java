package tsou.com.equipmentonline.home.bean;

/**
 * 供应商旗下的设备实体
 */

public class CompanyEquipment {

    private long equipId;
    private String headUrl;
    private String typeName;
    private String equipName;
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
