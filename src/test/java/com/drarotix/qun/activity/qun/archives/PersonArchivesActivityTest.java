package com.drarotix.qun.activity.qun.archives;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.qun.members.MemberDetailActivity;
import com.drarotix.qun.model.qun.QunKind;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/**
 * J17 archives: from the main screen a teacher opens the course from the groups tab, taps a student in its members tab
 * and, on the member's page, the archive's digest, and sees the counts and the recent homework the server holds for them.
 */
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
        server.put("member", "id", amy, "qid", qid, "role", 2, "nickname", "Amy Zhao", "weibo_total", 0, "up_total", 0);
        server.put("member", "id", student, "qid", qid, "role", 2, "nickname", "Tom Li",
                "student_number", "07", "weibo_total", 4, "up_total", 9);
        server.put("member_work", "uid", student, "qid", qid, "wid", "71", "course", "Maths", "committed", 1, "delay_commit", 0);
        server.put("member_work", "uid", student, "qid", qid, "wid", "72", "course", "Art", "committed", 1, "delay_commit", 1);
        server.put("member_work", "uid", student, "qid", qid, "wid", "73", "course", "Music", "committed", 0);
        ServerRun.logIn("13800000001", "secret");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ScreenRun.openCourse(main, "Drawing course"); // the course group under its heading "My course"
        QunHome6Activity home = ScreenRun.next(main, QunHome6Activity.class);
        ScreenRun.tap(home.findViewById(R.id.tv_members));
        ListView members = home.findViewById(R.id.lvp_qunItemList);
        ServerRun.waitFor("the course's members", () -> position(members, "Tom Li") >= 0);

        Thread.sleep(1100);
        PersonArchivesActivity empty = open(home, members, "Amy Zhao"); // a newcomer has nothing on record yet
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_content_null).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.fl_homework).getVisibility());

        Thread.sleep(1100);
        PersonArchivesActivity archive = open(home, members, "Tom Li");
        assertEquals(View.GONE, archive.findViewById(R.id.tv_content_null).getVisibility());
        assertEquals(R.id.tv_name, ScreenRun.shown(archive.findViewById(R.id.top_layout), "Tom Li").getId());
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
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    /** The position of the list's row that shows the name; -1 when none does. */
    private static int position(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (ScreenRun.text(list.getAdapter().getView(i, null, list), name) != null) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the member in the course's member list, then the digest of their archive on their page, and waits for the archive to load. */
    private static PersonArchivesActivity open(QunHome6Activity home, ListView members, String name) throws InterruptedException {
        members.setSelection(position(members, name)); // scrolled to, as a finger scrolls the list
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ScreenRun.tapRow(members, name);
        MemberDetailActivity page = ScreenRun.next(home, MemberDetailActivity.class);
        View digest = page.findViewById(R.id.archiveDigestLayout);
        ServerRun.waitFor("the archive's digest of " + name, digest::isShown);
        Thread.sleep(1100);
        ScreenRun.tap(digest);
        PersonArchivesActivity archive = ScreenRun.next(page, PersonArchivesActivity.class);
        ServerRun.waitFor("the archive", () -> archive.getResponseData() != null);
        return archive;
    }
}
