/*
 * Holds one recommend-list response as two lists, one of recommended companies and one of
 * information items. Each list element is a plain nested bean whose private fields are only read
 * through getters; nothing here sets or checks them.
 */
package tsou.com.equipmentonline.recommend.bean;

import java.util.List;

/**
 * Recommend list (RecomService.getBBSList): recommended companies first, then information items.
 */
public class Recommend {
    /**
     * Neither list is initialised here, so its getter returns null when no value was set; callers
     * must check before iterating.
     */
    private List<CompanyListBean> companyList;
    private List<InfomationListBean> infomationList;

    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    public List<InfomationListBean> getInfomationList() {
        return infomationList;
    }

    /**
     * isFollow: 20 not followed, anything else followed.
     */
    public static class CompanyListBean {
        private String headUrl;
        private String company;
        private String phone;
        private int isFollow;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getCompany() {
            return company;
        }

        public String getPhone() {
            return phone;
        }

        public int getIsFollow() {
            return isFollow;
        }
    }

    public static class InfomationListBean {
        private String headUrl;
        private String title;
        private String origin;
        private int evaluateTotal;
        private int collectionTotal;

        public String getHeadUrl() {
            return headUrl;
        }

        public String getTitle() {
            return title;
        }

        public String getOrigin() {
            return origin;
        }

        public int getEvaluateTotal() {
            return evaluateTotal;
        }

        public int getCollectionTotal() {
            return collectionTotal;
        }
    }
}
