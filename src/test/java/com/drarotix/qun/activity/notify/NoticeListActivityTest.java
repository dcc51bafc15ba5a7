package com.drarotix.qun.activity.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.notify.write.AddNoticeInClassActivity;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** J08 notices: a teacher sends a notice to a class; a member sees it unread in the class's notice channel, opens it, and it counts as read. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {

    @After
    public void logOut() {
        OnlineData.getInstance().logout(); // the engine is static: a later test starts signed out
    }

    @Test
    public void aNoticeSentToAClassIsOpenedByAMemberAndCountsAsRead() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Wang", "group_role", 10).getLong("id");
        long student = server.addAccount("13800000002", "secret", "nick", "Tom Li").getLong("id");
        JSONArray members = new JSONArray().put(teacher).put(student);
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "members", members).getLong("id");
        server.put("notify", "type", 6, "content", "Sports day moves to Friday", "owner", teacher, "target_list", qid,
                "members", members, "signed", 1, "channel_id", "notify"); // an older notice, read already
        ServerRun.logIn("13800000001", "secret");

        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        StartActivityUtils.openWriteNotice(group, qid, 2); // the class's write menu
        AddNoticeInClassActivity write = Robolectric.buildActivity(AddNoticeInClassActivity.class, shadowOf(group).getNextStartedActivity()).setup().get();
        assertEquals("All members (2)", ((TextView) write.findViewById(R.id.tv_mubiao_name)).getText().toString());
        ScreenRun.tap(write.findViewById(R.id.btn_send_weibo)); // nothing written yet: nothing is sent
        assertFalse(write.isFinishing());
        ((EditText) write.findViewById(R.id.et_weibocontent)).setText("Trip on Monday, bring lunch");
        Thread.sleep(1100); // the outbox's send thread starts at most once a second (the log-in started one)
        ScreenRun.tap(write.findViewById(R.id.btn_send_weibo));
        assertTrue(write.isFinishing());
        ServerRun.waitFor("the notice sent from the outbox", () -> server.items("notify").size() == 2);

        ServerRun.logIn("13800000002", "secret");
        NoticeListActivity list = openList(qid);
        assertEquals(View.GONE, row(list, "Sports day moves to Friday").findViewById(R.id.btn_unread).getVisibility());
        View row = row(list, "Trip on Monday, bring lunch");
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_unread).getVisibility());
        Thread.sleep(1100);
        ScreenRun.tap(row);
        DetailReceiveActivity detail = ScreenRun.next(list, DetailReceiveActivity.class);
        assertEquals("Trip on Monday, bring lunch", ((TextView) detail.findViewById(R.id.tv_body_content_text)).getText().toString());
        ServerRun.waitFor("the notice signed", () -> server.requests().contains("/v1/weibo/sign_notify"));

        // read back from the stand-in, the notice no longer counts as unread
        View again = row(openList(qid), "Trip on Monday, bring lunch");
        assertEquals(View.GONE, again.findViewById(R.id.btn_unread).getVisibility());
    }

    /** The class's notice channel, as the class's apps open it: the class's notices. */
    private static NoticeListActivity openList(long qid) throws Exception {
        Thread.sleep(1100);
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        QunUtils.dispatchChannel(group, qid, new JSONObject().put("channel_id", "notify"));
        return ScreenRun.next(group, NoticeListActivity.class);
    }

    /** The row of the list that shows the notice's text, as the list binds it. */
    private static View row(NoticeListActivity list, String text) {
        RecyclerView recycler = list.findViewById(R.id.xrecyclerview);
        ServerRun.waitFor("the notice list", () -> recycler.getAdapter().getItemCount() == 2);
        View row = ScreenRun.row(recycler, text);
        if (row == null) {
            throw new AssertionError("no notice " + text);
        }
        return row;
    }
}
