/*
 * Robolectric tests that drive the Me tab and the screens it opens, run against a stub server
 * whose `Store` state the tests read and change under its lock. Each test first gets a logged-in
 * `MainActivity`, either by registering a new account with `fresh` or by logging in with `login`.
 * It then moves between screens with tab selection, `next` and clicks, and types into fields.
 * Before asserting, it waits with `waitUntil` or `waitForToast` for the asynchronous replies, then
 * checks views, server account fields and the local `UserInfo` row. When a started screen
 * finishes, `back` must be called so that its result reaches the screen that opened it. `phone`
 * always holds the number of the latest registration.
 */
package tsou.com.equipmentonline;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.zaaach.citypicker.CityPickerActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import stub.server.Store;
import tsou.com.equipmentonline.bean.UserInfo;
import tsou.com.equipmentonline.fragment.MeFragment;
import tsou.com.equipmentonline.greendao.db.FriendListDaoOpe;
import tsou.com.equipmentonline.greendao.db.UserInfoDaoOpe;
import tsou.com.equipmentonline.home.WebViewDataActivity;
import tsou.com.equipmentonline.login.LoginActivity;
import tsou.com.equipmentonline.login.RegisteredActivity;
import tsou.com.equipmentonline.me.AboutUsActivity;
import tsou.com.equipmentonline.me.ChangePasswordActivity;
import tsou.com.equipmentonline.me.ChangePhoneActivity;
import tsou.com.equipmentonline.me.ChangeQqActivity;
import tsou.com.equipmentonline.me.EmailActivity;
import tsou.com.equipmentonline.me.FeedbackActivity;
import tsou.com.equipmentonline.me.PersonalDataActivity;
import tsou.com.equipmentonline.me.PersonalSettingsActivity;
import tsou.com.equipmentonline.me.RealNameActivity;
import tsou.com.equipmentonline.me.SignatureActivity;
import tsou.com.equipmentonline.utils.DialogUtils;
import tsou.com.equipmentonline.utils.SPUtils;
import tsou.com.equipmentonline.utils.UIUtils;
import tsou.com.equipmentonline.view.SpringProgressView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeProfileTest extends AppTestCase {

    /**
     * Password given to every account made by `register`; the change-password test also uses it as
     * the original password.
     */
    private static final String PWD = "abc123";
    /**
     * Overwritten by each `register` call, so a test that registers twice must copy the earlier
     * number before the second call.
     */
    private String phone;

    @Test
    public void mePageSavesAndShowsTheServerProfile() {
        MainActivity main = fresh();
        View me = mePage(main);
        // A new account has no nickname yet, and the test expects the name view to show the phone
        // number instead.
        assertEquals(phone, text(me, R.id.tv_me_name));
        Store.Account a = server.user(phone);
        // The edits are made while holding the store's monitor, the same lock the other helpers
        // take when they read or write server state.
        synchronized (server.state()) {
            a.nickName = "昵称" + digits(4);
            a.level = "LV" + digits(1);
            a.levelPercentage = 45;
            a.coin = 37;
            a.sign = "签名" + digits(4);
        }
        // Going to tab 0 and back to tab 3 makes the Me page fetch the profile again; the wait
        // below covers that asynchronous reply.
        selectTab(main, 0);
        selectTab(main, 3);
        waitUntil(() -> a.nickName.equals(text(me, R.id.tv_me_name)));
        assertEquals(a.level, text(me, R.id.tv_my_level));
        assertEquals("37", text(me, R.id.tv_my_gold));
        // With a maximum of 100, `levelPercentage` 45 becomes a current count of 45, so the
        // percentage goes straight into the bar.
        SpringProgressView progress = (SpringProgressView) me.findViewById(R.id.springprogressview);
        assertEquals(100f, progress.getMaxCount(), 0f);
        assertEquals(45f, progress.getCurrentCount(), 0f);
        // The description is a `Spanned`: the signature text followed by exactly one `ImageSpan`,
        // whose source and drawable are checked.
        CharSequence dec = ((TextView) me.findViewById(R.id.tv_me_dec)).getText();
        assertTrue(dec.toString().startsWith(a.sign));
        ImageSpan[] icons = ((Spanned) dec).getSpans(0, dec.length(), ImageSpan.class);
        assertEquals(1, icons.length);
        assertEquals("2130903071", icons[0].getSource());
        assertNotNull(icons[0].getDrawable());
        // Drawing the whole page into a bitmap of its own size runs the drawing code, including
        // the span's drawable, so any failure there fails the test.
        me.draw(new Canvas(Bitmap.createBitmap(me.getWidth(), me.getHeight(), Bitmap.Config.ARGB_8888)));
        // The fetched profile is also written to the local database; the coin value is stored
        // there as the string "37".
        UserInfo local = localUser();
        assertEquals(a.nickName, local.getNickName());
        assertEquals("37", local.getCoin());
        assertEquals(45f, local.getLevelPercentage(), 0f);
        assertEquals(a.sign, local.getSign());
    }

    @Test
    public void signInTurnsToSignedAndStaysSoOnTheNextLoad() {
        MainActivity main = fresh();
        View me = mePage(main);
        // Before signing in, the label shows the unsigned text and the frame can be clicked.
        assertEquals("签到", text(me, R.id.tv_sign_in));
        me.findViewById(R.id.fl_sign_in).performClick();
        waitUntil(() -> "已签到".equals(text(me, R.id.tv_sign_in)));
        // Once the sign-in succeeds, the frame is disabled so it cannot be tapped a second time.
        assertFalse(me.findViewById(R.id.fl_sign_in).isEnabled());
        // After signing in, the server account and the local row both hold 10 in `isSignin`.
        assertEquals(10, server.user(phone).isSignin);
        assertEquals(10, localUser().getIsSignin());
        selectTab(main, 0);
        selectTab(main, 3);
        // After the page reloads, the gold count matches the server; the test expects 5 coins
        // after one sign-in on a new account.
        waitUntil(() -> String.valueOf(server.user(phone).coin).equals(text(me, R.id.tv_my_gold)));
        assertEquals("5", text(me, R.id.tv_my_gold));
        assertEquals("已签到", text(me, R.id.tv_sign_in));
        assertFalse(me.findViewById(R.id.fl_sign_in).isEnabled());
    }

    @Test
    public void personalDataUploadsTheAvatarAndKeepsSexCityEmailAndQq() throws IOException {
        // Writes one PNG into the public pictures folder, so the image selector has an entry at
        // position 0 to pick.
        picture();
        // The camera permission is granted on the shadow application before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = fresh();
        View me = mePage(main);
        me.findViewById(R.id.civ_me).performClick();
        PersonalDataActivity data = next(PersonalDataActivity.class);

        // The upload has finished when the stub server holds one more file and the progress dialog
        // is gone.
        int files = fileCount();
        click(data, R.id.civ_personal_data_head);
        pick(data, next(MultiImageSelectorActivity.class), 0);
        waitUntil(() -> fileCount() == files + 1 && !DialogUtils.isShow());

        click(data, R.id.rl_personal_data_sex);
        AbsListView sexes = (AbsListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        // List position 2 is the item the screen shows as the women label; the server later stores
        // sex 2.
        sexes.performItemClick(null, 2, 0);
        assertEquals(data.getString(R.string.women), text(data.getWindow().getDecorView(), R.id.tv_personal_data_sex));

        click(data, R.id.rl_personal_data_address_home);
        // Row 5 of the city picker is chosen; the `picked_city` extra in its result is what the
        // screen must show and later save.
        String city = pick(data, next(CityPickerActivity.class), 5).getStringExtra("picked_city");
        assertEquals(city, text(data.getWindow().getDecorView(), R.id.tv_personal_data_address_home));

        String email = "m" + digits(6) + "@example.com";
        click(data, R.id.rl_personal_data_email);
        EmailActivity emailScreen = next(EmailActivity.class);
        // An address ending in "@" is refused before any request is sent, so the toast is checked
        // at once without waiting.
        type(emailScreen, R.id.et_input_email, "m" + digits(6) + "@");
        click(emailScreen, R.id.right_text);
        assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
        type(emailScreen, R.id.et_input_email, email);
        click(emailScreen, R.id.right_text);
        waitForToast("邮箱修改成功");
        assertTrue(emailScreen.isFinishing());
        assertEquals(email, text(data.getWindow().getDecorView(), R.id.tv_personal_data_email));

        String qq = "8" + digits(8);
        click(data, R.id.rl_personal_data_qq);
        ChangeQqActivity qqScreen = next(ChangeQqActivity.class);
        type(qqScreen, R.id.et_input_qq, "qq" + digits(5));
        click(qqScreen, R.id.right_text);
        assertEquals("qq格式不正确", ShadowToast.getTextOfLatestToast());
        type(qqScreen, R.id.et_input_qq, qq);
        click(qqScreen, R.id.right_text);
        waitForToast("qq修改成功");
        assertEquals(qq, text(data.getWindow().getDecorView(), R.id.tv_personal_data_qq));

        // The title-bar button saves every field together; when it succeeds the screen finishes
        // with result code 227.
        click(data, R.id.right_text);
        waitForToast("资料保存成功");
        waitUntil(data::isFinishing);
        assertEquals(227, shadowOf(data).getResultCode());
        Store.Account a = server.user(phone);
        // The avatar is stored under the stub server's `files/` path, and the local row keeps the
        // same URL.
        assertTrue(a.headUrl.startsWith(server.url() + "files/"));
        assertEquals(2, a.sex);
        assertEquals(city, a.city);
        assertEquals(email, a.email);
        assertEquals(qq, a.qq);
        assertEquals(a.headUrl, localUser().getHeadUrl());

        // The local sex, city, email and QQ are cleared here; after the reload they must come back
        // from the server, which shows the data screen reads fetched values and not only the local
        // cache.
        back(main, data);
        UserInfo local = localUser();
        local.setSex(0);
        local.setCity("");
        local.setEmail("");
        local.setQq("");
        UserInfoDaoOpe.updateData(UIUtils.getContext(), local);
        selectTab(main, 0);
        selectTab(main, 3);
        waitUntil(() -> city.equals(localUser().getCity()));
        me.findViewById(R.id.civ_me).performClick();
        // The data screen is opened again, and it must show the values the server kept.
        View again = next(PersonalDataActivity.class).getWindow().getDecorView();
        assertEquals(data.getString(R.string.women), text(again, R.id.tv_personal_data_sex));
        assertEquals(city, text(again, R.id.tv_personal_data_address_home));
        assertEquals(email, text(again, R.id.tv_personal_data_email));
        assertEquals(qq, text(again, R.id.tv_personal_data_qq));
    }

    @Test
    public void realNameShowsTheStatusAndSubmitsNameNumberAndPhotos() throws IOException {
        picture();
        MainActivity main = fresh();
        synchronized (server.state()) {
            // Set before the Me page loads; the test expects status 40 to be shown as the
            // unauthenticated text on both screens.
            server.user(phone).authStatus = 40;
        }
        View me = mePage(main);
        me.findViewById(R.id.civ_me).performClick();
        PersonalDataActivity data = next(PersonalDataActivity.class);
        assertEquals("未认证", text(data.getWindow().getDecorView(), R.id.tv_personal_data_realname_authentication));
        click(data, R.id.rl_personal_data_realname_authentication);
        RealNameActivity real = next(RealNameActivity.class);
        View root = real.getWindow().getDecorView();
        assertEquals("未认证", text(root, R.id.tv_real_name_status));

        String name = "张" + digits(2), number = "3201" + digits(14);
        type(real, R.id.et_real_name, name);
        type(real, R.id.et_real_name_identity_number, number);
        click(real, R.id.tv_real_name_commit);
        // A name and ID number without photos is refused locally, with the upload-photos toast.
        assertEquals("请上传身份证照片", ShadowToast.getTextOfLatestToast());
        int files = fileCount();
        click(real, R.id.iv_real_name_face_photo);
        pick(real, next(MultiImageSelectorActivity.class), 0);
        // Each photo pick uploads one file, so the counts go from `files` to `files + 1`, then to
        // `files + 2`.
        waitUntil(() -> fileCount() == files + 1 && !DialogUtils.isShow());
        click(real, R.id.iv_real_name_other_photo);
        pick(real, next(MultiImageSelectorActivity.class), 0);
        waitUntil(() -> fileCount() == files + 2 && !DialogUtils.isShow());
        click(real, R.id.tv_real_name_commit);
        waitForToast("提交成功，请等待审核");

        Store.Account a = server.user(phone);
        assertEquals(name, a.name);
        assertEquals(number, a.identityNumber);
        assertTrue(a.facePhoto.startsWith(server.url() + "files/"));
        assertTrue(a.otherPhoto.startsWith(server.url() + "files/"));
        // The two photos must be separate uploads, so their URLs differ.
        assertNotEquals(a.facePhoto, a.otherPhoto);
        // After the commit the server status is 30; both screens show the pending text and the
        // commit button is hidden, with no page reload needed.
        assertEquals(30, a.authStatus);
        assertEquals("待审核", text(root, R.id.tv_real_name_status));
        assertEquals(View.GONE, root.findViewById(R.id.tv_real_name_commit).getVisibility());
        assertEquals(30, localUser().getAuthStatus());
        assertEquals("待审核", text(data.getWindow().getDecorView(), R.id.tv_personal_data_realname_authentication));
    }

    @Test
    public void signatureIsCutAt30RefusedWhenBlankAndRedrawsTheMePage() {
        MainActivity main = fresh();
        View me = mePage(main);
        me.findViewById(R.id.tv_me_dec).performClick();
        SignatureActivity sign = next(SignatureActivity.class);
        // Text made only of spaces is treated as blank and refused.
        type(sign, R.id.et_signature, "   ");
        click(sign, R.id.tv_save);
        assertEquals("个性签名不能为空", ShadowToast.getTextOfLatestToast());

        // One character followed by 34 digits is 35 characters; the field keeps only the first 30
        // and the counter shows "30/30".
        String text = "签" + digits(34);
        type(sign, R.id.et_signature, text);
        assertEquals(text.substring(0, 30), text(sign.getWindow().getDecorView(), R.id.et_signature));
        assertEquals("30/30", text(sign.getWindow().getDecorView(), R.id.tv_most_num));
        click(sign, R.id.tv_save);
        waitForToast("个人签名设置成功");
        assertEquals(text.substring(0, 30), server.user(phone).sign);
        back(main, sign);
        // Saving finishes with result code 223; once `back` delivers it, the Me page shows the new
        // signature without a tab reload.
        assertEquals(223, shadowOf(sign).getResultCode());
        assertTrue(text(me, R.id.tv_me_dec).startsWith(text.substring(0, 30)));
    }

    @Test
    public void settingsClearCacheKeepsCountsOpenInfoPagesAndLogOutClearsEverything() throws IOException {
        // Uses an account already present in the stub server rather than a new registration.
        MainActivity main = login("13800000001", "123456");
        View me = mePage(main);
        Context ctx = UIUtils.getContext();
        // Two unread counters and the login time are seeded; clearing the cache must leave all
        // three in place.
        SPUtils.put(ctx, "unread_label_count", 3);
        SPUtils.put(ctx, "unread_address_lable_count", 2);
        String loginTime = (String) SPUtils.get(ctx, "loginTime", "");
        assertFalse(loginTime.isEmpty());
        // A 2048-byte file in the cache folder; after clearing, the file is gone and the size
        // label reads "0B".
        File cached = new File(ctx.getCacheDir(), "c" + digits(4));
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        me.findViewById(R.id.iv_right_one).performClick();
        PersonalSettingsActivity settings = next(PersonalSettingsActivity.class);

        click(settings, R.id.rl_personal_setting_clear_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !cached.exists());
        assertEquals(3, SPUtils.get(ctx, "unread_label_count", 0));
        assertEquals(2, SPUtils.get(ctx, "unread_address_lable_count", 0));
        assertEquals(loginTime, SPUtils.get(ctx, "loginTime", ""));
        assertEquals("0B", text(settings.getWindow().getDecorView(), R.id.tv_personal_setting_clear_cache));

        click(settings, R.id.tv_personal_setting_submission_guidelines);
        WebViewDataActivity guide = next(WebViewDataActivity.class);
        assertEquals(settings.getString(R.string.submission_guidelines), text(guide.getWindow().getDecorView(), R.id.title_text));
        // The two guide pages load the server's `texts` entries as WebView data; the about page
        // shows the HTML as plain text, so the expected value is also passed through
        // `Html.fromHtml`.
        assertEquals(server.state().texts.get("submitContext"), webData(guide));
        click(settings, R.id.tv_personal_setting_help_center);
        WebViewDataActivity help = next(WebViewDataActivity.class);
        assertEquals(settings.getString(R.string.help_center), text(help.getWindow().getDecorView(), R.id.title_text));
        assertEquals(server.state().texts.get("helpContext"), webData(help));
        click(settings, R.id.tv_personal_setting_about_us);
        AboutUsActivity about = next(AboutUsActivity.class);
        assertEquals(Html.fromHtml(server.state().texts.get("aboutUsContext")).toString(),
                text(about.getWindow().getDecorView(), R.id.tv_about_us));

        // Logging out finishes both screens, opens the login screen, empties the user and friend
        // tables, and resets the ticket and the unread counter that survived the cache clear.
        click(settings, R.id.fl_log_out);
        next(LoginActivity.class);
        assertTrue(main.isFinishing());
        assertTrue(settings.isFinishing());
        assertTrue(UserInfoDaoOpe.queryAll(ctx).isEmpty());
        assertTrue(FriendListDaoOpe.queryAll(ctx).isEmpty());
        assertEquals("", SPUtils.get(ctx, "ticket", ""));
        assertEquals(0, SPUtils.get(ctx, "unread_label_count", 0));
        assertFalse(AppHelper.getInstance().isLoggedIn());
    }

    @Test
    public void changePhoneTellsTheFriendsLogsOutAndLoginTakesTheNewPhone() {
        // The first registration creates the friend account; the second registration then replaces
        // `phone` with the number of the account under test.
        register();
        Store.Account friend = server.user(phone);
        LoginActivity first = register();
        String oldPhone = phone, newPhone = "139" + digits(8);
        synchronized (server.state()) {
            // The friendship is added straight into the store as a pair of user IDs: the test user
            // first, then the friend.
            server.state().friends.add(new long[]{server.user(oldPhone).userId, friend.userId});
        }
        click(first, R.id.tv_login);
        MainActivity main = next(MainActivity.class);
        ChangePhoneActivity change = settingsRow(main, R.id.tv_personal_setting_change_phone, ChangePhoneActivity.class);
        assertEquals(oldPhone, text(change.getWindow().getDecorView(), R.id.et_original_phone));
        type(change, R.id.et_new_phone, oldPhone);
        click(change, R.id.tv_get_verification_code);
        // The current number is refused locally as the new number.
        assertEquals("新号码不能为当前手机号一致", ShadowToast.getTextOfLatestToast());
        type(change, R.id.et_new_phone, newPhone);
        // Sending a code must add exactly one code request at the server, and the send button is
        // then disabled.
        int codes = server.state().codeRequests.size();
        click(change, R.id.tv_get_verification_code);
        waitForToast("验证码发送成功");
        assertEquals(codes + 1, server.state().codeRequests.size());
        assertFalse(change.findViewById(R.id.tv_get_verification_code).isEnabled());
        click(change, R.id.fl_change_phone_confirm_change);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // "1234" is the same code `register` uses, and the stub server accepts it.
        type(change, R.id.et_verification_code, "1234");
        click(change, R.id.fl_change_phone_confirm_change);
        waitForToast("手机号码修改成功");
        LoginActivity login = next(LoginActivity.class);
        // The account is renamed rather than copied: the old number no longer exists at the
        // server.
        assertNull(server.user(oldPhone));
        assertNotNull(server.user(newPhone));
        EMMessage told = null;
        // Keeps the last sent message addressed to the friend's chat ID; it must be a command
        // message carrying the new number in its `phone` attribute.
        for (EMMessage m : EMClient.getInstance().chatManager().getSentMessages()) {
            if (friend.hximId.equals(m.getTo())) told = m;
        }
        assertNotNull(told);
        assertEquals("updatamessage", ((EMCmdMessageBody) told.getBody()).action());
        assertEquals(newPhone, told.getStringAttribute("phone", ""));
        assertTrue(UserInfoDaoOpe.queryAll(UIUtils.getContext()).isEmpty());
        assertFalse(AppHelper.getInstance().isLoggedIn());

        // Logging in with the new number and the unchanged password reaches a Me page that shows
        // the new number.
        type(login, R.id.et_phone, newPhone);
        type(login, R.id.et_password, PWD);
        click(login, R.id.tv_login);
        assertEquals(newPhone, text(mePage(next(MainActivity.class)), R.id.tv_me_name));
    }

    @Test
    public void changePasswordChecksTheInputLogsOutAndOnlyTheNewPasswordLogsIn() {
        MainActivity main = fresh();
        ChangePasswordActivity change = settingsRow(main, R.id.tv_personal_setting_change_password, ChangePasswordActivity.class);
        // Each row holds the original password, the new password, the confirmation and the
        // expected toast; lengths 5 and 19 fall on each side of the six-to-eighteen range the
        // message states.
        String[][] refused = {
                {" ", "654321", "654321", "原密码不能为空"},
                {PWD, "12345", "12345", "密码最少设置六位，最多设置十八位"},
                {PWD, "1234567890123456789", "1234567890123456789", "密码最少设置六位，最多设置十八位"},
                {PWD, "654321", "654320", "密码不一致"},
        };
        for (String[] c : refused) {
            type(change, R.id.et_original_password, c[0]);
            type(change, R.id.et_new_password, c[1]);
            type(change, R.id.et_sure_password, c[2]);
            click(change, R.id.fl_change_pwd_confirm_change);
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }
        // The new-password field still holds "654321" from the last refused row, so only the
        // confirmation is fixed; the wrong original password is then rejected by the server, so
        // the toast arrives asynchronously.
        type(change, R.id.et_original_password, "wrong1");
        type(change, R.id.et_sure_password, "654321");
        click(change, R.id.fl_change_pwd_confirm_change);
        waitForToast("原密码错误");
        type(change, R.id.et_original_password, PWD);
        click(change, R.id.fl_change_pwd_confirm_change);
        waitForToast("密码修改成功");
        LoginActivity login = next(LoginActivity.class);
        assertTrue(change.isFinishing());
        assertFalse(AppHelper.getInstance().isLoggedIn());

        // The old password must fail; the loop then drains every started intent and checks that
        // none of them opens `MainActivity`.
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, PWD);
        click(login, R.id.tv_login);
        waitForToast("密码错误");
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertNotEquals(MainActivity.class.getName(), i.getComponent() == null ? "" : i.getComponent().getClassName());
        }
        type(login, R.id.et_password, "654321");
        click(login, R.id.tv_login);
        next(MainActivity.class);
    }

    @Test
    public void feedbackRefusesShortTextAndSendsTextAndDeviceDetails() {
        MainActivity main = login("13800000001", "123456");
        FeedbackActivity feedback = settingsRow(main, R.id.tv_personal_setting_feedback, FeedbackActivity.class);
        // "  abcd  " is 8 characters long but is still refused, so the length check counts the
        // trimmed text: 4 is less than 5.
        type(feedback, R.id.et_questions_comments, "  abcd  ");
        click(feedback, R.id.tv_save);
        assertEquals("反馈信息不能少于5个字符...", ShadowToast.getTextOfLatestToast());
        String content = "反馈内容" + digits(8);
        type(feedback, R.id.et_questions_comments, content);
        click(feedback, R.id.tv_save);
        waitForToast("提交成功");
        assertTrue(feedback.isFinishing());
        // The newest feedback is the last entry in the store's list.
        Store.Feedback sent;
        synchronized (server.state()) {
            List<Store.Feedback> all = server.state().feedbacks;
            sent = all.get(all.size() - 1);
        }
        assertEquals(content, sent.feedbackContent);
        // `systemDetail` is the brand, model and version name joined with no separator.
        assertEquals(UIUtils.getPhoneBrand() + UIUtils.getPhoneModel() + UIUtils.getLocalVersionName(feedback), sent.systemDetail);
        assertEquals(server.user("13800000001").userId, sent.userId);
    }

    // ------------------------------------------------------------------ helpers

    /** Registers a new account through the login screen's register page and logs it in. */
    private MainActivity fresh() {
        // `register` returns a login screen that already has the new account's details, so
        // clicking login is enough.
        click(register(), R.id.tv_login);
        return next(MainActivity.class);
    }

    /** Registers a new account; the login screen gets its phone and password back. */
    private LoginActivity register() {
        // Builds a random number of the form 139 plus 8 digits and makes it the current `phone`.
        phone = "139" + digits(8);
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tv_registered);
        RegisteredActivity reg = next(RegisteredActivity.class);
        type(reg, R.id.et_phone, phone);
        type(reg, R.id.et_verification_code, "1234");
        type(reg, R.id.et_password, PWD);
        click(reg, R.id.tv_register);
        // The registration screen's result has to be handed to the login screen before that screen
        // is used again.
        back(login, reg);
        return login;
    }

    /** Selects the Me tab and waits for the profile the page fetches. */
    private View mePage(MainActivity main) {
        selectTab(main, 3);
        View me = page(main, MeFragment.class);
        // The name view stays empty until the profile fetch returns, so a non-empty name means the
        // page has loaded.
        waitUntil(() -> !text(me, R.id.tv_me_name).isEmpty());
        return me;
    }

    /**
     * Index 3 is the Me tab; the tests select 0 and then 3 to make the Me page reload.
     */
    private static void selectTab(MainActivity main, int index) {
        ((TabLayout) main.findViewById(R.id.main_tabs)).getTabAt(index).select();
    }

    /**
     * Opens settings from the Me page's right-hand icon, clicks the given row, and returns the
     * screen that row starts, cast to `screen`.
     */
    private <T extends Activity> T settingsRow(MainActivity main, int row, Class<T> screen) {
        mePage(main).findViewById(R.id.iv_right_one).performClick();
        click(next(PersonalSettingsActivity.class), row);
        return next(screen);
    }

    /** Waits for the screen to finish and hands its result to the screen that started it. */
    private void back(Activity caller, Activity screen) {
        waitUntil(screen::isFinishing);
        // Delivers the finished screen's own start intent, result code and result intent to the
        // caller, just as the framework would.
        shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        waitUntil(() -> true);
    }

    /** Taps row "position" of a picker's list or grid and hands the result back; returns it. */
    private Intent pick(Activity caller, Activity picker, int position) {
        // Uses the first list or grid in the picker; the item ID passed is the same as the
        // position.
        AbsListView list = find(picker.getWindow().getDecorView(), AbsListView.class);
        list.performItemClick(null, position, position);
        back(caller, picker);
        return shadowOf(picker).getResultIntent();
    }

    /**
     * Sets external storage to mounted, then writes a 16 by 16 solid-colour PNG with a random
     * name; each call adds one more picture.
     */
    private static void picture() throws IOException {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "p" + digits(6) + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * The number of files the stub server holds, read under its lock; tests use it to count
     * uploads.
     */
    private static int fileCount() {
        synchronized (server.state()) {
            return server.state().fileData.size();
        }
    }

    private static String webData(WebViewDataActivity screen) {
        // Returns the data string of the WebView's most recent `loadDataWithBaseURL` call.
        return shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
    }

    private UserInfo localUser() {
        // The local user row is looked up by the ticket saved in SharedPreferences at login.
        return UserInfoDaoOpe.queryForUserTicket(UIUtils.getContext(), (String) SPUtils.get(UIUtils.getContext(), "ticket", ""));
    }
}
