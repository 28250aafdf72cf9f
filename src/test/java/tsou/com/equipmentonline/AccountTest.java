/*
 * Drives the account flows end to end through the real screens, against the server that
 * AppTestCase starts. It covers splash routing by saved ticket, auth status and links,
 * registration with its code countdown and input checks, login with what it saves locally and in
 * the chat client, password reset, and the sign-out before the login screen reopens. Each test
 * clicks and types, waits with waitUntil or next for background replies, and checks the screens
 * opened, toasts, shared preferences, the local database and the server's own state.
 */
package tsou.com.equipmentonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;

import tsou.com.equipmentonline.chat.ContactListFragment;
import tsou.com.equipmentonline.chat.ConversationListFragment;
import tsou.com.equipmentonline.fragment.HomeFragment;
import tsou.com.equipmentonline.fragment.MeFragment;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.BBSDetailActivity;
import tsou.com.equipmentonline.home.SupplierDetailActivity;
import tsou.com.equipmentonline.login.ForgetPasswordActivity;
import tsou.com.equipmentonline.login.LoginActivity;
import tsou.com.equipmentonline.login.RegisteredActivity;
import tsou.com.equipmentonline.me.RealNameActivity;
import tsou.com.equipmentonline.shareHall.actvity.ShareInfoActivity;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.StringUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start and the account jobs: splash routing, register, log in, forgot password, real name and
 * links into the splash, each driven through the real screens against the stand-in server.
 */
public class AccountTest extends AppTestCase {


    @Test
    public void startWithoutTicketSignsTheChatOutAndOpensLogin() {
        // Logging the chat in first gives the splash something to sign out; waitForIdle lets that
        // login settle before the check.
        EMClient.getInstance().login("u13800000001", "hx123456", null);
        EMClient.getInstance().waitForIdle();
        assertTrue(AppHelper.getInstance().isLoggedIn());

        SplashActivity splash = start(SplashActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The splash finishes only after its background work, so the test waits for it rather than
        // asserting at once.
        waitUntil(splash::isFinishing);
        assertFalse(AppHelper.getInstance().isLoggedIn());
    }

    @Test
    public void registerSendsACodeChecksTheInputAndHandsPhoneAndPasswordBackToLogin() {
        String phone = freshPhone();
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_registered);
        RegisteredActivity reg = next(RegisteredActivity.class);
        View root = reg.getWindow().getDecorView();

        type(reg, R.id.et_phone, phone);
        click(reg, R.id.tv_get_verification_code);
        waitForToast("验证码发送成功");
        // The newest code request names its purpose before the colon: registration here, password
        // reset later.
        assertTrue(lastCodeRequest().startsWith("regist:"));
        // Right after sending, the button counts down and is disabled; idling the main looper for
        // 60 seconds runs the whole countdown, after which its label and enabled state come back.
        assertEquals("重新获取59s", text(root, R.id.tv_get_verification_code));
        assertFalse(reg.findViewById(R.id.tv_get_verification_code).isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(reg.getString(R.string.get_verification_code), text(root, R.id.tv_get_verification_code));
        assertTrue(reg.findViewById(R.id.tv_get_verification_code).isEnabled());

        type(reg, R.id.et_password, "abc123");
        // With a valid password but no code, the code check speaks first; the passwords 12345 and
        // a 19-digit one then show the allowed length is 6 to 18, and none of these attempts
        // creates the user.
        assertEquals("验证码不能为空", toastOnClick(reg, R.id.tv_register));
        type(reg, R.id.et_verification_code, "1234");
        type(reg, R.id.et_password, "12345");
        assertEquals("密码最少设置六位，最多设置十八位", toastOnClick(reg, R.id.tv_register));
        type(reg, R.id.et_password, "1234567890123456789");
        assertEquals("密码最少设置六位，最多设置十八位", toastOnClick(reg, R.id.tv_register));
        assertNull(server.user(phone));

        submitRegistration(login, reg, phone, "abc123");
        // The server keeps StringUtil.encrypt of the password, not the typed text, and the login
        // screen is refilled from the register screen's result.
        assertEquals(StringUtil.encrypt("abc123"), server.user(phone).passWord);
        assertEquals(phone, text(login.getWindow().getDecorView(), R.id.et_phone));
        assertEquals("abc123", text(login.getWindow().getDecorView(), R.id.et_password));
    }

    @Test
    public void loginSavesTicketAndTimeStoresTheUserLogsTheChatInAndOpensMain() {
        String phone = freshPhone();
        LoginActivity login = registered(phone, "abc123");

        type(login, R.id.et_password, "");
        assertEquals(login.getString(R.string.Password_cannot_be_empty), toastOnClick(login, R.id.tv_login));
        type(login, R.id.et_password, "abc124");
        click(login, R.id.tv_login);
        waitForToast("密码错误");
        // A rejected login saves no ticket, so the key still reads its default.
        assertEquals("", SPUtils.get(ctx(), "ticket", ""));

        type(login, R.id.et_password, "abc123");
        click(login, R.id.tv_login);
        MainActivity main = next(MainActivity.class);
        assertTrue(login.isFinishing());
        String ticket = (String) SPUtils.get(ctx(), "ticket", "");
        // The server's threads change its state, so reads take its lock; the saved ticket must map
        // to this user's id, and the saved loginTime must match the server's.
        synchronized (server.state()) {
            assertEquals((Long) server.user(phone).userId, server.state().tickets.get(ticket));
            assertEquals(server.user(phone).loginTime, SPUtils.get(ctx(), "loginTime", ""));
        }
        assertEquals(phone, UserInfoDaoOpe.queryForUserTicket(ctx(), ticket).getPhone());
        // Login also stores the user by ticket and as a friend under the chat id, which is u
        // followed by the phone, the same id the chat client is logged in as.
        assertEquals(phone, FriendListDaoOpe.queryForHxId(ctx(), "u" + phone).getPhone());
        assertTrue(AppHelper.getInstance().isLoggedIn());
        assertEquals("u" + phone, EMClient.getInstance().getCurrentUser());
        // page throws when the main screen lacks any one of these four pages.
        page(main, HomeFragment.class);
        page(main, ConversationListFragment.class);
        page(main, ContactListFragment.class);
        page(main, MeFragment.class);
    }

    @Test
    public void forgotPasswordSetsANewPasswordViaCodeThatLoginThenTakes() {
        String phone = freshPhone();
        LoginActivity login = registered(phone, "abc123");
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = next(ForgetPasswordActivity.class);
        // The reset screen reuses the register button id under its own label.
        assertEquals("确认", text(forget.getWindow().getDecorView(), R.id.tv_register));

        type(forget, R.id.et_phone, phone);
        click(forget, R.id.tv_get_verification_code);
        waitForToast("验证码发送成功");
        assertTrue(lastCodeRequest().startsWith("password:"));
        type(forget, R.id.et_verification_code, "1234");
        type(forget, R.id.et_password, "new456");
        type(forget, R.id.et_sure_password, "new457");
        // A confirmation that differs is rejected, and the server still holds the old password.
        assertEquals("密码不一致", toastOnClick(forget, R.id.tv_register));
        assertEquals(StringUtil.encrypt("abc123"), server.user(phone).passWord);

        type(forget, R.id.et_sure_password, "new456");
        click(forget, R.id.tv_register);
        waitForToast("密码修改成功");
        waitUntil(forget::isFinishing);
        // Result code 222 carries the new password back; Robolectric does not deliver results
        // between screens built apart, so receiveResult hands it to the login screen.
        assertEquals(222, shadowOf(forget).getResultCode());
        shadowOf(login).receiveResult(forget.getIntent(), 222, shadowOf(forget).getResultIntent());
        assertEquals("new456", text(login.getWindow().getDecorView(), R.id.et_password));

        // The old password now fails and the new one logs in.
        type(login, R.id.et_password, "abc123");
        click(login, R.id.tv_login);
        waitForToast("密码错误");
        type(login, R.id.et_password, "new456");
        click(login, R.id.tv_login);
        next(MainActivity.class);
    }

    @Test
    public void startWithSavedTicketOpensMainOrRealNameByServerStatusAndLoginWhenLoggedInElsewhere() {
        String phone = freshPhone();
        // One login saves a ticket, so each later splash takes the saved-ticket path.
        click(registered(phone, "abc123"), R.id.tv_login);
        next(MainActivity.class);
        start(SplashActivity.class);
        next(MainActivity.class);

        synchronized (server.state()) {
            // Status 20 makes the splash open the real-name screen with that status, and the local
            // copy of the user is updated to match.
            server.user(phone).authStatus = 20;
        }
        start(SplashActivity.class);
        RealNameActivity realName = next(RealNameActivity.class);
        assertEquals(20, realName.getIntent().getIntExtra("authstatus", 0));
        assertEquals("审核未通过", text(realName.getWindow().getDecorView(), R.id.tv_real_name_status));
        String ticket = (String) SPUtils.get(ctx(), "ticket", "");
        assertEquals(20, UserInfoDaoOpe.queryForUserTicket(ctx(), ticket).getAuthStatus());

        synchronized (server.state()) {
            // Changing the server's loginTime so it no longer matches the saved one sends the
            // splash to login, and the chat sign-out finishes some time later.
            server.user(phone).loginTime = server.user(phone).loginTime + "1";
        }
        SplashActivity splash = start(SplashActivity.class);
        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        waitUntil(() -> !AppHelper.getInstance().isLoggedIn());
    }

    @Test
    public void userUnderReviewGetsRealNameFromLoginAndStartAndItsCloseRefillsLogin() {
        // Seed user 13800000003 has auth status 30, so login opens the real-name screen with the
        // typed phone and password as extras and finishes itself.
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, "13800000003");
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        RealNameActivity realName = next(RealNameActivity.class);
        assertEquals(30, realName.getIntent().getIntExtra("authstatus", 0));
        assertEquals("13800000003", realName.getIntent().getStringExtra("name"));
        assertEquals("123456", realName.getIntent().getStringExtra("pwd"));
        assertEquals("待审核", text(realName.getWindow().getDecorView(), R.id.tv_real_name_status));
        assertTrue(login.isFinishing());

        start(SplashActivity.class);
        assertEquals(30, next(RealNameActivity.class).getIntent().getIntExtra("authstatus", 0));

        // The chat service is busy, so the sign-out waits its turn; the login screen waits for it.
        CountDownLatch busy = new CountDownLatch(1);
        // The listener holds the chat client inside onConnected until the latch opens.
        EMConnectionListener holder = new EMConnectionListener() {
            @Override
            public void onConnected() {
                try {
                    busy.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            @Override
            public void onDisconnected(int error) {
            }
        };
        EMClient.getInstance().addConnectionListener(holder);
        EMClient.getInstance().deliverConnected();
        realName.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // While the sign-out waits, no screen has been started yet.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // Opening the latch and removing the listener lets the sign-out finish, after which the
        // login screen opens.
        busy.countDown();
        EMClient.getInstance().removeConnectionListener(holder);
        LoginActivity again = next(LoginActivity.class);
        assertTrue(realName.isFinishing());
        // Signed out before it opened, it stays and forwards nothing to the main screen.
        Intent forwarded = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The login screen may only ask for permissions here; the real-name screen's phone and
        // password are refilled, and another seed user then logs in normally.
        assertTrue(forwarded == null || PackageManager.ACTION_REQUEST_PERMISSIONS.equals(forwarded.getAction()));
        assertEquals("13800000003", text(again.getWindow().getDecorView(), R.id.et_phone));
        assertEquals("123456", text(again.getWindow().getDecorView(), R.id.et_password));
        type(again, R.id.et_phone, "13800000001");
        type(again, R.id.et_password, "123456");
        click(again, R.id.tv_login);
        next(MainActivity.class);
    }

    @Test
    public void linkIntoTheSplashOpensTheDetailScreenWithItsIdAndOneWithoutTypeOrNumberStartsAsUsual() {
        // Type 2 opens the forum detail and type 3 the supplier detail, each with a numeric id;
        // type 1 opens the share info with the id as text.
        assertEquals(2L, link("type=2&id=2", BBSDetailActivity.class).getIntent().getLongExtra("forumId", 0));
        assertEquals(3L, link("type=3&id=3", SupplierDetailActivity.class).getIntent().getLongExtra("companyId", 0));
        assertEquals("2", link("type=1&id=2", ShareInfoActivity.class).getIntent().getStringExtra("id"));
        // Without a type, or with an id that is not a number, the splash starts as usual and,
        // lacking a ticket, opens login.
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("equipmentonline://share?id=2"))
                .setClass(ctx(), SplashActivity.class));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        start(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("equipmentonline://share?type=2&id=abc"))
                .setClass(ctx(), SplashActivity.class));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private <T extends Activity> T link(String query, Class<T> detail) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("equipmentonline://share?" + query));
        // First checks that the manifest routes the VIEW link to the splash, then that the splash
        // hands off to the detail screen and finishes.
        assertEquals(SplashActivity.class.getName(),
                ctx().getPackageManager().resolveActivity(view, 0).activityInfo.name);
        SplashActivity splash = start(SplashActivity.class, view.setClass(ctx(), SplashActivity.class));
        T screen = next(detail);
        assertTrue(splash.isFinishing());
        return screen;
    }

    /** A fresh account registered through the register screen; the login screen holds its phone and password. */
    private LoginActivity registered(String phone, String pwd) {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_registered);
        RegisteredActivity reg = next(RegisteredActivity.class);
        type(reg, R.id.et_phone, phone);
        type(reg, R.id.et_verification_code, "1234");
        submitRegistration(login, reg, phone, pwd);
        return login;
    }

    private void submitRegistration(LoginActivity login, RegisteredActivity reg, String phone, String pwd) {
        type(reg, R.id.et_password, pwd);
        click(reg, R.id.tv_register);
        waitForToast("注册成功");
        waitUntil(reg::isFinishing);
        // Registration ends the screen with code 222 and the phone and password as extras;
        // receiveResult passes that to the login screen as Android would.
        assertEquals(222, shadowOf(reg).getResultCode());
        Intent result = shadowOf(reg).getResultIntent();
        assertEquals(phone, result.getStringExtra("phone"));
        assertEquals(pwd, result.getStringExtra("pwd"));
        shadowOf(login).receiveResult(reg.getIntent(), 222, result);
    }

    private static String toastOnClick(Activity activity, int id) {
        // Clearing toasts first means a click that shows none returns null rather than an older
        // toast.
        ShadowToast.reset();
        click(activity, id);
        return ShadowToast.getTextOfLatestToast();
    }

    private String lastCodeRequest() {
        synchronized (server.state()) {
            List<String> requests = server.state().codeRequests;
            // Throws if no code was requested since the reset.
            return requests.get(requests.size() - 1);
        }
    }

    private static Context ctx() {
        return RuntimeEnvironment.getApplication();
    }

    private static String freshPhone() {
        // 139 followed by eight zero-padded random digits; for example, 4521 gives 13900004521.
        return String.format("139%08d", new Random().nextInt(100000000));
    }
}
