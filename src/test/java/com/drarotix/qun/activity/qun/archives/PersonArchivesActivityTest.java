package com.drarotix.qun.activity.qun.archives;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.qun.members.QunCardUtil;
import com.drarotix.qun.model.qun.QunKind;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/** J17 archives: a teacher taps a student of the course and sees the counts and the recent homework the server holds for them. */
@RunWith(RobolectricTestRunner.class)
public class PersonArchivesActivityTest {

    @Test
    public void aStudentsArchiveShowsTheirCountsAndHomework() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nickname", "Ms Wang").getLong("id");
        long student = server.addAccount("13800000002", "secret", "nickname", "Tom Li").getLong("id");
        long amy = server.addAccount("13800000003", "secret", "nickname", "Amy Zhao").getLong("id");
        long qid = server.put("qun", "name", "Drawing course", "kind", QunKind.TRAIN, "members", new JSONArray().put(teacher).put(student).put(amy)).getLong("id");
        JSONObject newcomer = server.put("member", "id", amy, "qid", qid, "role", 2, "nickname", "Amy Zhao", "weibo_total", 0, "up_total", 0);
        JSONObject member = server.put("member", "id", student, "qid", qid, "role", 2, "nickname", "Tom Li",
                "student_number", "07", "weibo_total", 4, "up_total", 9);
        server.put("member_work", "uid", student, "qid", qid, "wid", "71", "course", "Maths", "committed", 1, "delay_commit", 0);
        server.put("member_work", "uid", student, "qid", qid, "wid", "72", "course", "Art", "committed", 1, "delay_commit", 1);
        server.put("member_work", "uid", student, "qid", qid, "wid", "73", "course", "Music", "committed", 0);
        ServerRun.logIn("13800000001", "secret");

        PersonArchivesActivity empty = open(qid, newcomer); // a newcomer has nothing on record yet
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_content_null).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.fl_homework).getVisibility());

        Thread.sleep(1100);
        PersonArchivesActivity archive = open(qid, member);
        assertEquals(View.GONE, archive.findViewById(R.id.tv_content_null).getVisibility());
        assertEquals("Tom Li", ((TextView) archive.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(archive.getString(R.string.qr_rizhi) + 4, ((TextView) archive.findViewById(R.id.tv_weibo_count)).getText().toString());
        assertEquals(View.VISIBLE, archive.findViewById(R.id.fl_homework).getVisibility());
        assertEquals(View.GONE, archive.findViewById(R.id.fl_score).getVisibility());
        ViewGroup table = archive.findViewById(R.id.table);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < table.getChildCount(); i++) { // after the header
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(2)).getText());
        }
        assertEquals("[Music " + archive.getString(R.string.uncommited_tip) + ", Art " + archive.getString(R.string.delay_commit_str)
                + ", Maths " + archive.getString(R.string.commited_tip) + "]", rows.toString());
    }

    /** Taps the member in the course's member list, which opens their archive, and waits for it to load. */
    private static PersonArchivesActivity open(long qid, JSONObject member) {
        Activity members = Robolectric.buildActivity(Activity.class).setup().get();
        QunCardUtil.openCard(members, qid, member, QunKind.TRAIN);
        PersonArchivesActivity archive = Robolectric.buildActivity(PersonArchivesActivity.class, shadowOf(members).getNextStartedActivity()).setup().get();
        ServerRun.waitFor("the archive", () -> archive.getResponseData() != null);
        return archive;
    }
}
