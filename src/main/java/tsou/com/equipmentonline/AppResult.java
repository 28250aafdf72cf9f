/*
 * Distinct integer codes from 222 to 228, each naming one result case such as registering,
 * signature or refresh.
 */
package tsou.com.equipmentonline;

public interface AppResult {
    //去注册
    int GO_REGISTERED =222;
    //获取签名
    int GET_SIGNATURE = 223;
    //获取选择机型
    int GET_SELECT_MODEL = 224;

    //登陆刷新
    int REFRESH_OFF = 225;

    int ADD_FRIEND_SUCCESS = 226;
    int REFRESH_ME = 227;

    int REFRESH_ADD_EQUIP = 228;
}
