package com.drarotix.qun.activity.parenthood;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.aplyforjoinqun.VerifyParentActivity;
import com.drarotix.qun.activity.settings.ResetMyChildPwdActivity;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

/**
 * J34 children: a parent joining the class names each child; my children lists them from the server, each number on its
 * own row only; the parent types one child's new password into its box by finger, which the child signs in with, and
 * unbinds the other, whom the list then no longer shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MyChildrenInfoActivityTest {

    @Test
    public void parentLinksTwoChildrenAndMyChildrenListsThemFromTheServer() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long master = server.addAccount("13800000001", "secret", "nick", "Ms Li").getLong("id");
        long tom = server.addAccount("tom01", "secret", "nick", "Tom").getLong("id");
        server.addAccount("amy02", "secret", "nick", "Amy", "mobile", "13800000002");
        server.addAccount("13800000009", "secret", "nick", "Mr Wang", "group_role", 30);
        long qid = server.put("qun", "name", "Class 1", "uid", master, "members", new JSONArray().put(master)).getLong("id");
        ServerRun.logIn("13800000009", "secret");
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();

        for (String child : new String[] {"Tom", "Amy"}) {
            Bundle join = new Bundle();
            join.putString("qid", String.valueOf(qid));
            join.putString("user_role", "3");
            join.putString("class_advise_mobile", "13800000001");
            Thread.sleep(1100);
            // started as a class's page (QunMessageActivity: its Join, then "Parent") starts it: the class invitation
            // card in a chat and a scanned class code open that page, but its Join offers no roles below version 5.11
            // and the code's check has no route in the stand-in (as in VerifyStudentActivityTest)
            StartActivityUtils.openVerifyParent(main, join, 4);
            VerifyParentActivity verify = Robolectric.buildActivity(VerifyParentActivity.class,
                    shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
            assertFalse(verify.findViewById(R.id.tv_right).isEnabled()); // no child named yet
            ((EditText) verify.findViewById(R.id.cet_child_name)).setText(child);
            tap(verify.findViewById(R.id.tv_right));
            ServerRun.waitFor("the join of " + child, () -> shadowOf(verify).getResultCode() == Activity.RESULT_OK);
        }

        tap(main.findViewById(R.id.rl_me));
        ServerRun.waitFor("the personal info with the children",
                () -> CacheMyAccountInfo.getStringPref(main, OnlineData.getCurrentGidFor(), "child_list").contains("Amy"));
        Thread.sleep(1100);
        tap(main.findViewById(R.id.rl_my_child));
        MyChildrenInfoActivity children = next(main, MyChildrenInfoActivity.class);
        ListView list = children.findViewById(R.id.lv_children);
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).populateItems();
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("Tom", ((TextView) first.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("tom01", ((TextView) first.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("13800000002", ((TextView) second.findViewById(R.id.tv_mobile)).getText().toString());
        assertTrue(second.findViewById(R.id.tv_mobile).isShown());
        assertFalse(first.findViewById(R.id.tv_mobile).isShown()); // Tom has no number: his row shows none
        assertEquals(View.GONE, second.findViewById(R.id.rl_reset_pwd).getVisibility()); // a child with a mobile keeps their own password

        Thread.sleep(1100);
        tap(first.findViewById(R.id.rl_reset_pwd)); // Tom's new password, which he then signs in with
        ResetMyChildPwdActivity reset = next(children, ResetMyChildPwdActivity.class);
        assertEquals(String.valueOf(tom), reset.getIntent().getStringExtra("uid"));
        EditText box = reset.findViewById(R.id.et_pwd);
        touch(box); // a finger on the box: the box takes it, not what may lie on it
        assertTrue(box.isFocused());
        box.setText("spring24");
        tap(reset.findViewById(R.id.tv_right));
        ServerRun.waitFor("the password reset", reset::isFinishing);

        tap(second.findViewById(R.id.iv_menu)); // Amy's row menu: Unbind, confirmed
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_unbind_child));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        ServerRun.waitFor("Amy unbound", () -> list.getAdapter().getCount() == 1);
        assertEquals("Tom", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // a list that scrolls binds a row into another's view: Tom's row in Amy's view shows no number, not hers
        assertFalse(list.getAdapter().getView(0, second, list).findViewById(R.id.tv_mobile).isShown());
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
        ServerRun.logIn("tom01", "spring24");
    }

    /** A finger's tap at the middle of a shown view of a size, given to its window: the view on top there takes it. */
    private static void touch(View view) {
        assertTrue("no finger can reach " + view, view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
