package com.drarotix.qun.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/** J20 votes: a teacher makes a vote from the class's vote channel, a student answers it from the class's vote list (its deadline read as made), and the teacher sees the count of each option. */
@RunWith(RobolectricTestRunner.class)
public class CreatePollingActivityTest {

    private ActivityController<MainActivity> screen;

    @Test
    public void aVoteMadeInAClassIsAnsweredAndItsMakerSeesTheCounts() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Wang", "group_role", 10).getLong("id");
        long student = server.addAccount("13800000002", "secret", "nick", "Tom Li").getLong("id");
        server.put("qun", "name", "Class 1", "kind", 1, "uid", teacher, "follow_status", "following",
                "members", new JSONArray().put(teacher).put(student), "channel_list", new JSONArray()
                        .put(new JSONObject().put("channel_id", "weibo").put("enabled", true)).put(new JSONObject().put("channel_id", "vote").put("is_fixed", 1)));

        QunVoteListActivity votes = openVoteList("13800000001"); // the class's maker may make votes there
        Thread.sleep(1100);
        ScreenRun.tap(votes.findViewById(R.id.iv_create));
        CreatePollingActivity create = ScreenRun.next(votes, CreatePollingActivity.class);
        ScreenRun.tap(create.findViewById(R.id.tv_right)); // no title yet
        assertEquals(create.getString(R.string.str_alert_polling_title), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_polling_title)).setText("Class trip");
        ((EditText) create.findViewById(R.id.et_item_name1)).setText("Zoo");
        ((EditText) create.findViewById(R.id.et_item_name2)).setText("Museum");
        String deadline = ((TextView) create.findViewById(R.id.tv_polling_finish_time_is)).getText().toString(); // offered: tomorrow
        ScreenRun.tap(create.findViewById(R.id.tv_right));
        ServerRun.waitFor("the vote made", create::isFinishing);

        VoteDetailActivity vote = openVote(openVoteList("13800000002"), "Voted: 0");
        ViewGroup options = vote.findViewById(R.id.ll_vote_items);
        ServerRun.waitFor("the options", () -> options.getChildCount() == 2);
        assertEquals("Ends: " + deadline, ((TextView) vote.findViewById(R.id.tv_time_stamp)).getText().toString());
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the options laid out
        assertNotNull(ScreenRun.shown(options.getChildAt(0), "1、Zoo"));
        for (String bar : new String[] {"Restore", "Delete"}) { // the recycle bin's bar is the detail's own, not each option's
            assertNull(bar, ScreenRun.shown(options.getChildAt(0), bar));
        }
        ScreenRun.tap(options.getChildAt(1)); // Museum
        ScreenRun.tap(vote.findViewById(R.id.btn_vote));
        ServerRun.waitFor("the answer", () -> server.requests().contains("/v1/weibo/vote"));

        VoteDetailActivity result = openVote(openVoteList("13800000001"), "Voted: 1"); // the list row counts the student who voted
        ViewGroup counted = result.findViewById(R.id.ll_vote_items);
        ServerRun.waitFor("the counts", () -> counted.getChildCount() == 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < counted.getChildCount(); i++) {
            rows.add(((TextView) counted.getChildAt(i).findViewById(R.id.tv_content)).getText() + " "
                    + ((TextView) counted.getChildAt(i).findViewById(R.id.tv_votes)).getText());
        }
        assertEquals("[1、Zoo 0 votes, 2、Museum 1 votes]", rows.toString());

        Thread.sleep(1100);
        StartActivityUtils.openVoteDetail(result, result.getIntent().getStringExtra("wid"), null); // as a vote sent in a chat opens it: by its id alone
        ViewGroup linked = ScreenRun.next(result, VoteDetailActivity.class).findViewById(R.id.ll_vote_items);
        ServerRun.waitFor("the options of the vote opened by its id", () -> linked.getChildCount() == 2);
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    /** The class's vote list, as a user opens it: the main screen's groups tab, the class's row, then the vote channel in the class home's channels tab. */
    private QunVoteListActivity openVoteList(String phone) throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy(); // a main screen left open would follow the next log-in
        }
        Thread.sleep(1100);
        ServerRun.logIn(phone, "secret");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ScreenRun.tap(main.findViewById(R.id.rl_qun));
        ListView groups = main.findViewById(R.id.lv_home_group);
        ServerRun.waitFor("the groups synced", () -> ScreenRun.showing(groups, "Class 1") != null);
        ScreenRun.tapRow(groups, "Class 1");
        ServerRun.waitFor("the class read", () -> shadowOf(main).peekNextStartedActivity() != null);
        QunHome6Activity home = ScreenRun.next(main, QunHome6Activity.class);
        ServerRun.waitFor("the class's title", () -> "Class 1".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
        Thread.sleep(1100);
        return ScreenRun.openChannel(home, "New vote", QunVoteListActivity.class); // the vote channel's name
    }

    /** Checks the vote's row in the list and its count of voters, and taps the row. */
    private static VoteDetailActivity openVote(QunVoteListActivity list, String voted) throws Exception {
        RecyclerView votes = list.findViewById(R.id.recycler_view);
        ServerRun.waitFor("the vote list", () -> ScreenRun.row(votes, "[Vote]Class trip") != null);
        View row = ScreenRun.row(votes, "[Vote]Class trip");
        for (String text : new String[] {"[Vote]Class trip", voted, "Vote"}) { // its title, count of voters and button
            assertNotNull(text, ScreenRun.shown(row, text));
        }
        Thread.sleep(1100);
        ScreenRun.tap(row);
        return ScreenRun.next(list, VoteDetailActivity.class);
    }
}
