/*
 * Plain data holder with seven fields: a text summary, a numeric id, a type string, two URL
 * strings, a read count and a title. Each field has a getter and setter with no checks, so unset
 * strings read as null and numbers as zero.
 */
package tsou.com.equipmentonline.home.bean;

public class Entertainment {

    private String biref;
    /**
     * The id is a long, so values beyond the int range are kept intact.
     */
    private long disportId;
    private String disportType;
    private String headUrl;
    private String outUrl;
    /**
     * Stays 0 until setReadTotal assigns it.
     */
    private int readTotal;
    private String title;

    public String getBiref() {
        return biref;
    }

    public void setBiref(String biref) {
        this.biref = biref;
    }

    public long getDisportId() {
        return disportId;
    }

    public void setDisportId(long disportId) {
        this.disportId = disportId;
    }

    public String getDisportType() {
        return disportType;
    }

    public void setDisportType(String disportType) {
        this.disportType = disportType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getOutUrl() {
        return outUrl;
    }

    public void setOutUrl(String outUrl) {
        this.outUrl = outUrl;
    }

    public int getReadTotal() {
        return readTotal;
    }

    public void setReadTotal(int readTotal) {
        this.readTotal = readTotal;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
