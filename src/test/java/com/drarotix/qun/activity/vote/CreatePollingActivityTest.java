package com.drarotix.qun.activity.vote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/** J20 votes: a teacher makes a vote in a class, a student answers it from the class's vote list, and the teacher sees the count of each option. */
@RunWith(RobolectricTestRunner.class)
public class CreatePollingActivityTest {

    @Test
    public void aVoteMadeInAClassIsAnsweredAndItsMakerSeesTheCounts() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Wang", "group_role", 10).getLong("id");
        long student = server.addAccount("13800000002", "secret", "nick", "Tom Li").getLong("id");
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "members", new JSONArray().put(teacher).put(student)).getLong("id");
        ServerRun.logIn("13800000001", "secret");

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        StartActivityUtils.openCreatePolling(caller, qid);
        CreatePollingActivity create = Robolectric.buildActivity(CreatePollingActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        ScreenRun.tap(create.findViewById(R.id.tv_right)); // no title yet
        assertEquals(create.getString(R.string.str_alert_polling_title), ShadowToast.getTextOfLatestToast());
        ((EditText) create.findViewById(R.id.et_polling_title)).setText("Class trip");
        ((EditText) create.findViewById(R.id.et_item_name1)).setText("Zoo");
        ((EditText) create.findViewById(R.id.et_item_name2)).setText("Museum");
        ScreenRun.tap(create.findViewById(R.id.tv_right));
        ServerRun.waitFor("the vote made", create::isFinishing);

        ServerRun.logIn("13800000002", "secret");
        VoteDetailActivity vote = openFromVoteList(qid, "Voted: 0");
        ViewGroup options = vote.findViewById(R.id.ll_vote_items);
        ServerRun.waitFor("the options", () -> options.getChildCount() == 2);
        options.getChildAt(1).performClick(); // Museum (TODO(tap): not yet run as a finger taps it)
        vote.findViewById(R.id.btn_vote).performClick(); // TODO(tap): not yet run as a finger taps it
        ServerRun.waitFor("the answer", () -> server.requests().contains("/v1/weibo/vote"));

        ServerRun.logIn("13800000001", "secret");
        VoteDetailActivity result = openFromVoteList(qid, "Voted: 1"); // the list row counts the student who voted
        ViewGroup counted = result.findViewById(R.id.ll_vote_items);
        ServerRun.waitFor("the counts", () -> counted.getChildCount() == 2);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < counted.getChildCount(); i++) {
            rows.add(((TextView) counted.getChildAt(i).findViewById(R.id.tv_content)).getText() + " "
                    + ((TextView) counted.getChildAt(i).findViewById(R.id.tv_votes)).getText());
        }
        assertEquals("[1、Zoo 0 votes, 2、Museum 1 votes]", rows.toString());
    }

    /** Opens the class's vote channel, as the class's apps do, checks the vote's row and its count of voters, and taps it. */
    private static VoteDetailActivity openFromVoteList(long qid, String voted) throws Exception {
        Thread.sleep(1100);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QunUtils.dispatchChannel(caller, qid, new JSONObject().put("channel_id", "vote"));
        QunVoteListActivity list = Robolectric.buildActivity(QunVoteListActivity.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        RecyclerView votes = list.findViewById(R.id.recycler_view);
        List<RecyclerView.ViewHolder> rows = new ArrayList<>();
        ServerRun.waitFor("the vote list", () -> {
            RecyclerView.Adapter adapter = votes.getAdapter();
            for (int i = 0; rows.isEmpty() && i < adapter.getItemCount(); i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(votes, adapter.getItemViewType(i));
                adapter.bindViewHolder(holder, i);
                if (holder.itemView.getTag() instanceof JSONObject) {
                    rows.add(holder);
                }
            }
            return !rows.isEmpty();
        });
        assertEquals("[Vote]Class trip", ((TextView) rows.get(0).itemView.findViewById(R.id.tv_qun_sport_title)).getText().toString());
        assertEquals(voted, ((TextView) rows.get(0).itemView.findViewById(R.id.tv_qun_sport_number)).getText().toString());
        Thread.sleep(1100);
        rows.get(0).itemView.performClick(); // TODO(tap): the row as the list binds it, not laid out in the list
        return ScreenRun.next(list, VoteDetailActivity.class);
    }
}
