/*
 * String tags with distinct values, one per event, such as refreshing user data, sending a photo
 * or real-name changes.
 */
package tsou.com.equipmentonline;

public interface EvenBusTag {
    String EQUIPMENT_NUM = "equipment_num";
    String REFRESH_MYDETA = "refresh_my_data";
    String REFRESH_OFF = "refresh_bbs";
    String SENDPHOTO = "send_photo";
    String REFRESH_USER_DETAIL = "refresh_user_detail";
    String REALNAME = "real_name";
}
