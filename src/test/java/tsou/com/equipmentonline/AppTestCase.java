package tsou.com.equipmentonline;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import stub.server.ApiServer;
import stub.server.Store;
import tsou.com.equipmentonline.login.LoginActivity;
import tsou.com.equipmentonline.net.NetManager;
import tsou.com.equipmentonline.net.NewServiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in its host: the stand-in server is started once and both base-URL settings and
 * the upload host point at it before the Application starts. Screens are started as Android would
 * start them, and every screen a test started is closed again afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    protected static ApiServer server;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void pointAtServer() {
        server = ApiServer.get();
        System.setProperty("api.base.url", server.url());
        System.setProperty("api.new.base.url", server.url());
        System.setProperty("qiniu.upload.host", server.host());
        System.setProperty("qiniu.files.url", server.url() + "files/");
    }

    @Before
    public void startFromTheSeed() {
        // Each test starts from the server's seed data, whatever the tests before it added.
        server.state().reset();
        // Android installs the manifest's content providers before the app runs; Robolectric
        // leaves that to the test.
        Robolectric.setupContentProvider(ChuckContentProvider.class, "tsou.com.equipmentonline.chuck.provider");
        // mvn -Dlogs=true ... prints the app's log
        if (Boolean.getBoolean("logs")) {
            ShadowLog.stream = System.out;
        }
    }

    @After
    public void closeScreens() {
        Collections.reverse(controllers);
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already destroyed by the app itself
            }
        }
        controllers.clear();
    }

    protected <T extends Activity> T start(Class<T> cls) {
        return start(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    protected <T extends Activity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        controllers.add(controller);
        return controller.setup().get();
    }

    /** Waits for the next screen the app starts and starts it; fails if it is another one. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Class<T> cls) {
        Intent intent = nextStarted();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return start(cls, intent);
    }

    /**
     * The next intent the app started (waiting for background work to start it), passing over the
     * system's permission requests.
     */
    protected Intent nextStarted() {
        final Intent[] found = new Intent[1];
        waitUntil(() -> {
            found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return found[0] != null && !PackageManager.ACTION_REQUEST_PERMISSIONS.equals(found[0].getAction());
        });
        return found[0];
    }

    /**
     * Runs main-thread work until the condition holds, while the io threads talk to the server. A
     * condition that throws (a list not filled yet) counts as not holding yet.
     */
    protected void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        RuntimeException last = null;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                last = e;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out", last);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether neither HTTP client has a request running (a late reply can't land any more). */
    protected static boolean networkIdle() {
        Context context = RuntimeEnvironment.getApplication();
        return ((OkHttpClient) NetManager.getInstance(context).getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0
                && ((OkHttpClient) NewServiceManager.getInstance(context).getmRetrofit().callFactory()).dispatcher().runningCallsCount() == 0;
    }

    protected void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        assertNotNull(view);
        return view.getText().toString();
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The view of the main screen's page of the given type. */
    protected static View page(MainActivity main, Class<? extends Fragment> type) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** Logs in through the login screen and returns the main screen it opens. */
    protected MainActivity login(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_password, password);
        click(login, R.id.tv_login);
        return next(MainActivity.class);
    }

    /** Types the text into the screen's search box and fires its search action. */
    protected static void search(Activity activity, String text) {
        type(activity, R.id.search_et_input, text);
        ((EditText) activity.findViewById(R.id.search_et_input)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** A fresh account at the server (random phone, the seed password) that can log in. */
    protected Store.Account account(String nickName, int identity) {
        Store s = server.state();
        synchronized (s) {
            Store.Account a = new Store.Account();
            a.userId = s.nextId();
            a.phone = "139" + digits(8);
            a.passWord = s.userByPhone("13800000001").passWord;
            a.nickName = nickName;
            a.level = "LV1";
            a.identity = identity;
            a.userType = 1;
            a.authStatus = 10;
            a.isSignin = 20;
            a.headUrl = "files/head.png";
            a.hximId = "u" + a.phone;
            a.hxpassWord = "hx" + a.userId;
            s.users.add(a);
            return a;
        }
    }

    protected Store.Account account(String nickName) {
        return account(nickName, 1);
    }

    protected Store.Account account(int identity) {
        return account("用户" + digits(4), identity);
    }

    /** Lays a view out on a 480x800 screen. */
    protected static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    /** RecyclerView rows: the row view at an adapter position (scrolled to and laid out), the list's end. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layout(list);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void toEnd(RecyclerView list) {
        row(list, list.getAdapter().getItemCount() - 1);
    }

    /** Scrolls to the end so the list asks for its next page. */
    protected static void loadMore(RecyclerView list) {
        toEnd(list);
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean loadMoreEnded(RecyclerView list) {
        View footer = row(list, list.getAdapter().getItemCount() - 1);
        View end = footer.findViewById(R.id.load_more_end);
        if (end == null) {
            // The adapter's own footer, for a list that sets none: its end view reads 没有更多数据.
            ArrayList<View> found = new ArrayList<>();
            footer.findViewsWithText(found, "没有更多数据", View.FIND_VIEWS_WITH_TEXT);
            end = found.isEmpty() ? null : found.get(0);
        }
        return end != null && end.getVisibility() == View.VISIBLE;
    }

    /** The data of a BaseQuickAdapter list. */
    @SuppressWarnings("unchecked")
    protected static <T> List<T> data(RecyclerView list) {
        return ((BaseQuickAdapter<T, ?>) list.getAdapter()).getData();
    }

    /** The first view of the type in the tree (depth first), or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Small values: n random digits, a list's last element. */
    protected static String digits(int n) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < n; i++) out.append(ThreadLocalRandom.current().nextInt(10));
        return out.toString();
    }

    protected static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }
}
