package tsou.com.equipmentonline.home.bean;

/**
 * 供应商旗下的设备实体: the same fields as a row of the equipment list.
 */

public class CompanyEquipment extends Equipment.EquipListBean {
}
