package com.drarotix.qun.activity.score.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.score.model.ScoreSubject;
import com.drarotix.qun.db.DbQunMember;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** J22 scores: a teacher records an exam for a class; the score sheet lists the class's students, and a sheet with no score is not sent. */
@RunWith(RobolectricTestRunner.class)
public class RecordScoreActivityTest {

    @Test
    public void recordedExamListsTheClassStudentsAndAnEmptySheetIsNotSent() throws Exception {
        Activity scores = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) scores.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the class's members as get_qun_fans_list gives them (role 2: student)
        DbQunMember.writeMemberDb("501", new JSONArray("[{\"id\":7001,\"nickname\":\"Tom\",\"role\":2},"
                + "{\"id\":7002,\"nickname\":\"Amy\",\"role\":2},{\"id\":7100,\"nickname\":\"Ms Li\",\"role\":1}]"));
        PublishScoreUtil.startRecordScore(scores, 501, 12);
        Intent intent = shadowOf(scores).getNextStartedActivity();
        RecordScoreActivity record = Robolectric.buildActivity(RecordScoreActivity.class, intent).setup().get();

        ((EditText) record.findViewById(R.id.name_edt)).setText("Midterm");
        record.findViewById(R.id.subject_layout).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(record).getNextStartedActivityForResult();
        assertEquals(SelectScoreSubjectActivity.class.getName(), pick.intent.getComponent().getClassName());
        ScoreSubject math = new ScoreSubject();
        math.setId("31");
        math.setName("Math");
        ArrayList<ScoreSubject> chosen = new ArrayList<>();
        chosen.add(math);
        shadowOf(record).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("list", chosen));
        assertEquals("Math", ((TextView) record.findViewById(R.id.subject_txt)).getText().toString());
        // the class's evaluation scheme is looked up in the background; the teacher taps on once it answers
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        main.idle();
        for (int i = 0; i < 500 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        main.idle();

        record.findViewById(R.id.recode_btn).performClick();
        Intent sheet = shadowOf(record).getNextStartedActivityForResult().intent;
        assertEquals(PublishScoreActivity.class.getName(), sheet.getComponent().getClassName());
        PublishScoreActivity publish = Robolectric.buildActivity(PublishScoreActivity.class, sheet).setup().get();
        ListView students = publish.findViewById(R.id.student_list_view);
        assertEquals(2, students.getAdapter().getCount());

        publish.findViewById(R.id.top_right).performClick();
        assertEquals(publish.getString(R.string.fcj_ts_str2), ShadowToast.getTextOfLatestToast());
        assertEquals(false, publish.isFinishing());
    }
}
