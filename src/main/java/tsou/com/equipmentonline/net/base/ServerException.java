/*
 * Checked exception for a server error, carrying the status code, a raw message and a separate
 * message meant for the user.
 */
package tsou.com.equipmentonline.net.base;

/**
 * description: retrofit请求的异常
 * <p/>
 * <br>
 */
public class ServerException extends Exception {
    /**
     * error Code
     */
    private int mStatus;

    /**
     * msg
     */
    private String mMsg;

    /**
     * 展示给用户的提示信息
     */
    private String mShowMessage;

    public String getShowMessage() {
        return mShowMessage;
    }

    public String getMsg() {
        return mMsg;
    }

    /**
     * The raw message goes to Exception as well, so getMessage() and getMsg() return the same
     * text.
     */
    public ServerException(String message, int status, String showMessage) {
        super(message);
        this.mStatus = status;
        this.mMsg = message;
        this.mShowMessage = showMessage;
    }

    public int getStatus() {
        return mStatus;
    }

}
