package tsou.com.equipmentonline.me.bean;

/**
 * 我的--设备
 */

public class EquipmentNum {

    /**
     * 设备数量
     */
    public int num;
    /**
     * 设备类型
     */
    public int type;
}
