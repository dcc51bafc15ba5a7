package com.drarotix.qun.activity.evaluation;

import static com.drarotix.qun.ScreenRun.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.evaluation.report.CommentActivity;
import com.drarotix.qun.activity.evaluation.report.StudentListActivity;
import com.drarotix.qun.activity.evaluation.report.qun.QunReportActivity;
import com.drarotix.qun.activity.evaluation.report.student.StudentReportActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.table.TableListActivity;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/** J23 evaluation: a teacher sees the class's scheme from the stand-in, its subjects and items, and comments a student in the report; the student's own evaluation shows the comment and the score. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationActivityTest {

    @Test
    public void teacherSeesTheSchemeAndTheStudentReadsTheComment() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 10).getLong("id");
        long tom = server.addAccount("13800000002", "secret", "nick", "Tom").getLong("id");
        long amy = server.addAccount("13800000003", "secret", "nick", "Amy").getLong("id");
        JSONArray everyone = new JSONArray().put(teacher).put(tom).put(amy);
        long now = System.currentTimeMillis() / 1000;
        long school = server.put("school", "name", "No. 1 School", "zp_event_time", now, "members", everyone).getLong("id");
        // the class as the account signed in sees it: its role there (1 teacher, 2 student)
        JSONObject qun = server.put("qun", "name", "Class 1", "kind", 1, "label_int", 1, "school_qid", school, "grade", "3", "role", 1,
                "follow_status", "following", "student_count", 2, "members", everyone, "channel_list", new JSONArray()
                        .put(new JSONObject().put("channel_id", "weibo").put("enabled", true)).put(new JSONObject().put("channel_id", "evaluation").put("is_fixed", 1)));
        long qid = qun.getLong("id");
        long scheme = server.put("scheme", "school_qid", school, "name", "This term", "status", 1, "start_time", now - 86400,
                "end_time", now + 86400, "grade_list", new JSONArray().put("3")).getLong("id");
        server.put("scheme", "school_qid", school, "name", "Juniors", "status", 1, "start_time", now - 86400,
                "end_time", now + 86400, "grade_list", new JSONArray().put("1"));
        server.put("scheme_subject", "scheme_id", scheme, "subject_tid", "32", "subject_name", "Music", "category_list", new JSONArray());
        server.put("scheme_subject", "scheme_id", scheme, "subject_tid", "31", "subject_name", "Math", "category_list",
                new JSONArray().put(new JSONObject().put("id", "71").put("scheme_id", scheme).put("name", "In class")
                        .put("scheme_item_list", new JSONArray()
                                .put(new JSONObject().put("id", "81").put("name", "Answers questions").put("type", 4))
                                .put(new JSONObject().put("id", "82").put("name", "Comes on time").put("type", 3)))));
        server.put("class_stats", "qid", qid, "scheme_id", scheme, "subject_tid", "31", "subject_name", "Math", "class_avg_score", "81",
                "class_full_score", "100", "subject_avg_score", "40", "subject_total_score", "50", "category_list", new JSONArray());
        for (Object[] student : new Object[][] {{tom, "Tom", "43"}, {amy, "Amy", "38"}}) {
            server.put("stats", "qid", qid, "scheme_id", scheme, "subject_tid", "31", "s_uid", student[0], "nickname", student[1],
                    "score", Integer.valueOf((String) student[2]), "subject_name", "Math", "subject_score", student[2],
                    "subject_total_score", "50", "subject_avg_score", "40", "class_total_score", "86", "class_full_score", "100",
                    "class_additional_score", 0, "category_list", new JSONArray());
        }

        ServerRun.logIn("13800000001", "secret");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        QunHome6Activity home = ScreenRun.openClass(main, "Class 1"); // the class's home keeps the class and its kind
        ServerRun.waitFor("the school's running scheme kept", () -> SolutionManager.findActiveSolution(qid) != null);
        Thread.sleep(1100);
        EvaluationActivity schemes = ScreenRun.openChannel(home, "Evaluation", EvaluationActivity.class);
        TabLayout tabs = schemes.findViewById(R.id.tab_layout);
        ServerRun.waitFor("the scheme's subjects", () -> tabs.getTabCount() == 2);
        assertEquals("This term", ((TextView) schemes.findViewById(R.id.top_title)).getText().toString());
        assertEquals("Math", tabs.getTabAt(0).getText().toString()); // the newest first
        ListView items = schemes.findViewById(R.id.list_view);
        assertNotNull(shown(items, "In class"));
        assertNotNull(shown(items, "Answers questions"));
        assertNotNull(shown(items, "Comes on time"));
        View music = tabs.getTabAt(1).view; // Music has no items and says so
        assertTrue(music.isShown() && music.getWidth() > 0 && music.getHeight() > 0);
        music.performClick(); // a tab takes its tap itself (TabView.performClick selects it), with no click listener
        assertEquals(getString(R.string.no_content), ((TextView) schemes.findViewById(R.id.hint_txt)).getText().toString());
        assertEquals(View.GONE, items.getVisibility());

        ScreenRun.tap(schemes.findViewById(R.id.report_txt));
        QunReportActivity report = ScreenRun.next(schemes, QunReportActivity.class);
        Thread.sleep(1100);
        ScreenRun.tap(report.findViewById(R.id.tv_report));
        StudentListActivity students = ScreenRun.next(report, StudentListActivity.class);
        ServerRun.waitFor("the class's students", () -> ScreenRun.showing(students.findViewById(R.id.content_layout), "Amy") != null);
        ActivityController<StudentListActivity> turned = Robolectric.buildActivity(StudentListActivity.class, students.getIntent()).setup();
        ServerRun.waitFor("the students before the turn", () -> ScreenRun.showing(turned.get().findViewById(R.id.content_layout), "Amy") != null);
        turned.recreate(); // the phone turned: the list and its rows are made again
        ServerRun.waitFor("the students after the turn", () -> ScreenRun.showing(turned.get().findViewById(R.id.content_layout), "Amy") != null);
        turned.pause().stop().destroy();
        Thread.sleep(1100);
        tapRow(ScreenRun.showing(students.findViewById(R.id.content_layout), "Tom"));
        StudentReportActivity tomsReport = ScreenRun.next(students, StudentReportActivity.class);
        ServerRun.waitFor("Tom's comments", () -> ScreenRun.showing(tomsReport.findViewById(R.id.content_layout), getString(R.string.str_r_qsrpjnr)) != null);
        assertEquals("Score:86 points   Full score:100 points", ((TextView) tomsReport.findViewById(R.id.tv_total_score)).getText().toString());
        ScreenRun.tap(tomsReport.findViewById(R.id.tv_teacher_content));
        CommentActivity comment = ScreenRun.next(tomsReport, CommentActivity.class);
        ((EditText) comment.findViewById(R.id.edit_text)).setText("Answers well in class");
        ScreenRun.tap(comment.findViewById(R.id.save_btn));
        ServerRun.waitFor("the comment kept", comment::isFinishing);
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test

        qun.put("role", 2);
        ServerRun.logIn("13800000002", "secret");
        ActivityController<MainActivity> screen2 = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main2 = screen2.get();
        QunHome6Activity home2 = ScreenRun.openClass(main2, "Class 1");
        Thread.sleep(1100);
        StudentReportActivity mine = ScreenRun.openChannel(home2, "Evaluation", StudentReportActivity.class);
        ServerRun.waitFor("Tom's evaluation", () -> ScreenRun.showing(mine.findViewById(R.id.content_layout), "Answers well in class") != null);
        assertTrue(((TextView) mine.findViewById(R.id.tv_subject_score)).getText().toString().startsWith("Math" + getString(R.string.str_score_is) + ":43"));
        screen2.pause().stop().destroy();
    }
    /** Opens the channel of the name given from the class home's channels tab. */
    /** Taps the row of a list that holds the text given as a finger does: the row must be shown and have a size. */
    private static void tapRow(View text) {
        View row = text;
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        if (!row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) {
            throw new AssertionError("no finger can tap the row of " + text);
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** An evaluation item's imported tables: each row names its sender by nickname and account. */
    @Test
    public void anImportedTableNamesItsSenderByNicknameAndAccount() throws Exception {
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 10).getLong("id");
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "members", new JSONArray().put(teacher)).getLong("id");
        server.put("evaluation_import", "qid", qid, "item_id", 7, "name", "Term scores", "owner", teacher,
                "import_time", System.currentTimeMillis() / 1000);
        ServerRun.logIn("13800000001", "secret");
        EvaluationItem item = new EvaluationItem();
        item.setId("7");
        item.setName("Reading");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), TableListActivity.class).putExtra("qid", String.valueOf(qid)).putExtra("item", item);
        TableListActivity tables = Robolectric.buildActivity(TableListActivity.class, open).setup().get();
        ServerRun.waitFor("the imported table", () -> tables.getAdapter().getCount() == 1);
        View row = tables.getAdapter().getView(0, null, (ViewGroup) tables.findViewById(R.id.list_view));
        assertEquals("Term scores", ((TextView) row.findViewById(R.id.title)).getText().toString());
        assertEquals("Ms Li@13800000001", ((TextView) row.findViewById(R.id.nick_name)).getText().toString());
    }
}
