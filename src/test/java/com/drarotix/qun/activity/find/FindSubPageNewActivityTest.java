package com.drarotix.qun.activity.find;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.set.SetActivity;
import com.drarotix.qun.activity.weibo.FindInfoDetailActivity;
import com.drarotix.qun.datadefine.FindSubCollectData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/**
 * J15 discover: the help-centre find page, opened from the settings of the main screen's Me tab, lists the channel's
 * posts that the stand-in holds, and a post opens.
 */
@RunWith(RobolectricTestRunner.class)
public class FindSubPageNewActivityTest {

    @Test
    public void findPageListsTheChannelsPostsAndOpensOne() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 0);
        JSONObject help = new JSONObject().put("id", 1).put("name", "Help centre");
        server.put("weibo", "target_list", 1, "qun", help, "title", "How to join a class", "content", "Scan the class QR code.");
        server.put("weibo", "target_list", 1, "qun", help, "title", "How to hand in homework", "content", "Open the homework and tap Submit.");
        server.put("weibo", "target_list", 2, "title", "A post of another group", "content", "Not help.");
        ServerRun.logIn("13800000001", "secret");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        tap(main.findViewById(R.id.rl_me));
        ServerRun.waitFor("the Me tab", () -> main.findViewById(R.id.rl_set) != null);
        tap(main.findViewById(R.id.rl_set));
        SetActivity settings = next(main, SetActivity.class);
        tap(settings.findViewById(R.id.rl_help_view));
        FindSubPageNewActivity page = next(settings, FindSubPageNewActivity.class);
        assertEquals("Help centre", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        ServerRun.waitFor("both help posts", () -> ScreenRun.showing(page.getWindow().getDecorView(), "How to join a class") != null
                && ScreenRun.showing(page.getWindow().getDecorView(), "How to hand in homework") != null);
        assertNull(ScreenRun.showing(page.getWindow().getDecorView(), "A post of another group"));

        ListView list = ((com.drarotix.qun.view.pulldown.PullDownView) page.findViewById(R.id.find_sub_page_listview)).getListView();
        tapRow(list, "How to hand in homework");
        Activity detail = Robolectric.buildActivity(FindInfoDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRun.waitFor("the post opened", () -> ScreenRun.showing(detail.getWindow().getDecorView(), "Open the homework and tap Submit.") != null);
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    /** Taps the list's row that shows this text as a finger does: the row is shown and has a size. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (ScreenRun.showing(row, text) != null) {
                if (!row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) {
                    throw new AssertionError("no finger can tap the row of " + text + ": size " + row.getWidth() + "x" + row.getHeight());
                }
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row of the list shows " + text);
    }

    @Test
    public void postsAreGroupedByTheDayTheyWereWritten() throws Exception {
        Thread.sleep(1100);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FindSubPageNewActivity.start(settings);
        FindSubPageNewActivity page = Robolectric.buildActivity(FindSubPageNewActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        // the weibo_list of the channel's answer; two posts of one day, then one of an earlier day
        long day = 1765584000L; // 2025-12-13 00:00 UTC, in seconds as the server sends ctime
        JSONArray posts = new JSONArray("[{\"id\":1,\"ctime\":\"" + (day + 7200) + "\"},{\"id\":2,\"ctime\":\"" + (day + 3600) + "\"},"
                + "{\"id\":3,\"ctime\":\"" + (day - 90000) + "\"}]");
        List<JSONObject> raw = new ArrayList<>();
        for (int i = 0; i < posts.length(); i++) {
            raw.add(posts.getJSONObject(i));
        }
        List<?> days = page.parseWeiboList(raw);
        assertEquals(2, days.size());
        assertEquals(2, ((FindSubCollectData) days.get(0)).getItems().size());
        assertEquals(3, ((FindSubCollectData) days.get(1)).getItems().get(0).getInt("id"));
    }

}
