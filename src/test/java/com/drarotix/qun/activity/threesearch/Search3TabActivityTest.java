package com.drarotix.qun.activity.threesearch;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.weibolist.SearchQunWeiboActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import server.SchoolServer;

/**
 * J19 search: a word typed into the search of the main screen's messages tab finds the groups, people and posts of
 * the stand-in that hold it, one tab each; an empty word finds nothing. A group's own search, in a group opened from
 * the groups tab, finds the group's posts that hold the word.
 */
@RunWith(RobolectricTestRunner.class)
public class Search3TabActivityTest {

    @Test
    public void aWordFindsGroupsPeopleAndPosts() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nickname", "Wang", "icon", "/wang.png").getLong("id");
        long li = server.addAccount("13800000002", "secret", "nickname", "Maths Li").getLong("id"); // no picture
        server.addAccount("13800000003", "secret", "nickname", "Art Zhao", "icon", "/zhao.png");
        long qun = server.put("qun", "name", "Maths Club", "full_name", "Maths Club", "kind", 1, "members", new JSONArray().put(me).put(li)).getLong("id");
        server.put("qun", "name", "Art Club", "full_name", "Art Club", "kind", 1, "members", new JSONArray().put(me));
        server.put("weibo", "owner", li, "target_list", qun, "type", 1, "cover_url", "/hw.png", "content", "Maths homework is out");
        server.put("weibo", "owner", me, "target_list", qun, "type", 1, "cover_url", "/art.png", "content", "Art show on Friday");
        server.put("weibo", "owner", me, "target_list", qun, "content", "Maths test on Monday"); // posts of text alone
        server.put("weibo", "owner", li, "target_list", qun, "type", 1, "content", "Maths quiz on Tuesday"); // the club's note of text alone
        server.put("weibo", "owner", li, "target_list", qun, "type", 0, "content", "Maths club at four");
        ServerRun.logIn("13800000001", "secret");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity home = main.get();
        tap(home.findViewById(R.id.rl_msg));
        ScreenRun.searchFromMessagesTab(home, "Maths");
        Search3TabActivity search = next(home, Search3TabActivity.class);
        View screen = search.getWindow().getDecorView();
        EditText word = search.findViewById(R.id.et_filter);
        assertEquals("Maths", word.getText().toString());
        ServerRun.waitFor("the group with the word typed in the messages tab", () -> ScreenRun.showing(screen, "Maths Club") != null);
        word.setText("");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH); // no word
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(ScreenRun.showing(screen, "Club"));

        word.setText("Maths");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServerRun.waitFor("the group with the word", () -> ScreenRun.showing(screen, "Maths Club") != null);
        assertNull(ScreenRun.showing(screen, "Art Club"));
        tap(search.findViewById(R.id.btn_search_user));
        ServerRun.waitFor("the person with the word", () -> ScreenRun.showing(screen, "Maths Li") != null);
        assertNull(ScreenRun.showing(screen, "Art Zhao"));
        tap(search.findViewById(R.id.btn_search_weibo));
        ServerRun.waitFor("the post with the word", () -> ScreenRun.showing(screen, "Maths club at four") != null);
        View posts = ScreenRun.showing(screen, "Maths club at four");
        while (!(posts instanceof RecyclerView)) {
            posts = (View) posts.getParent();
        }
        assertNotNull(ScreenRun.row((RecyclerView) posts, "Maths test on Monday")); // each found post shows, none blank
        assertNotNull(ScreenRun.row((RecyclerView) posts, "Maths homework is out"));
        assertNotNull(ScreenRun.row((RecyclerView) posts, "Maths quiz on Tuesday")); // the club's note of text alone too
        assertNull(ScreenRun.showing(screen, "Art show"));
        tap(search.findViewById(R.id.btn_search_user));
        Thread.sleep(1100); // the openers take one tap a second
        tap(ScreenRun.find(search.findViewById(R.id.fragment_container), "Maths Li")); // the found person without a picture
        assertEquals(li, next(search, UserDetailActivity.class).getIntent().getLongExtra("uid", 0)); // the person's page
        main.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    @Test
    public void aGroupsSearchFindsItsPosts() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nickname", "Wang", "group_role", 10).getLong("id");
        long qun = server.put("qun", "name", "Maths Club", "kind", 1, "follow_status", "following", "members", new JSONArray().put(me)).getLong("id");
        long art = server.put("qun", "name", "Art Club", "kind", 1, "members", new JSONArray().put(me)).getLong("id");
        server.put("weibo", "owner", me, "target_list", qun, "type", 1, "content", "Maths homework is out");
        server.put("weibo", "owner", me, "target_list", qun, "type", 1, "content", "Maths test on Monday");
        server.put("weibo", "owner", me, "target_list", qun, "type", 1, "content", "Class trip on Friday");
        server.put("weibo", "owner", me, "target_list", art, "type", 1, "content", "Maths of colours");
        ServerRun.logIn("13800000001", "secret");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tap(main.get().findViewById(R.id.rl_qun));
        ListView groups = main.get().findViewById(R.id.lv_home_group);
        ServerRun.waitFor("the groups synced", () -> ScreenRun.showing(groups, "Maths Club") != null);
        tapRow(groups, "Maths Club");
        ServerRun.waitFor("the group read", () -> shadowOf(main.get()).peekNextStartedActivity() != null);
        QunHome6Activity home = next(main.get(), QunHome6Activity.class);
        ServerRun.waitFor("the group's title", () -> "Maths Club".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
        tap(home.findViewById(R.id.ll_right));
        Intent settings = shadowOf(home).getNextStartedActivity();
        // the settings' "search posts" row answers the home as QunSetFirstActivity.returnWeiboSearch does
        shadowOf(home).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("search", "weibo"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        EditText word = home.findViewById(R.id.et_search);
        word.setText("Maths");
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the bar takes the word half a second after typing
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        SearchQunWeiboActivity found = Robolectric.buildActivity(SearchQunWeiboActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        View list = found.getWindow().getDecorView();
        ServerRun.waitFor("the newest of the group's posts with the word", () -> ScreenRun.showing(list, "Maths test on Monday") != null);
        RecyclerView posts = found.findViewById(R.id.recycler_view12);
        assertEquals(2, posts.getAdapter().getItemCount()); // not the group's post without the word, nor the other group's
        posts.scrollToPosition(2);
        ServerRun.waitFor("the other one below it", () -> ScreenRun.showing(list, "Maths homework is out") != null);
        main.pause().stop().destroy();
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
}
