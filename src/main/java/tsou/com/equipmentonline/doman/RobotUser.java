/*
 * An EaseUser whose username is lowercased before the parent constructor receives it.
 */
package tsou.com.equipmentonline.doman;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * 机器人
 */
public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }
}
