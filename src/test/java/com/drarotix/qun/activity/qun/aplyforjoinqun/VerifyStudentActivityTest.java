package com.drarotix.qun.activity.qun.aplyforjoinqun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.identifyschool.IdentityProcessActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.msgsystem.MsgSystemTabActivity;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import server.SchoolServer;

/** J27 verification: students asking to join a class reach its master, who accepts one; the accepted one is a member of the class. */
@RunWith(RobolectricTestRunner.class)
public class VerifyStudentActivityTest {

    @Test
    public void masterAcceptsOneOfTwoStudentsAskingToJoinAndTheClassHasThatMember() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long master = server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 20).getLong("id");
        server.addAccount("13800000002", "secret", "nick", "Ann");
        server.addAccount("13800000003", "secret", "nick", "Ben");
        long qid = server.put("qun", "name", "Class 1", "uid", master, "follow_status", "following",
                "members", new JSONArray().put(master)).getLong("id");
        server.put("member", "qid", qid, "id", master, "nickname", "Ms Li", "role", 1);
        for (String[] student : new String[][] {{"13800000002", "Ann Lee"}, {"13800000003", "Ben Wu"}}) {
            ServerRun.logIn(student[0], "secret");
            ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
            Activity qun = screen.get();
            Bundle join = new Bundle();
            join.putString("qid", String.valueOf(qid));
            join.putString("user_role", "2");
            join.putString("class_advise_mobile", "13800000001");
            Thread.sleep(1100);
            // started as a class's page (QunMessageActivity: its Join, then "Student") starts it: a class invitation
            // card in a chat and a scanned class code open that page, but its Join offers the roles only from version
            // 5.11 (BuildConfig.VERSION_NAME is 1.0.0: Join asks no role), and the page checks the card's or the
            // scanned code at /v1/weibo/validate_invite_code, which the stand-in does not route; the portal's
            // "find class" (PortalRes.getQuickList) is shown nowhere
            StartActivityUtils.openVerifyStudent(qun, join, 4);
            VerifyStudentActivity verify = Robolectric.buildActivity(VerifyStudentActivity.class,
                    shadowOf(qun).getNextStartedActivityForResult().intent).setup().get();
            assertFalse(verify.findViewById(R.id.tv_right).isEnabled()); // no name typed yet
            ((EditText) verify.findViewById(R.id.et_name)).setText(student[1]);
            ScreenRun.tap(verify.findViewById(R.id.tv_right));
            ServerRun.waitFor("the request of " + student[1], () -> shadowOf(verify).getResultCode() == Activity.RESULT_OK);
            assertTrue("the success dialog shows", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
        }

        ServerRun.logIn("13800000001", "secret");
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = shell.get();
        ScreenRun.tap(main.findViewById(R.id.rl_me)); // the Me tab's system messages row
        String title = main.getString(R.string.home_sysmsg);
        ServerRun.waitFor("the system messages row", () -> ScreenRun.showing(main.getWindow().getDecorView(), title) != null);
        Thread.sleep(1100);
        ScreenRun.tap(ScreenRun.showing(main.getWindow().getDecorView(), title));
        MsgSystemTabActivity messages = ScreenRun.next(main, MsgSystemTabActivity.class);
        ScreenRun.tap(messages.findViewById(R.id.rl_sent)); // the requests waiting for an answer
        ViewGroup list = messages.getSupportFragmentManager().findFragmentByTag("right").requireView().findViewById(R.id.recycler_view);
        ServerRun.waitFor("the two requests", () -> row(list, "Ann Lee") != null && row(list, "Ben Wu") != null);
        // each answer makes the list read again; the next tap waits for that, as two reads at once append twice
        ScreenRun.tap(row(list, "Ann Lee").findViewById(R.id.tv_accept));
        ServerRun.waitFor("Ann's mark", () -> row(list, "Ann Lee").findViewById(R.id.tv_status_accept_or_deny).getVisibility() == View.VISIBLE);
        ScreenRun.tap(row(list, "Ben Wu").findViewById(R.id.tv_deny));
        ServerRun.waitFor("Ben's mark", () -> row(list, "Ben Wu").findViewById(R.id.tv_status_accept_or_deny).getVisibility() == View.VISIBLE);
        assertEquals(2, server.items("sysmsg").get(0).optInt("status"));
        assertEquals(3, server.items("sysmsg").get(1).optInt("status"));
        assertEquals("Accepted", ((TextView) row(list, "Ann Lee").findViewById(R.id.tv_status_accept_or_deny)).getText().toString());
        assertEquals("Denied", ((TextView) row(list, "Ben Wu").findViewById(R.id.tv_status_accept_or_deny)).getText().toString());

        DbQunMember.addTask(String.valueOf(qid)); // as the class's member list does
        ServerRun.waitFor("the class's members", () -> DbQunMember.getMemberCount(String.valueOf(qid)) == 2);
        List<JSONObject> students = DbQunMember.getMemberListByRole(messages, master, qid, 2);
        assertEquals(1, students.size());
        assertEquals("Ann", students.get(0).optString("nickname"));
        shell.pause().stop().destroy();
    }

    /** A parent's request to join for a child, accepted by the stand-in: the page shows its success dialog, whose OK closes it. */
    @Test
    public void aParentsAcceptedRequestShowsTheSuccessDialogWhoseOkClosesThePage() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long master = server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 20).getLong("id");
        server.addAccount("13800000004", "secret", "nick", "Mrs Lee");
        long qid = server.put("qun", "name", "Class 1", "uid", master, "follow_status", "following",
                "members", new JSONArray().put(master)).getLong("id");
        ServerRun.logIn("13800000004", "secret");
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle join = new Bundle();
        join.putString("qid", String.valueOf(qid));
        join.putBoolean("show", true); // the page closes on OK instead of entering the class
        StartActivityUtils.openVerifyParent(from, join, 4);
        VerifyParentActivity verify = Robolectric.buildActivity(VerifyParentActivity.class,
                shadowOf(from).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) verify.findViewById(R.id.cet_child_name)).setText("Ann Lee");
        ScreenRun.tap(verify.findViewById(R.id.tv_right));
        ServerRun.waitFor("the parent's request", () -> shadowOf(verify).getResultCode() == Activity.RESULT_OK);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue("the success dialog shows", done != null && done.isShowing());
        ScreenRun.tap(done.findViewById(R.id.btn_confirm));
        assertTrue(verify.isFinishing());
    }

    /** The row of the list that shows the request of the name given. */
    private static View row(ViewGroup list, String name) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 2400);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.tv_systemmsg);
            if (text != null && name.equals(text.getText().toString())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The seal page of a school's verification keeps its upload and cancel buttons when another upload of the app ends. */
    @Test
    public void anotherUploadEndingLeavesTheSealPageButtons() {
        ActivityController<IdentityProcessActivity> page = Robolectric.buildActivity(IdentityProcessActivity.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Constants.ACTION_UPLOAD_IMAGE_DONE).putExtra("trid", 9999));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.get().findViewById(R.id.tv_upload_table).isEnabled());
        assertTrue(page.get().findViewById(R.id.iv_cancel_identify).isEnabled());
        page.pause().stop().destroy();
    }
}
