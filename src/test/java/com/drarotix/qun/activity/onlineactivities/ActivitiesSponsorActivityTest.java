package com.drarotix.qun.activity.onlineactivities;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.qun.QunGroupGameListActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.richeditor.RichEditTextActivity;
import com.drarotix.qun.activity.weibo.RecordingActivity;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.utils.DurationUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import server.SchoolServer;

/**
 * J21 online activities: a teacher sponsors one from the class's write menu, sent to a second class too; a student finds
 * it in the second class's Activity channel, hands a voice entry in to its list of entries, and the counts of all entries
 * and of that class's show it, the list its row with the student's name and the voice's length; the list's head opens the
 * activity's info page with its title. An entry handed in for the first class lists in that class's list alone.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesSponsorActivityTest {

    @Test
    public void anActivitySponsoredInAClassTakesAStudentsEntry() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nickname", "Ms Wang", "group_role", 10).getLong("id");
        long student = server.addAccount("13800000002", "secret", "nickname", "Tom Li").getLong("id");
        long qid1 = server.put("qun", "name", "Class 1", "kind", 1, "follow_status", "following", "uid", teacher,
                "members", new JSONArray().put(teacher).put(student), "channel_list", new JSONArray() // the posts channel, open to writing
                        .put(new JSONObject().put("channel_id", "weibo").put("enabled", true)).put(new JSONObject().put("channel_id", "activity").put("is_fixed", 1))).getLong("id");
        long qid2 = server.put("qun", "name", "Class 2", "kind", 1, "follow_status", "following", "uid", teacher, "members", new JSONArray().put(teacher).put(student),
                "channel_list", server.items("qun").get(0).get("channel_list")).getLong("id"); // the second class, with the same channels
        ServerRun.logIn("13800000001", "secret");

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        tap(main.findViewById(R.id.rl_qun));
        ListView groups = main.findViewById(R.id.lv_home_group);
        ServerRun.waitFor("the groups synced", () -> ScreenRun.showing(groups, "Class 1") != null);
        tapRow(groups, "Class 1");
        ServerRun.waitFor("the group read", () -> shadowOf(main).peekNextStartedActivity() != null);
        QunHome6Activity home = next(main, QunHome6Activity.class);
        ServerRun.waitFor("the group's title", () -> "Class 1".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
        Thread.sleep(1100);
        tap(home.findViewById(R.id.fab_dock_write)); // the class's write menu
        Dialog menu = ShadowDialog.getLatestDialog();
        RecyclerView entries = menu.findViewById(R.id.recyclerView);
        tap(ScreenRun.row(entries, "Online activity"));
        ActivitiesSponsorActivity sponsor = next(home, ActivitiesSponsorActivity.class);
        ((EditText) sponsor.findViewById(R.id.cet_label)).setText("Drawings");
        Thread.sleep(1100);
        tap(sponsor.findViewById(R.id.rl_activities_introduce));
        ShadowActivity.IntentForResult editor = shadowOf(sponsor).getNextStartedActivityForResult();
        assertEquals(RichEditTextActivity.class.getName(), editor.intent.getComponent().getClassName());
        // the introduction's editor is a web page's editor: its answer is given as it hands it back
        shadowOf(sponsor).receiveResult(editor.intent, Activity.RESULT_OK, new Intent().putExtra("introduce_result", "<p>Draw your school in spring.</p>"));
        assertFalse(sponsor.findViewById(R.id.tv_activities_sponsor).isEnabled()); // no title yet
        Thread.sleep(1100);
        View transmit = sponsor.findViewById(R.id.rl_avtivities_transmit);
        transmit.requestRectangleOnScreen(new android.graphics.Rect(0, 0, transmit.getWidth(), transmit.getHeight()), true); // the page scrolled until the row shows whole above the Sponsor button
        tap(transmit); // sent to Class 2 as well, from the teacher's classes
        ShadowActivity.IntentForResult picker = shadowOf(sponsor).getNextStartedActivityForResult();
        SelectAdminQunListActivity classes = Robolectric.buildActivity(SelectAdminQunListActivity.class, picker.intent).setup().get();
        ScreenRun.tapRow(classes.findViewById(R.id.lv_new_qun_name), "Class 2(2)"); // the class with its 2 members
        tap(classes.findViewById(R.id.btn_ok));
        shadowOf(sponsor).receiveResult(picker.intent, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
        ((EditText) sponsor.findViewById(R.id.cet_title)).setText("Spring drawing contest");
        tap(sponsor.findViewById(R.id.tv_activities_sponsor));
        ServerRun.waitFor("the activity sponsored", sponsor::isFinishing);
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test

        ServerRun.logIn("13800000002", "secret");
        ActivityController<MainActivity> students = Robolectric.buildActivity(MainActivity.class).setup();
        QunGroupGameListActivity events = ScreenRun.openChannel(ScreenRun.openClass(students.get(), "Class 2"), "Activity", QunGroupGameListActivity.class);
        ServerRun.waitFor("the activity in the class's Activity channel", () -> ScreenRun.showing(events.getWindow().getDecorView(), "Spring drawing contest") != null);
        students.pause().stop().destroy();
        JSONObject kept = server.items("online_activity").get(0);
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        ActivitiesProductionListActivity list = openList(feed, kept, qid2);
        assertEquals("Spring drawing contest", ((TextView) list.findViewById(R.id.tv_title)).getText().toString());
        TextView count = list.findViewById(R.id.tv_number);
        assertEquals(list.getString(R.string.XNW_JournalDetailActivity_55) + 0, count.getText().toString());

        AudioInfo voice = handIn(list, "Our school gate in spring", 1);

        Thread.sleep(1100);
        ActivitiesProductionListActivity again = openList(feed, kept, qid2); // Class 2 counts its own entry
        assertEquals(again.getString(R.string.XNW_JournalDetailActivity_55) + 1, ((TextView) again.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(R.id.tv_production_num, ScreenRun.shown(again.getWindow().getDecorView(), again.getString(R.string.activities_qun_production) + " (1)").getId());
        ServerRun.waitFor("the entry's row with its sender", () -> ScreenRun.find(again.findViewById(R.id.recycler_view), "Tom Li") != null // scrolled below the list's head, as a finger does
                && ScreenRun.shown(again.findViewById(R.id.recycler_view), "Tom Li") != null);
        TextView length = ScreenRun.shown(again.findViewById(R.id.recycler_view), DurationUtils.format(voice.getDuration()));
        assertTrue("the entry's voice length on its row", length != null && length.getId() == R.id.tv_voice_time);
        Thread.sleep(1100);
        ScreenRun.find(again.findViewById(R.id.recycler_view), "Spring drawing contest"); // back up to the list's head
        tap((View) ScreenRun.shown(again.findViewById(R.id.recycler_view), "Spring drawing contest").getParent()); // the list's head opens the activity's info page
        ActivitiesInfoActivity info = next(again, ActivitiesInfoActivity.class);
        ServerRun.waitFor("the activity's title on its info page", () -> ScreenRun.shown(info.getWindow().getDecorView(), "Spring drawing contest") != null);

        Thread.sleep(1100); // an entry in Class 1 lists there, not in Class 2's list, which keeps its own
        handIn(openList(feed, kept, qid1), "A tree by the river", 2);
        listsOwnEntry(feed, kept, qid1, "A tree by the river", "Our school gate in spring");
        listsOwnEntry(feed, kept, qid2, "Our school gate in spring", "A tree by the river");
    }

    /**
     * Opens the activity's list of entries by its id, as a row taken for an activity does: no list opens them for this
     * post (the Activity channel's row opens the group activity's detail; the feeds' activity rows need
     * WeiboDataUtil.hasAudio, and an activity is sent without audio).
     */
    private static ActivitiesProductionListActivity openList(Activity feed, JSONObject activity, long qid) {
        ActivitiesProductionListActivity.launch(feed, activity.optString("title"), String.valueOf(qid), activity.optString("id"), "");
        ActivitiesProductionListActivity list = next(feed, ActivitiesProductionListActivity.class);
        TextView title = list.findViewById(R.id.tv_title);
        ServerRun.waitFor("the activity's head", () -> title.getText().length() > 0);
        return list;
    }

    /**
     * Hands in an entry from the list's "Hand in an entry": its text, typed in a box within the window, and a voice
     * recorded on the write screen's recorder (an entry's row shows only an entry with a voice); gives the voice.
     */
    private static AudioInfo handIn(ActivitiesProductionListActivity list, String words, int entries) throws InterruptedException {
        Thread.sleep(1100);
        tap(list.findViewById(R.id.tv_upload));
        WriteWeiboActivity entry = next(list, WriteWeiboActivity.class);
        if (entries == 1) { // the student's first write: its guide lies over the screen until a tap closes it
            tap(entry.findViewById(R.id.rl_first_write_weibo));
        }
        EditText text = entry.findViewById(R.id.et_weibocontent);
        int[] at = new int[2];
        text.getLocationInWindow(at);
        assertTrue("no finger reaches the entry's text box", text.isShown() && text.getWidth() > 0 && text.getHeight() > 0
                && at[1] + text.getHeight() <= entry.getWindow().getDecorView().getHeight());
        text.setText(words);
        // an entry is a voice entry: recorded on the write screen's recorder from the microphone (silence at its real pace)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ScreenRun.silentMicrophone();
        tap(entry.findViewById(R.id.rl_weibovoice));
        ShadowActivity.IntentForResult asked = shadowOf(entry).getNextStartedActivityForResult();
        RecordingActivity recorder = Robolectric.buildActivity(RecordingActivity.class, asked.intent).setup().get();
        tap(recorder.findViewById(R.id.cpb_audio_record_play));
        Thread.sleep(2500);
        tap(recorder.findViewById(R.id.cpb_audio_record_play)); // a pause shows the finish button, hidden while recording
        tap(recorder.findViewById(R.id.btn_audio_record_finish));
        tap(recorder.findViewById(R.id.tv_complete));
        ShadowAudioRecord.clearSource();
        // a phone hands the list back parcelled: a copy, not the recorder's own list (which is the write screen's)
        ArrayList<AudioInfo> voices = new ArrayList<>(shadowOf(recorder).getResultIntent().<AudioInfo>getParcelableArrayListExtra("audioList"));
        shadowOf(entry).receiveResult(asked.intent, shadowOf(recorder).getResultCode(), new Intent().putParcelableArrayListExtra("audioList", voices));
        Thread.sleep(1100); // the outbox's send thread starts at most once a second
        tap(entry.findViewById(R.id.btn_send_weibo));
        ServerRun.waitFor("the entry sent from the outbox", () -> SchoolServer.current().items("opus").size() == entries);
        return voices.get(0);
    }

    /** Opens the class's list of entries, which shows the class's own entry and not the other class's. */
    private static void listsOwnEntry(Activity feed, JSONObject activity, long qid, String own, String others) throws InterruptedException {
        Thread.sleep(1100);
        RecyclerView rows = openList(feed, activity, qid).findViewById(R.id.recycler_view);
        // the entry's text on its row (bound with a space or two after it)
        ServerRun.waitFor("the class's own entry", () -> ScreenRun.find(rows, "Tom Li") != null // the entry's row, by its sender, scrolled below the list's head
                && ScreenRun.showing(rows, own) != null && ScreenRun.showing(rows, own).getHeight() > 0);
        assertNull(ScreenRun.row(rows, others)); // no row of the list, shown or further down
    }

    /** Taps the list's row that shows the text as a finger does: the row must be shown and have a size. */
    private static void tapRow(ListView list, String text) {
        View row = ScreenRun.showing(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        if (!row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) {
            throw new AssertionError("no finger can tap the row of " + text);
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
