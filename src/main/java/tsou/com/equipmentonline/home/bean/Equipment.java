/*
 * Holds one page of the equipment list. equipTotal is a separate count from the size of equipList.
 * EquipListBean is the row type, and CompanyEquipment extends it, so adding or renaming a field
 * here also changes the supplier's equipment rows.
 */
package tsou.com.equipmentonline.home.bean;

import java.util.List;

/**
 * 设备列表实体：设备总数和当前页的设备
 */

public class Equipment {

    private int equipTotal;
    private List<EquipListBean> equipList;

    public int getEquipTotal() {
        return equipTotal;
    }

    public List<EquipListBean> getEquipList() {
        return equipList;
    }

    /**
     * Every field is read-only through this class, and the row carries only list data; the full
     * detail is EquipmentDetail.
     */
    public static class EquipListBean {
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
}
