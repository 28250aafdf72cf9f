/*
 * Holds one page of a supplier list. companyTotal is the overall count, kept apart from
 * companyList, which holds just this page's companies. Only isFollow can be changed, which lets a
 * screen update a row after a follow or unfollow without reloading.
 */
package tsou.com.equipmentonline.home.bean;

import java.util.List;

/**
 * 供应商列表实体: one page of companies and the total count.
 */
public class Supplier {

    private int companyTotal;
    private List<CompanyListBean> companyList;

    public int getCompanyTotal() {
        return companyTotal;
    }

    public List<CompanyListBean> getCompanyList() {
        return companyList;
    }

    public static class CompanyListBean {
        private long companyId;
        private String headUrl;
        private String company;
        private String phone;
        private int isFollow;

        public long getCompanyId() {
            return companyId;
        }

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

        public void setIsFollow(int isFollow) {
            this.isFollow = isFollow;
        }
    }
}
