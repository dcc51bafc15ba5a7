package com.drarotix.qun.activity.msgsystem;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.controller.UnreadMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/**
 * J28 system messages: a visitor's "Me" tab's system messages row shows the unread count of the log-in reply; it opens the
 * messages that the stand-in holds for the account, and reading them clears the count.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSystemTabActivityTest {

    @Test
    public void systemMessagesShowWithTheirCountAndReadingClearsIt() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 0,
                "reminder", new JSONObject().put("system_notify_count", 2)).getLong("id");
        server.put("sysmsg", "to", me, "uid", 1, "qid", 0, "type", 1, "status", 1, "content", "Li asks to join Class 1");
        server.put("sysmsg", "to", me, "uid", 1, "qid", 0, "type", 1, "status", 1, "content", "Your class was verified");
        server.put("sysmsg", "to", me + 1, "uid", 1, "qid", 0, "type", 1, "status", 1, "content", "Not for Wang");
        ServerRun.logIn("13800000001", "secret");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup(); // a visitor's shell (no portal), whose "Me" tab lists the system messages
        MainActivity main = shell.get();
        tap(main.findViewById(R.id.rl_me));
        String title = main.getString(R.string.home_sysmsg);
        ServerRun.waitFor("the system messages row with its count", () -> ScreenRun.showing(main.getWindow().getDecorView(), title) != null);
        TextView rowTitle = ScreenRun.showing(main.getWindow().getDecorView(), title);
        View row = (View) rowTitle.getParent();
        assertEquals("2", ((TextView) row.findViewById(R.id.tv_unread)).getText().toString());

        tap(rowTitle);
        shell.pause().stop();
        MsgSystemTabActivity messages = next(main, MsgSystemTabActivity.class);
        ServerRun.waitFor("both messages for Wang", () -> ScreenRun.showing(messages.getWindow().getDecorView(), "Li asks to join Class 1") != null
                && ScreenRun.showing(messages.getWindow().getDecorView(), "Your class was verified") != null);
        assertTrue(ScreenRun.showing(messages.getWindow().getDecorView(), "Not for Wang") == null);
        assertEquals(0, UnreadMgr.getSystemInfoCount(app));
        shell.restart().start().resume(); // back from the messages
        ServerRun.waitFor("the count cleared on the \"Me\" tab", () -> {
            TextView badge = ((View) ScreenRun.showing(main.getWindow().getDecorView(), title).getParent()).findViewById(R.id.tv_unread);
            return badge.getVisibility() != View.VISIBLE || badge.getText().length() == 0;
        });
    }

}
