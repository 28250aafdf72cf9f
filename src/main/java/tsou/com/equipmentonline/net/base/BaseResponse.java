/*
 * Generic envelope for server replies: a numeric status, a message for display and a typed payload
 * that callers read once success() holds.
 */
package tsou.com.equipmentonline.net.base;

import java.io.Serializable;

/**
 * description: 数据解析的基类
 * <p/>
 * <br>
 */
public class BaseResponse<T> implements Serializable {

    public int status;

    public String showMessage;

    public T data;

    // 获取data
    public T getData() {
        return data;
    }

    public boolean success(){

        // Only status 1 counts as success; every other value, 0 included, is a failure.
        return  status == 1;
    }

    @Override
    public String toString() {
        return "BaseResponse{" +
                "status='" + status + '\'' +
                ", showMessage='" + showMessage + '\'' +
                ", data=" + data +
                '}';
    }
}
