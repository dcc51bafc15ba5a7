package com.drarotix.qun.activity.qun.attendance;

import static com.drarotix.qun.ScreenRun.shown;
import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.qun.classroom.CrmListActivity;
import com.drarotix.qun.activity.qun.evaluation.classroom.EvaluationCrmDetailActivity;
import com.drarotix.qun.activity.qun.selectsubject.ClassSubjectSelectActivity;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.view.pulldown.PullDownView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/** J24 attendance: a teacher of the class (not its master) takes attendance of its students; the roll call shows in the class's attendance list with each count beside its word, and its row opens the roll call's students with their states; a classroom record of a subject is kept and listed. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRecordListActivityTest {

    @Test
    public void teacherTakesAttendanceAndTheListShowsIt() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long master = server.addAccount("13800000009", "secret", "nick", "Mr Zhao", "group_role", 20).getLong("id");
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 10).getLong("id");
        long tom = server.addAccount("13800000002", "secret", "nick", "Tom").getLong("id");
        long amy = server.addAccount("13800000003", "secret", "nick", "Amy").getLong("id");
        long ann = server.addAccount("13800000004", "secret", "nick", "Ann").getLong("id");
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "uid", master, "follow_status", "following", "channel_list", new JSONArray()
                        .put(new JSONObject().put("channel_id", "weibo").put("enabled", true)).put(new JSONObject().put("channel_id", "attendance").put("is_fixed", 1))
                        .put(new JSONObject().put("channel_id", "class_perform").put("is_fixed", 1)),
                "members", new JSONArray().put(master).put(teacher).put(tom).put(amy).put(ann)).getLong("id");
        server.put("member", "qid", qid, "id", master, "nickname", "Mr Zhao", "role", 1);
        server.put("member", "qid", qid, "id", teacher, "nickname", "Ms Li", "role", 1);
        server.put("member", "qid", qid, "id", tom, "nickname", "Tom", "role", 2);
        server.put("member", "qid", qid, "id", amy, "nickname", "Amy", "role", 2);
        server.put("member", "qid", qid, "id", ann, "nickname", "Ann", "role", 2);
        server.put("subject", "qid", qid, "course_tid", "31", "course_name", "Math");
        server.put("subject", "qid", qid, "course_tid", "32", "course_name", "Music");
        ServerRun.logIn("13800000001", "secret");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        QunHome6Activity home = ScreenRun.openClass(main, "Class 1");
        DbQunMember.addTask(String.valueOf(qid)); // as the class's member pages keep its members
        ServerRun.waitFor("the class's members", () -> DbQunMember.getMemberCount(String.valueOf(qid)) == 5);

        Thread.sleep(1100);
        AttendanceRecordListActivity list = ScreenRun.openChannel(home, "Attendance", AttendanceRecordListActivity.class);
        tap(shown(list.getWindow().getDecorView(), "Take attendance"));
        tap(list.findViewById(R.id.tv_cancel)); // the way of taking attendance is not chosen: nothing opens
        assertNull(shadowOf(list).getNextStartedActivity());
        Thread.sleep(1100);
        tap(list.findViewById(R.id.tv_right));
        tap(list.findViewById(R.id.tv_attend_manual));
        ClassSubjectSelectActivity pick = next(list, ClassSubjectSelectActivity.class);
        ListView subjects = pick.findViewById(R.id.listView);
        ServerRun.waitFor("the class's subjects", () -> ScreenRun.showing(subjects, "Math") != null);
        Thread.sleep(1100);
        tapRow(subjects, "Math");
        ClassAttendanceDetailActivity roll = next(pick, ClassAttendanceDetailActivity.class);
        ListView students = roll.findViewById(R.id.lv_attendance);
        students.measure(0, 0);
        students.layout(0, 0, 1080, 2400);
        tap(cell(students, "Tom")); // late
        for (int i = 0; i < 3; i++) {
            tap(cell(students, "Amy")); // late, on leave, absent
        }
        tap(shown(roll.getWindow().getDecorView(), "Save"));
        ServerRun.waitFor("the roll call", roll::isFinishing);
        JSONArray statuses = server.items("attendance").get(0).getJSONArray("status_list");
        assertEquals(3, statuses.length());
        for (int i = 0; i < 3; i++) {
            long uid = statuses.getJSONObject(i).getLong("uid");
            assertEquals(uid == tom ? 1 : uid == amy ? 3 : 0, statuses.getJSONObject(i).getInt("status"));
        }

        RecyclerView rows = list.findViewById(R.id.recycler_view);
        ServerRun.waitFor("the roll call in the list", () -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2400);
        View row = ScreenRun.row(rows, "Ms Li  (Math)");
        assertEquals("Present 1, Late 1, Leave 0, Absent 1", beside(row, R.id.tv_attendance, R.id.tv_attendance_count) + ", "
                + beside(row, R.id.tv_late, R.id.tv_late_count) + ", " + beside(row, R.id.tv_leave, R.id.tv_leave_count) + ", "
                + beside(row, R.id.tv_absence, R.id.tv_absence_count));
        Thread.sleep(1100); // the row opens the roll call's detail: its students with their states
        tap(shown(row, "Ms Li  (Math)"));
        ClassAttendanceDetailActivity detail = next(list, ClassAttendanceDetailActivity.class);
        ListView marked = detail.findViewById(R.id.lv_attendance);
        ServerRun.waitFor("the roll call's students", () -> ScreenRun.text(marked, "Ann") != null);
        marked.measure(0, 0);
        marked.layout(0, 0, 1080, 2400);
        assertEquals(R.drawable.icon_attendance_late, state(marked, "Tom"));
        assertEquals(R.drawable.icon_attendance_absence, state(marked, "Amy"));
        assertEquals(R.drawable.icon_attendance_attendance, state(marked, "Ann"));

        Thread.sleep(1100);
        CrmListActivity performs = ScreenRun.openChannel(home, "Class performance", CrmListActivity.class);
        Thread.sleep(1100);
        tap(performs.findViewById(R.id.tv_right));
        ClassSubjectSelectActivity pick2 = next(performs, ClassSubjectSelectActivity.class);
        ListView subjects2 = pick2.findViewById(R.id.listView);
        ServerRun.waitFor("the class's subjects", () -> ScreenRun.showing(subjects2, "Music") != null);
        Thread.sleep(1100);
        tapRow(subjects2, "Music");
        EvaluationCrmDetailActivity perform = next(pick2, EvaluationCrmDetailActivity.class);
        tap(perform.findViewById(R.id.tv_right));
        ServerRun.waitFor("the classroom record", perform::isFinishing);
        assertEquals("Music", server.items("class_perform").get(0).getString("subject_name"));
        performs.onRefresh(); // pulled down
        ListView performRows = ((PullDownView) performs.findViewById(R.id.system_listview)).getListView();
        ServerRun.waitFor("the classroom record in the list", () -> performRows.getAdapter() != null
                && performRows.getAdapter().getCount() - performRows.getHeaderViewsCount() - performRows.getFooterViewsCount() == 1);
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }
    /** The word and the count shown right beside it, on the same line of the row. */
    private static String beside(View row, int wordId, int countId) {
        TextView word = row.findViewById(wordId);
        TextView count = row.findViewById(countId);
        int[] at = new int[2];
        int[] countAt = new int[2];
        word.getLocationOnScreen(at);
        count.getLocationOnScreen(countAt);
        int gap = countAt[0] - at[0] - word.getWidth();
        if (!word.isShown() || !count.isShown() || word.getWidth() == 0 || count.getWidth() == 0 || gap < 0 || gap > 50 || countAt[1] != at[1]) {
            throw new AssertionError("the count " + count.getText() + " is not beside its word " + word.getText() + ": gap " + gap + ", lines "
                    + at[1] + " and " + countAt[1] + ", widths " + word.getWidth() + " and " + count.getWidth());
        }
        return word.getText() + " " + count.getText();
    }

    /** The picture of the state shown in the student's cell. */
    private static int state(ListView students, String name) {
        ImageView status = ((View) ScreenRun.text(students, name).getParent()).findViewById(R.id.iv_attendance_status);
        return shadowOf(status.getDrawable()).getCreatedFromResId();
    }

    /** The roll call's cell of the student, which a tap marks. */
    private static View cell(ListView students, String name) {
        View cell = ScreenRun.text(students, name);
        while (!(cell.getTag() instanceof Integer)) {
            cell = (View) cell.getParent();
        }
        return cell;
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
