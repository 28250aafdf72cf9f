/*
 * Walks the app from its launcher entry to the main screen and prints each screen's visible texts.
 * It checks that the package's launch intent resolves to SplashActivity, then moves on to login,
 * enters a phone and password, taps login, and waits for the home feed before printing
 * MainActivity.
 */
package tsou.com.equipmentonline;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import tsou.com.equipmentonline.fragment.HomeFragment;
import tsou.com.equipmentonline.login.LoginActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Starts the app from the manifest's launcher, as the README's start command does, and prints
 * each screen it reaches with the texts it shows.
 */
public class StartAppTest extends AppTestCase {

    @Test
    public void launcherShowsSplashThenLoginThenTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof EquipmentApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Pins the manifest's launcher entry to the splash screen, so the test fails if another
        // activity becomes the entry.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        print(start(SplashActivity.class, launch));

        LoginActivity login = next(LoginActivity.class);
        print(login);
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_password, "123456");
        click(login, R.id.tv_login);
        MainActivity main = next(MainActivity.class);
        RecyclerView feed = (RecyclerView) page(main, HomeFragment.class).findViewById(R.id.recycler_view);
        // The condition turns true only once the home feed's adapter holds two or more items.
        waitUntil(() -> feed.getAdapter().getItemCount() > 1);
        print(main);
    }

    /**
     * Writes one line per screen, such as "== screen LoginActivity: [Login]".
     */
    private static void print(Activity activity) {
        StringBuilder out = new StringBuilder("== screen ").append(activity.getClass().getSimpleName()).append(':');
        texts(activity.getWindow().getDecorView(), out);
        System.out.println(out);
    }

    /**
     * Walks the views depth-first, each parent's text before its children's. A view that is not
     * VISIBLE is skipped along with its whole subtree, and empty texts add nothing.
     */
    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) {
                out.append(" [").append(text).append(']');
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
            }
        }
    }
}
