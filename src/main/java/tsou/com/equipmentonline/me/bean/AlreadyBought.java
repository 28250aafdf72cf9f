package tsou.com.equipmentonline.me.bean;

/**
 * 已购设备: one row of the bought-equipment list. createTime is "y-m-d" or blank.
 */
public class AlreadyBought {

    /**
     * Held as a long because it travels as the "id" extra that is read with getLongExtra.
     */
    private long id;
    private String name;
    private String manufacturer;
    private String model;
    private String createTime;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getModel() {
        return model;
    }

    public String getCreateTime() {
        return createTime;
    }
}
