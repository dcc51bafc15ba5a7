package com.drarotix.qun.activity.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.qun.join.MyClassesActivity;
import com.drarotix.qun.engine.online.OnlineData;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.SchoolServer;

/**
 * The screens on a phone of 360 by 740 dp, laid out and drawn as the phone does: from the first start through the
 * agreement and the log-in, each tab of the main screen, and a screen that each tab opens, every control shown (a
 * view that takes a tap) has a size, lies on the screen and is what a touch at its centre reaches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneScreensTest {

    @Test
    public void eachControlFromTheStartHasASizeOnTheScreenAndTakesATouch() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        OnlineData.getInstance().logout();
        SchoolServer server = ServerRun.start();
        long uid = server.addAccount("13800000001", "secret", "nick", "Wang", "honour", "Novice", "xcoin", 12,
                "portal_url", server.url() + "/portal").getLong("id");
        long li = server.addAccount("13800000002", "secret2", "nick", "Li").getLong("id");
        server.put("qun", "name", "Class 1", "kind", 1, "members", new JSONArray().put(uid).put(li));
        server.put("chat", "gid", uid, "type", 1, "target", li, "lasttime", 1700000000);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment agreement = splash.getSupportFragmentManager().findFragmentByTag("agree");
        checkControls(agreement.requireView());
        ScreenRun.tap(agreement.requireView().findViewById(R.id.tv_agree));
        Dialog notice = ShadowDialog.getLatestDialog();
        checkControls(notice.getWindow().getDecorView());
        ScreenRun.tap(notice.findViewById(R.id.positive_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        LoginActivity login = ScreenRun.next(splash, LoginActivity.class);
        checkControls(login.getWindow().getDecorView());
        ScreenRun.tap(login.findViewById(R.id.tv_password_login));
        View page = login.getSupportFragmentManager().findFragmentByTag("password").requireView();
        ((EditText) page.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) page.findViewById(R.id.et_password)).setText("secret");
        ScreenRun.tap(page.findViewById(R.id.agreement_view));
        checkControls(login.getWindow().getDecorView());
        ScreenRun.tap(page.findViewById(R.id.btn_login));
        ServerRun.waitFor("the log-in", login::isFinishing);

        MainActivity main = ScreenRun.next(login, MainActivity.class);
        View bar = main.findViewById(R.id.frame_bottom);
        for (String tab : new String[]{"Messages", "School", "Discover", "Me", "Groups"}) {
            Thread.sleep(1100);
            ScreenRun.tap(ScreenRun.shown(bar, tab));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            View guide = main.findViewById(R.id.tv_know);
            if (guide != null && guide.isShown()) { // the groups tab's guide lies over the screen until "Got it"
                ScreenRun.tap(guide);
            }
            checkControls(main.getWindow().getDecorView());
        }
        checkControls(openRow(main, "Class 1", QunHome6Activity.class).getWindow().getDecorView());

        Thread.sleep(1100);
        ScreenRun.tap(ScreenRun.shown(bar, "Messages"));
        ServerRun.waitFor("the conversation", () -> ScreenRun.find(main.getWindow().getDecorView(), "Li") != null);
        checkControls(openRow(main, "Li", ChatActivity.class).getWindow().getDecorView());

        Thread.sleep(1100);
        ScreenRun.tap(ScreenRun.shown(bar, "Me"));
        ScreenRun.tap(ScreenRun.shown(main.getWindow().getDecorView(), "My classes"));
        MyClassesActivity classes = ScreenRun.next(main, MyClassesActivity.class);
        checkControls(classes.getWindow().getDecorView());
        main.finish();
    }

    /** Taps the row of the tab's list that shows this text, and builds the screen that it opens. */
    private static <T extends Activity> T openRow(MainActivity main, String text, Class<T> screen) throws InterruptedException {
        View row = ScreenRun.shown(main.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AbsListView)) {
            row = (View) row.getParent();
        }
        Thread.sleep(1100); // the openers take one tap a second
        ScreenRun.tapRow((AbsListView) row.getParent(), text);
        ServerRun.waitFor("the row's screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        return ScreenRun.next(main, screen);
    }

    /** Fails on a shown control that has no size, lies off the screen (outside a list or a scrolling view) or under another view. */
    private static void checkControls(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frame lays out what the last tap changed
        controls(view);
    }

    private static void controls(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        boolean blank = view.getBackground() == null && view.getHeight() > 0 && view.getHeight() <= view.getPaddingTop() + view.getPaddingBottom();
        if (view.hasOnClickListeners() && ((View) view.getParent()).getWidth() > 0 && !blank) { // all padding and no background: nothing shows
            Rect at = ScreenRun.bounds(view);
            assertTrue(view + " has no size", at.width() > 0 && at.height() > 0);
            Rect screen = new Rect(0, 0, view.getResources().getDisplayMetrics().widthPixels, view.getResources().getDisplayMetrics().heightPixels);
            assertTrue(view + " lies off the screen: " + at, scrolls(view) || screen.contains(at));
            if (screen.contains(at.centerX(), at.centerY())) {
                assertEquals(view + " lies under another view", null, ScreenRun.lyingOn(view));
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            controls(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Whether the view lies in a list, a pager or a scrolling view, which bring it onto the screen. */
    private static boolean scrolls(View view) {
        for (View parent = (View) view.getParent(); parent.getParent() instanceof View; parent = (View) parent.getParent()) {
            if (parent.canScrollVertically(1) || parent.canScrollVertically(-1) || parent.canScrollHorizontally(1)
                    || parent.canScrollHorizontally(-1) || parent instanceof android.widget.AdapterView) {
                return true;
            }
        }
        return false;
    }
}
