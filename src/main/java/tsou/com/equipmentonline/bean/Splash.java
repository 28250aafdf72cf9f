package tsou.com.equipmentonline.bean;

/**
 * Reply of the last-login-time check made by the splash screen.
 */
public class Splash {

    /** Login time the server holds for the ticket; equal to the saved one while the session is current. */
    private String time;
    /** Real-name status: 10 verified, 20 and 30 pending or refused, anything else not submitted. */
    private int authStatus;

    public String getTime() {
        return time;
    }

    public int getAuthStatus() {
        return authStatus;
    }
}
