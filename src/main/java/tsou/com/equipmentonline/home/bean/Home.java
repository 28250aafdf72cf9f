/*
 * Plain data holder with six fields: two int counters, a head image URL, a long id, an origin
 * string and a title. Each getter and setter passes the value straight through without checks.
 */
package tsou.com.equipmentonline.home.bean;

/**
 * 首页实体
 */

public class Home {

    /**
     * Both counters default to 0 until their setters assign them.
     */
    private int collectionTotal;
    private int evaluateTotal;
    private String headUrl;
    /**
     * A long id, unlike the int counters.
     */
    private long informationId;
    private String origin;
    private String title;

    public int getCollectionTotal() {
        return collectionTotal;
    }

    public void setCollectionTotal(int collectionTotal) {
        this.collectionTotal = collectionTotal;
    }

    public int getEvaluateTotal() {
        return evaluateTotal;
    }

    public void setEvaluateTotal(int evaluateTotal) {
        this.evaluateTotal = evaluateTotal;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public long getInformationId() {
        return informationId;
    }

    public void setInformationId(long informationId) {
        this.informationId = informationId;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
