package com.drarotix.qun.activity.qun.archives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.archives.CreateArchivesActivity;
import com.drarotix.qun.activity.archives.MyArchivesActivity;
import com.drarotix.qun.activity.homework.HomeWorkDetailReceiveActivity;
import com.drarotix.qun.activity.homework.HomeWorkListActivity;
import com.drarotix.qun.activity.homework.WriteHomeworkActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.qun.members.MemberDetailActivity;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.controller.FriendsManager;
import com.drarotix.qun.create.QunFriendActivity;
import com.drarotix.qun.model.qun.QunKind;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/**
 * J17 archives: a student posts in the course and hands in two of its three homework, one late; from the main screen a
 * teacher opens the course from the groups tab, taps the student in its members tab and, on the member's page, the
 * archive's digest, and sees the student's count of posts and each homework handed in, late or not.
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
        long qid = server.put("qun", "name", "Drawing course", "kind", QunKind.TRAIN, "follow_status", "following", "uid", teacher,
                "members", new JSONArray().put(teacher).put(student).put(amy), "channel_list", new JSONArray() // posts, open to writing, and homework
                        .put(new JSONObject().put("channel_id", "weibo").put("enabled", true)).put(new JSONObject().put("channel_id", "work").put("is_fixed", 1))).getLong("id");
        server.put("member", "id", amy, "qid", qid, "role", 2, "nickname", "Amy Zhao");
        server.put("member", "id", student, "qid", qid, "role", 2, "nickname", "Tom Li", "student_number", "07");
        long now = System.currentTimeMillis() / 1000;
        for (Object[] work : new Object[][] {{"Music", now + 86400}, {"Art", now - 3600}, {"Maths", now + 86400}}) { // the teacher's homework before Amy joined, as add_work keeps it
            JSONArray receivers = new JSONArray().put(student);
            server.put("weibo", "owner", teacher, "channel_id", "work", "type", 4, "target_list", qid, "course", work[0], "content", work[0] + " homework",
                    "deadline", work[1], "need_commit", 1, "members", new JSONArray().put(teacher).put(student),
                    "unsigned_list", receivers, "uncommitted_list", new JSONArray(receivers.toString()), "receivers", new JSONArray(receivers.toString()));
        }

        ServerRun.logIn("13800000002", "secret"); // the student posts in the course and hands in its Maths homework, and Art's late
        ActivityController<MainActivity> students = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenRun.openCourse(students.get(), "Drawing course");
        QunHome6Activity course = ScreenRun.next(students.get(), QunHome6Activity.class);
        Thread.sleep(1100);
        shadowOf(android.os.Looper.getMainLooper()).idle(); // the course's loading box, posted from its load, shows first, as on a phone
        ScreenRun.tap(course.findViewById(R.id.fab_dock_write)); // the course's write menu
        ScreenRun.tap(ScreenRun.row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), "Post"));
        WriteWeiboActivity post = ScreenRun.next(course, WriteWeiboActivity.class);
        ScreenRun.tap(post.findViewById(R.id.rl_first_write_weibo)); // the student's first post: its guide closed by a tap
        ((EditText) post.findViewById(R.id.et_weibocontent)).setText("My drawing of the river");
        Thread.sleep(1100); // the outbox's send thread starts at most once a second
        ScreenRun.tap(post.findViewById(R.id.btn_send_weibo));
        ServerRun.waitFor("the post sent", () -> server.items("weibo").size() == 4);
        Thread.sleep(1100);
        HomeWorkListActivity homework = ScreenRun.openChannel(course, "Homework", HomeWorkListActivity.class);
        handIn(homework, "Maths homework", 5);
        handIn(homework, "Art homework", 6);
        students.pause().stop().destroy();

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
        assertEquals(archive.getString(R.string.qr_rizhi) + 1, ((TextView) archive.findViewById(R.id.tv_weibo_count)).getText().toString());
        assertEquals(View.VISIBLE, archive.findViewById(R.id.fl_homework).getVisibility());
        assertEquals(View.GONE, archive.findViewById(R.id.fl_score).getVisibility());
        ViewGroup table = archive.findViewById(R.id.table);
        List<String> rows = new ArrayList<>();
        for (int i = 1; i < table.getChildCount(); i++) { // after the header
            ViewGroup row = (ViewGroup) table.getChildAt(i);
            rows.add(((TextView) row.getChildAt(0)).getText() + " " + ((TextView) row.getChildAt(2)).getText());
        }
        assertEquals("[Maths " + archive.getString(R.string.commited_tip) + ", Art " + archive.getString(R.string.delay_commit_str)
                + ", Music " + archive.getString(R.string.uncommited_tip) + "]", rows.toString());
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    /** From the Me tab's My archives row, My records' New record: a friend picked as its person, OK keeps it, and the open list shows it at once. */
    @Test
    public void aNewRecordShowsInMyRecordsAtOnce() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nickname", "Ms Wang").getLong("id");
        server.addAccount("13800000002", "secret", "nickname", "Tom Li", "friends", new JSONArray().put(teacher));
        ServerRun.logIn("13800000001", "secret");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ScreenRun.tap(main.findViewById(R.id.rl_me));
        View row = main.findViewById(R.id.rl_archive);
        row.requestRectangleOnScreen(new android.graphics.Rect(0, 0, row.getWidth(), row.getHeight()), true); // the tab scrolled to the row
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ScreenRun.tap(row);
        MyArchivesActivity records = ScreenRun.next(main, MyArchivesActivity.class);
        ScreenRun.tap(ScreenRun.shown(records.findViewById(R.id.rl_1), records.getString(R.string.str_create_archives)));
        CreateArchivesActivity record = ScreenRun.next(records, CreateArchivesActivity.class);
        ScreenRun.tap(record.findViewById(R.id.rl_choose_person));
        QunFriendActivity friends = ScreenRun.next(record, QunFriendActivity.class);
        ListView list = friends.findViewById(R.id.lv_qunfriend);
        long[] pulled = {System.currentTimeMillis()};
        ServerRun.waitFor("the friends", () -> {
            if (System.currentTimeMillis() - pulled[0] > 1100) { // a list that read the friends while the log-in's sync wrote them: pulled to refresh
                pulled[0] = System.currentTimeMillis();
                FriendsManager.refreshOnlineUser();
            }
            return ScreenRun.shown(list, "Tom Li") != null;
        });
        ScreenRun.tapRow(list, "Tom Li");
        assertNotNull(ScreenRun.shown(record.findViewById(R.id.rl_choose_person), "Tom Li"));
        ScreenRun.tap(record.findViewById(R.id.tv_right)); // OK
        GridView grid = records.findViewById(R.id.gv);
        ServerRun.waitFor("the record in My records", () -> ScreenRun.shown(grid, "Tom Li(13800000002)") != null);
        assertEquals(1, grid.getCount());
        screen.pause().stop().destroy();
    }

    /** Opens the homework of the list's row and hands in a written answer from its detail ("Hand in homework", "Write text"). */
    private static void handIn(HomeWorkListActivity list, String homework, int posts) throws InterruptedException {
        Thread.sleep(1100);
        TextView[] row = new TextView[1]; // scrolled to as a finger scrolls (a row is nearly as high as the list)
        ServerRun.waitFor("the homework's row", () -> (row[0] = ScreenRun.find(list.findViewById(R.id.xrecyclerview), homework)) != null);
        ScreenRun.tap(row[0]);
        HomeWorkDetailReceiveActivity detail = ScreenRun.next(list, HomeWorkDetailReceiveActivity.class);
        ServerRun.waitFor("the homework signed as received", () -> detail.findViewById(R.id.tv_submit_work).getVisibility() == View.VISIBLE);
        Thread.sleep(1100);
        ScreenRun.tap(detail.findViewById(R.id.tv_submit_work));
        AdapterView<?> ways = ShadowDialog.getLatestDialog().findViewById(R.id.hzlv_share_to_party_app);
        ways.measure(0, 0);
        ways.layout(0, 0, 1080, 400);
        View write = ScreenRun.showing(ways, "Write text");
        while (write.getParent() != ways) {
            write = (View) write.getParent();
        }
        ways.performItemClick(write, ways.getPositionForView(write), 0);
        WriteHomeworkActivity answer = ScreenRun.next(detail, WriteHomeworkActivity.class);
        ((EditText) answer.findViewById(R.id.et_weibocontent)).setText("My answer to the " + homework);
        Thread.sleep(1100); // the outbox's send thread starts at most once a second
        ScreenRun.tap(answer.findViewById(R.id.btn_send_weibo));
        ServerRun.waitFor("the answer sent", () -> SchoolServer.current().items("weibo").size() == posts);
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
