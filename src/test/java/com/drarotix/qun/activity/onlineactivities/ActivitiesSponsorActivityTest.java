package com.drarotix.qun.activity.onlineactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import server.SchoolServer;

/** J21 online activities: a teacher sponsors one in a class, a student sees it in its list of entries and takes part, and the count of entries shows it. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesSponsorActivityTest {

    @Test
    public void anActivitySponsoredInAClassTakesAStudentsEntry() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nickname", "Ms Wang", "group_role", 10).getLong("id");
        long student = server.addAccount("13800000002", "secret", "nickname", "Tom Li").getLong("id");
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "follow_status", "following",
                "members", new JSONArray().put(teacher).put(student)).getLong("id");
        ServerRun.logIn("13800000001", "secret");

        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        StartActivityUtils.openActivitySponsorByQid(group, String.valueOf(qid));
        ActivitiesSponsorActivity sponsor = Robolectric.buildActivity(ActivitiesSponsorActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        ((EditText) sponsor.findViewById(R.id.cet_label)).setText("Drawings");
        Thread.sleep(1100);
        sponsor.findViewById(R.id.rl_activities_introduce).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(sponsor).getNextStartedActivityForResult();
        shadowOf(sponsor).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("introduce_result", "<p>Draw your school in spring.</p>"));
        assertFalse(sponsor.findViewById(R.id.tv_activities_sponsor).isEnabled()); // no title yet
        ((EditText) sponsor.findViewById(R.id.cet_title)).setText("Spring drawing contest");
        sponsor.findViewById(R.id.tv_activities_sponsor).performClick();
        ServerRun.waitFor("the activity sponsored", sponsor::isFinishing);

        ServerRun.logIn("13800000002", "secret");
        JSONObject kept = server.items("online_activity").get(0);
        ActivitiesProductionListActivity list = openList(group, kept, qid);
        assertEquals("Spring drawing contest", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        TextView count = list.findViewById(R.id.tv_number);
        assertEquals(list.getString(R.string.XNW_JournalDetailActivity_55) + 0, count.getText().toString());

        Thread.sleep(1100);
        list.findViewById(R.id.tv_upload).performClick();
        WriteWeiboActivity entry = Robolectric.buildActivity(WriteWeiboActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) entry.findViewById(R.id.et_weibocontent)).setText("Our school gate in spring");
        Thread.sleep(1100); // the outbox's send thread starts at most once a second
        entry.findViewById(R.id.btn_send_weibo).performClick();
        ServerRun.waitFor("the entry sent from the outbox", () -> server.items("opus").size() == 1);

        Thread.sleep(1100);
        ActivitiesProductionListActivity again = openList(group, kept, qid);
        assertEquals(again.getString(R.string.XNW_JournalDetailActivity_55) + 1, ((TextView) again.findViewById(R.id.tv_number)).getText().toString());
    }

    /** Opens the activity's list of entries, as its post in the class's feed does, and waits for its head. */
    private static ActivitiesProductionListActivity openList(Activity group, JSONObject activity, long qid) {
        ActivitiesProductionListActivity.launch(group, activity.optString("title"), String.valueOf(qid), activity.optString("id"), "");
        ActivitiesProductionListActivity list = Robolectric.buildActivity(ActivitiesProductionListActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        TextView title = list.findViewById(R.id.tv_title);
        ServerRun.waitFor("the activity's head", () -> title.getText().length() > 0);
        return list;
    }
}
