package tsou.com.equipmentonline.base;

/**
 * Plain reply of the new server: only the status code (200 = success).
 */
public class BaseBean {

    private int code;

    public int getCode() {
        return code;
    }
}
