package com.drarotix.qun.activity.score.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.score.ScoreSheetWithHistogramActivity;
import com.drarotix.qun.activity.score.ScoreWeiboClassActivity;
import com.drarotix.qun.activity.score.ScoreWeiboListActivity;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.view.pulldown.PullDownView;

import com.drarotix.qun.activity.score.model.ScoreSubject;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * J22 scores: a teacher records an exam for the class's students from the server, each score typed by finger, and
 * publishes it; the class's score list shows it, the teacher opens the class's report from it (each subject's highest,
 * lowest and average score) and a student their own.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScoreActivityTest {
    /** The score typed for Tom. */
    private static final String TOM_SCORE = "88";

    @Test
    public void teacherPublishesAnExamForTheClassStudentsAndTheScoreListShowsIt() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 10).getLong("id");
        long tom = server.addAccount("13800000002", "secret", "nick", "Tom").getLong("id");
        long amy = server.addAccount("13800000003", "secret", "nick", "Amy").getLong("id");
        long ann = server.addAccount("13800000004", "secret", "nick", "Ann").getLong("id");
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "uid", teacher, "follow_status", "following",
                "members", new JSONArray().put(teacher).put(tom).put(amy).put(ann), "channel_list", new JSONArray()
                        .put(new JSONObject().put("channel_id", "weibo").put("enabled", true)).put(new JSONObject().put("channel_id", "exam_report").put("is_fixed", 1))).getLong("id");
        server.put("member", "qid", qid, "id", teacher, "nickname", "Ms Li", "role", 1);
        server.put("member", "qid", qid, "id", tom, "nickname", "Tom", "role", 2);
        server.put("member", "qid", qid, "id", amy, "nickname", "Amy", "role", 2);
        server.put("member", "qid", qid, "id", ann, "nickname", "Ann", "role", 2);
        server.put("subject", "qid", qid, "course_tid", "31", "course_name", "Math");
        server.put("exam_type", "type_tid", "2", "type_name", "Midterm");
        ServerRun.logIn("13800000001", "secret");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        QunHome6Activity home = ScreenRun.openClass(main, "Class 1");
        DbQunMember.addTask(String.valueOf(qid)); // as the class's member pages keep its members
        ServerRun.waitFor("the class's members", () -> DbQunMember.getMemberCount(String.valueOf(qid)) == 4);

        Thread.sleep(1100);
        ScoreWeiboListActivity list = ScreenRun.openChannel(home, "Scores", ScoreWeiboListActivity.class);
        ScreenRun.tap(list.findViewById(R.id.btn_top_right));
        ServerRun.waitFor("the record screen", () -> shadowOf(list).peekNextStartedActivity() != null);
        RecordScoreActivity record = ScreenRun.next(list, RecordScoreActivity.class);
        ScreenRun.tap(record.findViewById(R.id.subject_layout));
        SelectScoreSubjectActivity pick = ScreenRun.next(record, SelectScoreSubjectActivity.class);
        ListView subjects = pick.findViewById(R.id.list_view);
        ServerRun.waitFor("the class's subjects", () -> ScreenRun.showing(subjects, "Math") != null);
        ScreenRun.tapRow(subjects, "Math");
        ScreenRun.tap(pick.findViewById(R.id.right_txt)); // "OK"
        // a phone hands the list over parcelled: a copy, not the record screen's own list
        ArrayList<ScoreSubject> chosen = new ArrayList<>(shadowOf(pick).getResultIntent().<ScoreSubject>getParcelableArrayListExtra("list"));
        shadowOf(record).receiveResult(pick.getIntent(), shadowOf(pick).getResultCode(), new Intent().putParcelableArrayListExtra("list", chosen));
        assertEquals("Math", ((TextView) record.findViewById(R.id.subject_txt)).getText().toString());

        assertEquals("Midterm", ((TextView) record.findViewById(R.id.type_txt)).getText().toString());
        ((EditText) record.findViewById(R.id.name_edt)).setText("Midterm of May");
        ScreenRun.tap(record.findViewById(R.id.recode_btn));
        PublishScoreActivity sheet = ScreenRun.next(record, PublishScoreActivity.class);
        ListView students = sheet.findViewById(R.id.student_list_view);
        assertEquals(3, students.getAdapter().getCount());
        ScreenRun.tap(sheet.findViewById(R.id.top_right)); // no score typed yet
        assertEquals(sheet.getString(R.string.fcj_ts_str2), ShadowToast.getTextOfLatestToast());
        RecyclerView scores = sheet.findViewById(R.id.score_list_view);
        for (String[] score : new String[][] {{"Amy", "95"}, {"Tom", TOM_SCORE}, {"Ann", "70"}}) {
            ScreenRun.tapRow(students, score[0]);
            EditText box = scores.getChildAt(0).findViewById(R.id.score_txt);
            assertTrue("no finger reaches the score box", box.isShown() && box.getWidth() > 0 && box.getHeight() > 0);
            box.setText(score[1]);
        }
        ScreenRun.tap(sheet.findViewById(R.id.top_right));
        ServerRun.waitFor("the sent scores", sheet::isFinishing);

        Thread.sleep(1100);
        ScoreWeiboListActivity again = ScreenRun.openChannel(home, "Scores", ScoreWeiboListActivity.class);
        ListView exams = ((PullDownView) again.findViewById(R.id.pdv_core_weibo_list)).getListView();
        ServerRun.waitFor("the exam in the class's score list", () -> exams.getAdapter().getCount() > exams.getHeaderViewsCount() + exams.getFooterViewsCount());
        ServerRun.waitFor("the exam's row", () -> ScreenRun.showing(exams, "Midterm of May") != null);
        Thread.sleep(1100);
        ScreenRun.tapRow(exams, "Midterm of May");
        ScoreWeiboClassActivity classReport = ScreenRun.next(again, ScoreWeiboClassActivity.class);
        ListView subjectLines = classReport.findViewById(R.id.lv_score_weibo_list);
        ServerRun.waitFor("the class's report", () -> subjectLines.getAdapter().getCount() > subjectLines.getHeaderViewsCount());
        assertEquals(1, subjectLines.getAdapter().getCount() - subjectLines.getHeaderViewsCount()); // one line for the subject
        View math = subjectLines.getAdapter().getView(subjectLines.getHeaderViewsCount(), null, subjectLines);
        assertEquals("Math 95 points 70 points 84.3 points", ((TextView) math.findViewById(R.id.tv_1)).getText() + " " + ((TextView) math.findViewById(R.id.tv_2)).getText()
                + " " + ((TextView) math.findViewById(R.id.tv_3)).getText() + " " + ((TextView) math.findViewById(R.id.tv_4)).getText());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View reportScreen = classReport.getWindow().getDecorView(); // the header's word of each column stands above its number
        for (String[] column : new String[][] {{classReport.getString(R.string.score_column_highest), "95 points"},
                {classReport.getString(R.string.score_column_lowest), "70 points"}, {classReport.getString(R.string.av_score), "84.3 points"}}) {
            android.graphics.Rect word = ScreenRun.bounds(ScreenRun.shown(reportScreen, column[0]));
            android.graphics.Rect number = ScreenRun.bounds(ScreenRun.shown(reportScreen, column[1]));
            assertTrue(column[0], word.left < number.centerX() && number.centerX() < word.right && word.bottom <= number.top);
        }
        screen.pause().stop().destroy(); // a main screen left open would follow the next log-in

        Thread.sleep(1100);
        ServerRun.logIn("13800000002", "secret");
        ActivityController<MainActivity> screen2 = Robolectric.buildActivity(MainActivity.class).setup();
        QunHome6Activity home2 = ScreenRun.openClass(screen2.get(), "Class 1");
        Thread.sleep(1100);
        ScoreWeiboListActivity mine = ScreenRun.openChannel(home2, "Scores", ScoreWeiboListActivity.class);
        ListView myExams = ((PullDownView) mine.findViewById(R.id.pdv_core_weibo_list)).getListView();
        ServerRun.waitFor("the exam in the student's score list", () -> ScreenRun.showing(myExams, "Midterm of May") != null);
        Thread.sleep(1100);
        ScreenRun.tapRow(myExams, "Midterm of May");
        ScoreSheetWithHistogramActivity report = ScreenRun.next(mine, ScoreSheetWithHistogramActivity.class);
        ListView lines = report.findViewById(R.id.list_view);
        ServerRun.waitFor("the student's report", () -> lines.getAdapter() != null && lines.getAdapter().getCount() > lines.getHeaderViewsCount() + lines.getFooterViewsCount());
        assertEquals(1, lines.getAdapter().getCount() - lines.getHeaderViewsCount() - lines.getFooterViewsCount()); // Tom's line alone
        View line = lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines);
        assertEquals("Math " + TOM_SCORE, ((TextView) line.findViewById(R.id.tv_course)).getText() + " " + ((TextView) line.findViewById(R.id.tv_score)).getText());
        screen2.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }
    /** Opens the channel of the name given from the class home's channels tab. */
}
