package com.drarotix.qun.activity.threesearch;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SchoolServer;

/**
 * J19 search: a word typed into the search finds the groups, people and posts of the stand-in that hold it, one
 * tab each; an empty word finds nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class Search3TabActivityTest {

    @Test
    public void aWordFindsGroupsPeopleAndPosts() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nickname", "Wang", "icon", "/wang.png").getLong("id");
        long li = server.addAccount("13800000002", "secret", "nickname", "Maths Li", "icon", "/li.png").getLong("id");
        server.addAccount("13800000003", "secret", "nickname", "Art Zhao", "icon", "/zhao.png");
        long qun = server.put("qun", "name", "Maths Club", "full_name", "Maths Club", "members", new JSONArray().put(me).put(li)).getLong("id");
        server.put("qun", "name", "Art Club", "full_name", "Art Club", "members", new JSONArray().put(me));
        server.put("weibo", "owner", li, "target_list", qun, "type", 1, "cover_url", "/hw.png", "content", "Maths homework is out");
        server.put("weibo", "owner", me, "target_list", qun, "type", 1, "cover_url", "/art.png", "content", "Art show on Friday");
        ServerRun.logIn("13800000001", "secret");

        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Search3TabActivity.start(home, "");
        Search3TabActivity search = Robolectric.buildActivity(Search3TabActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        View screen = search.getWindow().getDecorView();
        EditText word = search.findViewById(R.id.et_filter);
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // no word yet
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ScreenRun.showing(screen, "Club"));

        word.setText("Maths");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServerRun.waitFor("the group with the word", () -> ScreenRun.showing(screen, "Maths Club") != null);
        assertNull(ScreenRun.showing(screen, "Art Club"));
        search.findViewById(R.id.btn_search_user).performClick();
        ServerRun.waitFor("the person with the word", () -> ScreenRun.showing(screen, "Maths Li") != null);
        assertNull(ScreenRun.showing(screen, "Art Zhao"));
        search.findViewById(R.id.btn_search_weibo).performClick();
        ServerRun.waitFor("the post with the word", () -> ScreenRun.showing(screen, "Maths homework is out") != null);
        assertNull(ScreenRun.showing(screen, "Art show"));
    }

}
