package com.drarotix.qun.activity.threesearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.weibolist.SearchQunWeiboActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.SchoolServer;

/**
 * J19 search: a word typed into the search finds the groups, people and posts of the stand-in that hold it, one
 * tab each; an empty word finds nothing. A group's own search finds the group's posts that hold the word.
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

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QunHome6Activity.startQunHome(caller, qun, false);
        QunHome6Activity home = Robolectric.buildActivity(QunHome6Activity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ServerRun.waitFor("the group's title", () -> "Maths Club".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
        home.findViewById(R.id.ll_right).performClick();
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
    }

}
