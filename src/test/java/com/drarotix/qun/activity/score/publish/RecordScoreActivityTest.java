package com.drarotix.qun.activity.score.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.score.ScoreSheetWithHistogramActivity;
import com.drarotix.qun.activity.score.ScoreWeiboListActivity;
import com.drarotix.qun.controller.HomeDataManager;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.engine.online.OnlineData;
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
 * J22 scores: a teacher records an exam for the class's students from the server and publishes it; the class's score
 * list shows it, and a student opens their own report from it.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordScoreActivityTest {
    /** The score typed for Tom, the sheet's second student. */
    private static final String TOM_SCORE = "88";

    @Test
    public void teacherPublishesAnExamForTheClassStudentsAndTheScoreListShowsIt() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 20).getLong("id");
        long tom = server.addAccount("13800000002", "secret", "nick", "Tom").getLong("id");
        long amy = server.addAccount("13800000003", "secret", "nick", "Amy").getLong("id");
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "uid", teacher, "follow_status", "following",
                "members", new JSONArray().put(teacher).put(tom).put(amy)).getLong("id");
        server.put("member", "qid", qid, "id", teacher, "nickname", "Ms Li", "role", 1);
        server.put("member", "qid", qid, "id", tom, "nickname", "Tom", "role", 2);
        server.put("member", "qid", qid, "id", amy, "nickname", "Amy", "role", 2);
        server.put("subject", "qid", qid, "course_tid", "31", "course_name", "Math");
        server.put("exam_type", "type_tid", "2", "type_name", "Midterm");
        ServerRun.logIn("13800000001", "secret");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        HomeDataManager.syncHomeData(main, teacher); // as the group list does when it is pulled down
        ServerRun.waitFor("the class in the group list", () -> QunsContentProvider.getInfo(main, OnlineData.getCurrentGid(), qid) != null);
        DbQunMember.addTask(String.valueOf(qid)); // as the class's home does
        ServerRun.waitFor("the class's members", () -> DbQunMember.getMemberCount(String.valueOf(qid)) == 3);

        QunUtils.openChannel(main, qid, new JSONObject().put("channel_id", "exam_report"));
        ScoreWeiboListActivity list = Robolectric.buildActivity(ScoreWeiboListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.btn_top_right).performClick();
        ServerRun.waitFor("the record screen", () -> shadowOf(list).peekNextStartedActivityForResult() != null);
        RecordScoreActivity record = Robolectric.buildActivity(RecordScoreActivity.class,
                shadowOf(list).getNextStartedActivityForResult().intent).setup().get();
        record.findViewById(R.id.subject_layout).performClick();
        Intent pickIntent = shadowOf(record).getNextStartedActivityForResult().intent;
        SelectScoreSubjectActivity pick = Robolectric.buildActivity(SelectScoreSubjectActivity.class, pickIntent).setup().get();
        ListView subjects = pick.findViewById(R.id.list_view);
        ServerRun.waitFor("the class's subjects", () -> subjects.getAdapter().getCount() == 1);
        subjects.performItemClick(null, 0, 0);
        pick.findViewById(R.id.right_txt).performClick();
        // a phone hands the list over parcelled: a copy, not the record screen's own list
        ArrayList<ScoreSubject> chosen = new ArrayList<>(shadowOf(pick).getResultIntent().<ScoreSubject>getParcelableArrayListExtra("list"));
        shadowOf(record).receiveResult(pickIntent, shadowOf(pick).getResultCode(), new Intent().putParcelableArrayListExtra("list", chosen));
        assertEquals("Math", ((TextView) record.findViewById(R.id.subject_txt)).getText().toString());

        assertEquals("Midterm", ((TextView) record.findViewById(R.id.type_txt)).getText().toString());
        ((EditText) record.findViewById(R.id.name_edt)).setText("Midterm of May");
        record.findViewById(R.id.recode_btn).performClick();
        PublishScoreActivity sheet = Robolectric.buildActivity(PublishScoreActivity.class,
                shadowOf(record).getNextStartedActivityForResult().intent).setup().get();
        ListView students = sheet.findViewById(R.id.student_list_view);
        assertEquals(2, students.getAdapter().getCount());
        sheet.findViewById(R.id.top_right).performClick(); // no score typed yet
        assertEquals(sheet.getString(R.string.fcj_ts_str2), ShadowToast.getTextOfLatestToast());
        RecyclerView scores = sheet.findViewById(R.id.score_list_view);
        for (int i = 0; i < 2; i++) {
            students.performItemClick(null, i, i);
            scores.measure(0, 0);
            scores.layout(0, 0, 800, 800);
            ((EditText) scores.getChildAt(0).findViewById(R.id.score_txt)).setText(i == 0 ? "95" : TOM_SCORE);
        }
        sheet.findViewById(R.id.top_right).performClick();
        ServerRun.waitFor("the sent scores", sheet::isFinishing);

        Thread.sleep(1100);
        QunUtils.openChannel(main, qid, new JSONObject().put("channel_id", "exam_report"));
        ScoreWeiboListActivity again = Robolectric.buildActivity(ScoreWeiboListActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView exams = ((PullDownView) again.findViewById(R.id.pdv_core_weibo_list)).getListView();
        ServerRun.waitFor("the exam in the class's score list", () -> exams.getAdapter().getCount() > exams.getHeaderViewsCount() + exams.getFooterViewsCount());
        TextView title = exams.getAdapter().getView(exams.getHeaderViewsCount(), null, exams).findViewById(R.id.tv_exam_title);
        assertEquals("Midterm of May", title.getText().toString());
        screen.pause().stop().destroy(); // a main screen left open would follow the next log-in

        ServerRun.logIn("13800000002", "secret");
        Thread.sleep(1100);
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        QunUtils.openChannel(group, qid, new JSONObject().put("channel_id", "exam_report"));
        ScoreWeiboListActivity mine = ScreenRun.next(group, ScoreWeiboListActivity.class);
        ListView myExams = ((PullDownView) mine.findViewById(R.id.pdv_core_weibo_list)).getListView();
        ServerRun.waitFor("the exam in the student's score list", () -> myExams.getAdapter().getCount() > myExams.getHeaderViewsCount() + myExams.getFooterViewsCount());
        Thread.sleep(1100);
        int row = myExams.getHeaderViewsCount();
        myExams.performItemClick(myExams.getAdapter().getView(row, null, myExams), row, row);
        ScoreSheetWithHistogramActivity report = ScreenRun.next(mine, ScoreSheetWithHistogramActivity.class);
        ListView lines = report.findViewById(R.id.list_view);
        ServerRun.waitFor("the student's report", () -> lines.getAdapter() != null && lines.getAdapter().getCount() > lines.getHeaderViewsCount() + lines.getFooterViewsCount());
        assertEquals(1, lines.getAdapter().getCount() - lines.getHeaderViewsCount() - lines.getFooterViewsCount()); // Tom's line alone
        View line = lines.getAdapter().getView(lines.getHeaderViewsCount(), null, lines);
        assertEquals("Math " + TOM_SCORE, ((TextView) line.findViewById(R.id.tv_course)).getText() + " " + ((TextView) line.findViewById(R.id.tv_score)).getText());
    }
}
