package com.drarotix.qun.activity.main.xcion;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static com.drarotix.qun.ScreenText.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

/** J35 coins: the Me tab's daily sign-in adds its coins on the stand-in; the coins page and the title page show what it holds. */
@RunWith(RobolectricTestRunner.class)
public class MyXcionInfoActivityTest {

    @Test
    public void signInAddsItsCoinsAndTheCoinsAndTitlePagesShowThem() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        JSONObject me = server.addAccount("13800000051", "secret", "nick", "Qian", "group_role", 10, "xcoin", 30,
                "check_in_xcoin", 5, "keep_check_in_days", 2, "need_check_in_days", 5, "next_xcoin_level", 10,
                "honour", "Scholar", "level", 2, "growth_value", 120, "next_honour", "Master",
                "min_growth_value_level", 100, "max_growth_value_level", 500);
        server.put("xcoin", "owner", me.getLong("id"), "event", "Homework handed in", "xcoin", 3);
        server.put("xcoin", "owner", me.getLong("id"), "event", "Post liked", "xcoin", 1);
        server.put("growth", "owner", me.getLong("id"), "event", "Lesson watched", "growth_value", 20);
        ServerRun.logIn("13800000051", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_me));
        ServerRun.waitFor("the coins of the profile", () -> main.findViewById(R.id.tv_xcion_count) != null
                && "30".equals(((TextView) main.findViewById(R.id.tv_xcion_count)).getText().toString()));
        TextView signIn = main.findViewById(R.id.tv_x_sign);
        assertEquals("Sign in for 5 coins", signIn.getText().toString());

        Thread.sleep(1100);
        tap(signIn);
        ServerRun.waitFor("the sign-in", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(R.id.increase_xcoin, ScreenRun.shown(dialog.getWindow().getDecorView(), " + 5").getId());
        assertEquals(R.id.keep_check_in_days, ScreenRun.shown(dialog.getWindow().getDecorView(), "3").getId());
        assertEquals("Signed in today", signIn.getText().toString());
        assertEquals(35, server.items("user").get(0).getInt("xcoin"));

        Thread.sleep(1100);
        tap(dialog.findViewById(R.id.tv_mine_xcion));
        MyXcionInfoActivity page = next(main, MyXcionInfoActivity.class);
        ServerRun.waitFor("the coins page", () -> shown(page, "Homework handed in") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the total counts up to the new one
        assertNotNull(shown(page, "35"));
        assertNotNull(shown(page, "Post liked"));
        assertNotNull(shown(page, "Daily sign-in")); // the sign-in's own entry

        tap(main.findViewById(R.id.tv_xcion_title));
        MyXcionGrownActivity titles = next(main, MyXcionGrownActivity.class);
        ServerRun.waitFor("the title page", () -> shown(titles, "Lesson watched") != null);
        assertNotNull(shown(titles, "Scholar"));
        assertNotNull(shown(titles, "120"));
    }

    @Test
    public void theTitlePageOpensForTheTopTitle() throws Exception {
        Thread.sleep(1100);
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000052", "secret", "nick", "Zhou", "group_role", 10, "xcoin", 30, "honour", "Master",
                "level", 9, "growth_value", 900, "min_growth_value_level", 800, "max_growth_value_level", 800); // the top band has no size
        ServerRun.logIn("13800000052", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_me));
        ServerRun.waitFor("the coins of the profile", () -> main.findViewById(R.id.tv_xcion_count) != null
                && "30".equals(((TextView) main.findViewById(R.id.tv_xcion_count)).getText().toString()));
        Thread.sleep(1100);
        tap(main.findViewById(R.id.tv_xcion_title));
        MyXcionGrownActivity titles = next(main, MyXcionGrownActivity.class);
        ServerRun.waitFor("the title page", () -> shown(titles, "Master") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)); // the bar fills once its width is known
        assertNotNull(shown(titles, "900"));
    }
}
