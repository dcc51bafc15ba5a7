package com.drarotix.qun.activity.search.globalsearch;

import static com.drarotix.qun.ScreenRun.find;
import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.engine.online.CharacterLiveData;
import com.drarotix.qun.view.SearchBarWithBack;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/**
 * J19 search from the School tab: a teacher's School tab opens the search, which lists the kinds to search and the hot
 * words before a search; a word typed in its bar finds the groups, people and posts that hold it.
 */
@RunWith(RobolectricTestRunner.class)
public class MainGlobalSearchActivityTest {

    @Test
    public void aWordFindsAGroupAPersonAndAPost() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long sun = server.addAccount("13800000006", "secret", "nickname", "Teacher Sun", "group_role", 10).getLong("id");
        long li = server.addAccount("13800000007", "secret", "nickname", "Maths Li").getLong("id");
        server.addAccount("13800000008", "secret", "nickname", "Art Zhao");
        long club = server.put("qun", "name", "Maths Club", "kind", 3, "uid", li, "members", new JSONArray().put(sun).put(li)).getLong("id");
        long team = server.put("qun", "name", "Maths Team", "kind", 3, "uid", li, "members", new JSONArray().put(li)).getLong("id");
        server.put("qun", "name", "Art Club", "kind", 3, "members", new JSONArray().put(sun));
        server.put("weibo", "owner", sun, "target_list", club, "type", 1, "content", "Maths homework is out");
        server.put("weibo", "owner", li, "target_list", team, "type", 1, "content", "Maths team news"); // not her group's
        server.put("hot_word", "word", "Physics", "type", 3);
        ServerRun.logIn("13800000006", "secret");
        ServerRun.waitFor("the teacher's role", () -> Integer.valueOf(0).equals(CharacterLiveData.INSTANCE.getRoleLiveData().getValue()));

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup(); // a teacher starts on the School tab
        ServerRun.waitFor("the School tab's search", () -> main.get().findViewById(R.id.tv_search) != null && main.get().findViewById(R.id.tv_search).isShown());
        tap(main.get().findViewById(R.id.tv_search));
        MainGlobalSearchActivity search = next(main.get(), MainGlobalSearchActivity.class);
        View screen = search.getWindow().getDecorView();
        ServerRun.waitFor("the hot words", () -> ScreenRun.shown(screen, "Physics") != null);
        assertNotNull(ScreenRun.shown(screen, "People")); // the kinds to search

        EditText word = search.findViewById(R.id.et_search);
        String phrase = "Maths ".repeat(8); // a pasted phrase of 48 characters
        word.setText(phrase);
        assertEquals(phrase.substring(0, 40), word.getText().toString()); // the bar keeps its first 40
        ((SearchBarWithBack) search.findViewById(R.id.search_bar)).setKey(phrase); // as a word passed in is set
        assertEquals(phrase.substring(0, 40), word.getText().toString());
        word.setText("Maths");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the bar searches half a second after
        RecyclerView list = search.findViewById(R.id.recycler_view);
        ServerRun.waitFor("the group with the word", () -> find(list, "Maths Club") != null);
        assertNotNull(find(list, "Maths Team"));
        assertNotNull(find(list, "Maths Li")); // the person
        assertNull(find(list, "Art Club"));
        assertNull(find(list, "Art Zhao"));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<String> posts = new ArrayList<>(); // a post's text shows as its row's hint
        for (View post : ScreenRun.shownViews(list, R.id.tv_style_title_content)) {
            posts.add(String.valueOf(((TextView) post).getHint()));
        }
        assertEquals(List.of("Maths homework is out"), posts); // not the post of a group she is not in
        main.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }
}
