package com.drarotix.qun.activity.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.qun.selectsubject.ClassSubjectSelectActivity;
import com.drarotix.qun.engine.online.OnlineData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** J09 homework: a teacher assigns homework with a subject, a student sees it in the class's homework list and hands in an answer, and the teacher sees it handed in. */
@RunWith(RobolectricTestRunner.class)
public class SendHomeworkActivityTest {

    @After
    public void logOut() {
        OnlineData.getInstance().logout(); // the engine is static: a later test starts signed out
    }

    @Test
    public void homeworkAssignedToAClassIsHandedInAndTheTeacherSeesIt() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Wang", "group_role", 10).getLong("id");
        long student = server.addAccount("13800000002", "secret", "nick", "Tom Li").getLong("id");
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "uid", teacher, "members", new JSONArray().put(teacher).put(student)).getLong("id");
        server.put("subject", "qid", qid, "course_tid", 1, "course_name", "Maths");
        server.put("subject", "qid", qid, "course_tid", 2, "course_name", "English");
        ServerRun.logIn("13800000001", "secret");

        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        QunUtils.openSendHomework(group, qid, 0); // the class's write menu
        SendHomeworkActivity send = Robolectric.buildActivity(SendHomeworkActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        ((EditText) send.findViewById(R.id.et_hw_content)).setText("Read chapter 3");
        send.findViewById(R.id.btn_send_hw).performClick(); // no subject yet
        assertEquals("Choose a subject first", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        Thread.sleep(1100);
        send.findViewById(R.id.btn_more_subject).performClick();
        ClassSubjectSelectActivity subjects = ScreenRun.next(send, ClassSubjectSelectActivity.class);
        ListView list = subjects.findViewById(R.id.listView);
        ServerRun.waitFor("the class's subjects", () -> list.getAdapter().getCount() == 2);
        View maths = list.getAdapter().getView(1, null, list); // the list reads newest first
        assertNotNull(ScreenRun.text(maths, "Maths"));
        list.performItemClick(maths, 1, 1);
        shadowOf(send).receiveResult(shadowOf(send).getNextStartedActivityForResult().intent, shadowOf(subjects).getResultCode(), shadowOf(subjects).getResultIntent());
        Thread.sleep(1100); // the outbox's send thread starts at most once a second (the log-in started one)
        send.findViewById(R.id.btn_send_hw).performClick();
        assertTrue(send.isFinishing());
        ServerRun.waitFor("the homework sent from the outbox", () -> server.items("weibo").size() == 1);

        ServerRun.logIn("13800000002", "secret");
        HomeWorkListActivity homework = openHomework(qid);
        View row = row(homework, "Read chapter 3");
        assertEquals("Maths", ((TextView) row.findViewById(R.id.tv_course)).getText().toString());
        Thread.sleep(1100);
        row.performClick();
        HomeWorkDetailReceiveActivity detail = ScreenRun.next(homework, HomeWorkDetailReceiveActivity.class);
        ServerRun.waitFor("the homework signed as received", () -> detail.findViewById(R.id.tv_submit_work).getVisibility() == View.VISIBLE);
        Thread.sleep(1100);
        detail.findViewById(R.id.tv_submit_work).performClick();
        AdapterView<?> ways = ShadowDialog.getLatestDialog().findViewById(R.id.hzlv_share_to_party_app);
        View writeText = ways.getAdapter().getView(2, null, ways);
        assertEquals("Write text", ((TextView) writeText.findViewById(R.id.tv_more_item_name)).getText().toString());
        ways.performItemClick(writeText, 2, 2);
        WriteHomeworkActivity answer = ScreenRun.next(detail, WriteHomeworkActivity.class);
        ((EditText) answer.findViewById(R.id.et_weibocontent)).setText("Chapter 3 is about rivers");
        Thread.sleep(1100); // the outbox's send thread starts at most once a second
        answer.findViewById(R.id.btn_send_weibo).performClick();
        assertTrue(answer.isFinishing());
        ServerRun.waitFor("the answer sent from the outbox", () -> server.requests().contains("/v1/weibo/commit_work"));

        ServerRun.logIn("13800000001", "secret");
        View mine = row(openHomework(qid), "Read chapter 3");
        assertEquals("已提交 1", ((TextView) mine.findViewById(R.id.tv_commited_tip)).getText().toString());
    }

    /** The class's homework, as its channel row opens it. */
    private static HomeWorkListActivity openHomework(long qid) throws Exception {
        Thread.sleep(1100);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        QunUtils.dispatchChannel(caller, qid, new JSONObject().put("channel_id", "work"));
        return ScreenRun.next(caller, HomeWorkListActivity.class);
    }

    /** The row of the homework list that shows the text, as the list binds it. */
    private static View row(HomeWorkListActivity list, String text) {
        RecyclerView recycler = list.findViewById(R.id.xrecyclerview);
        ServerRun.waitFor("the homework list", () -> recycler.getAdapter().getItemCount() > 0);
        View row = ScreenRun.row(recycler, text);
        if (row == null) {
            throw new AssertionError("no homework " + text);
        }
        return row;
    }
}
