package com.drarotix.qun.activity.qun.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.classroom.CrmListActivity;
import com.drarotix.qun.activity.qun.evaluation.classroom.EvaluationCrmDetailActivity;
import com.drarotix.qun.activity.qun.selectsubject.ClassSubjectSelectActivity;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.view.pulldown.PullDownView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/** J24 attendance: a teacher of the class (not its master, whom the opener shows the weekly totals) takes attendance of its students; the roll call shows in the class's attendance list; a classroom record of a subject is kept and listed. */
@RunWith(RobolectricTestRunner.class)
public class AttendanceRecordListActivityTest {

    @Test
    public void teacherTakesAttendanceAndTheListShowsIt() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long master = server.addAccount("13800000009", "secret", "nick", "Mr Zhao", "group_role", 20).getLong("id");
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 20).getLong("id");
        long tom = server.addAccount("13800000002", "secret", "nick", "Tom").getLong("id");
        long amy = server.addAccount("13800000003", "secret", "nick", "Amy").getLong("id");
        long qid = server.put("qun", "name", "Class 1", "uid", master, "follow_status", "following",
                "members", new JSONArray().put(master).put(teacher).put(tom).put(amy)).getLong("id");
        server.put("member", "qid", qid, "id", master, "nickname", "Mr Zhao", "role", 1);
        server.put("member", "qid", qid, "id", teacher, "nickname", "Ms Li", "role", 1);
        server.put("member", "qid", qid, "id", tom, "nickname", "Tom", "role", 2);
        server.put("member", "qid", qid, "id", amy, "nickname", "Amy", "role", 2);
        server.put("subject", "qid", qid, "course_tid", "31", "course_name", "Math");
        server.put("subject", "qid", qid, "course_tid", "32", "course_name", "Music");
        ServerRun.logIn("13800000001", "secret");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        HomeDataManager.syncHomeData(main, teacher); // as the group list does when it is pulled down
        ServerRun.waitFor("the class in the group list", () -> QunsContentProvider.getInfo(main, OnlineData.getCurrentGid(), qid) != null);
        DbQunMember.addTask(String.valueOf(qid)); // as the class's home does
        ServerRun.waitFor("the class's members", () -> DbQunMember.getMemberCount(String.valueOf(qid)) == 4);

        QunUtils.openChannel(main, qid, new JSONObject().put("channel_id", "attendance"));
        AttendanceRecordListActivity list = Robolectric.buildActivity(AttendanceRecordListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.tv_right).performClick();
        list.findViewById(R.id.tv_cancel).performClick(); // the way of taking attendance is not chosen: nothing opens
        assertNull(shadowOf(list).getNextStartedActivity());
        Thread.sleep(1100);
        list.findViewById(R.id.tv_right).performClick();
        list.findViewById(R.id.tv_attend_manual).performClick();
        ClassSubjectSelectActivity pick = Robolectric.buildActivity(ClassSubjectSelectActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ListView subjects = pick.findViewById(R.id.listView);
        ServerRun.waitFor("the class's subjects", () -> subjects.getAdapter().getCount() == 2);
        Thread.sleep(1100);
        subjects.performItemClick(null, 1, 1); // Math (the newest, Music, is first)
        ClassAttendanceDetailActivity roll = Robolectric.buildActivity(ClassAttendanceDetailActivity.class,
                shadowOf(pick).getNextStartedActivity()).setup().get();
        ListView students = roll.findViewById(R.id.lv_attendance);
        students.measure(0, 0);
        students.layout(0, 0, 1080, 2400);
        View tomName = ScreenRun.text(students, "Tom");
        while (!(tomName.getTag() instanceof Integer)) {
            tomName = (View) tomName.getParent(); // the student's cell, which a tap marks
        }
        tomName.performClick();
        roll.findViewById(R.id.tv_right).performClick();
        ServerRun.waitFor("the roll call", roll::isFinishing);
        JSONArray statuses = server.items("attendance").get(0).getJSONArray("status_list");
        assertEquals(2, statuses.length());
        for (int i = 0; i < 2; i++) {
            assertEquals(statuses.getJSONObject(i).getLong("uid") == tom ? 1 : 0, statuses.getJSONObject(i).getInt("status"));
        }

        RecyclerView rows = list.findViewById(R.id.recycler_view);
        ServerRun.waitFor("the roll call in the list", () -> rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 2400);
        assertNotNull(ScreenRun.text(rows, "Ms Li  (Math)"));
        assertEquals("2", ((TextView) rows.findViewById(R.id.tv_attendance_count)).getText().toString());

        Thread.sleep(1100);
        QunUtils.openChannel(main, qid, new JSONObject().put("channel_id", "class_perform"));
        CrmListActivity performs = Robolectric.buildActivity(CrmListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Thread.sleep(1100);
        performs.findViewById(R.id.tv_right).performClick();
        ClassSubjectSelectActivity pick2 = Robolectric.buildActivity(ClassSubjectSelectActivity.class,
                shadowOf(performs).getNextStartedActivity()).setup().get();
        ListView subjects2 = pick2.findViewById(R.id.listView);
        ServerRun.waitFor("the class's subjects", () -> subjects2.getAdapter().getCount() == 2);
        Thread.sleep(1100);
        subjects2.performItemClick(null, 0, 0); // Music
        EvaluationCrmDetailActivity perform = Robolectric.buildActivity(EvaluationCrmDetailActivity.class,
                shadowOf(pick2).getNextStartedActivity()).setup().get();
        perform.findViewById(R.id.tv_right).performClick();
        ServerRun.waitFor("the classroom record", perform::isFinishing);
        assertEquals("Music", server.items("class_perform").get(0).getString("subject_name"));
        performs.onRefresh(); // pulled down
        ListView performRows = ((PullDownView) performs.findViewById(R.id.system_listview)).getListView();
        ServerRun.waitFor("the classroom record in the list", () -> performRows.getAdapter() != null
                && performRows.getAdapter().getCount() - performRows.getHeaderViewsCount() - performRows.getFooterViewsCount() == 1);
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    /** The text view under the view given that shows the text given. */
}
