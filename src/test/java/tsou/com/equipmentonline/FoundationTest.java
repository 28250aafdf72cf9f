/*
 * Checks two rules the app depends on everywhere: a login fills the local greenDAO tables, and a
 * reply with a status other than 1 shows the server's message while the current screen stays open.
 * The first test reads the user row back by the ticket that login saved in preferences, and reads
 * contact rows back by IM id. The second test walks from login to registration and submits a phone
 * number that is already taken.
 */
package tsou.com.equipmentonline;

import android.content.Context;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tsou.com.equipmentonline.bean.FriendListBean;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.login.LoginActivity;
import tsou.com.equipmentonline.login.RegisteredActivity;
import tsou.com.equipmentonline.utils.SPUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules every job stands on: the greenDAO store filled at login, and RxUtils.handleResult with
 * ErrorHandleSubscriber (status 1 hands the data on, any other status toasts the server's message).
 */
public class FoundationTest extends AppTestCase {

    @Test
    public void loginStoresTheUserUnderItsTicketAndTheFriendsUnderTheirImIds() {
        login("13800000001", "123456");
        Context ctx = RuntimeEnvironment.getApplication();
        // The ticket that login wrote to preferences is the key the user row is stored under.
        String ticket = (String) SPUtils.get(ctx, "ticket", "");

        UserInfo me = UserInfoDaoOpe.queryForUserTicket(ctx, ticket);
        assertEquals("13800000001", me.getPhone());
        assertEquals(1L, me.getUserId());
        assertEquals("u13800000001", me.getHximId());
        assertEquals("装备达人", me.getNickName());
        // One extra character must miss, so the lookup matches the whole ticket and does not
        // return just any stored user.
        assertNull(UserInfoDaoOpe.queryForUserTicket(ctx, ticket + "x"));

        FriendListBean self = FriendListDaoOpe.queryForHxId(ctx, "u13800000001");
        // The logged-in user also gets a contact row under its own IM id, with isFriend 0, while
        // the friend below has 10.
        assertEquals(0, self.getIsFriend());
        assertEquals(1L, self.getUserId());
        FriendListBean friend = FriendListDaoOpe.queryForHxId(ctx, "u13800000002");
        assertEquals(10, friend.getIsFriend());
        assertEquals(2L, friend.getUserId());
        assertEquals("13800000002", friend.getPhone());
        assertEquals("新手小王", friend.getNickName());
        // An IM id that is not among the login's contacts has no row.
        assertNull(FriendListDaoOpe.queryForHxId(ctx, "u13800000003"));
    }

    @Test
    public void aStatusOtherThanOneToastsTheServersMessageAndStopsTheJob() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_registered);
        RegisteredActivity reg = next(RegisteredActivity.class);
        type(reg, R.id.et_phone, "13800000002");
        type(reg, R.id.et_verification_code, "1234");
        type(reg, R.id.et_password, "abc123");
        click(reg, R.id.tv_register);
        // The server rejects the already registered number, and its message text appears unchanged
        // as the toast.
        waitForToast("该手机号已注册");
        // The failing status stops the job before the screen finishes or sets a result, so the
        // user stays on the form.
        assertFalse(reg.isFinishing());
        assertNull(shadowOf(reg).getResultIntent());
    }
}
