package com.drarotix.qun.activity.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
import com.drarotix.qun.activity.notify.write.AddNoticeInClassActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.weibo.personselection.notice.clss.NoticeMemberClassActivity;
import com.drarotix.qun.engine.online.OnlineData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

/** J08 notices: a teacher sends a notice from the class's write menu; a member sees it unread in the class's notice channel, opens it, and it counts as read for that member alone, as its sender's own notice lists it; one sent to a picked member reaches her alone. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListActivityTest {
    private static final String NOTICES = "Notices"; // the notice channel's name in the class home's channels tab

    private ActivityController<MainActivity> screen;

    @After
    public void logOut() {
        if (screen != null) {
            screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
        }
        OnlineData.getInstance().logout(); // the engine is static: a later test starts signed out
    }

    @Test
    public void aNoticeSentToAClassIsOpenedByAMemberAndCountsAsRead() throws Exception {
        SchoolServer server = ServerRun.start();
        classOfThree(server);

        AddNoticeInClassActivity write = openEditor(openClass("13800000001"));
        assertEquals("All members (3)", ((TextView) write.findViewById(R.id.tv_mubiao_name)).getText().toString());
        ScreenRun.tap(write.findViewById(R.id.btn_send_weibo)); // nothing written yet: nothing is sent
        assertFalse(write.isFinishing());
        ((EditText) write.findViewById(R.id.et_weibocontent)).setText("Trip on Monday, bring lunch");
        Thread.sleep(1100); // the outbox's send thread starts at most once a second (the log-in started one)
        ScreenRun.tap(write.findViewById(R.id.btn_send_weibo));
        assertTrue(write.isFinishing());
        ServerRun.waitFor("the notice sent from the outbox", () -> server.items("notify").size() == 2);

        NoticeListActivity list = openList(openClass("13800000002"));
        assertEquals(View.GONE, row(list, "Sports day moves to Friday", 2).findViewById(R.id.btn_unread).getVisibility());
        View row = row(list, "Trip on Monday, bring lunch", 2);
        assertUnreadMark(row);
        assertEquals("Tom Li\u3001Amy Wu", ((TextView) row.findViewById(R.id.tv_names)).getText().toString()); // its receivers
        Thread.sleep(1100);
        ScreenRun.tap(row);
        DetailReceiveActivity detail = ScreenRun.next(list, DetailReceiveActivity.class);
        assertEquals("Trip on Monday, bring lunch", ((TextView) detail.findViewById(R.id.tv_body_content_text)).getText().toString());
        ServerRun.waitFor("the notice signed", () -> server.requests().contains("/v1/weibo/sign_notify"));

        // read back from the stand-in, the notice no longer counts as unread
        View again = row(openList(openClass("13800000002")), "Trip on Monday, bring lunch", 2);
        assertEquals(View.GONE, again.findViewById(R.id.btn_unread).getVisibility());
        // a member who never opened it still sees it unread
        assertUnreadMark(row(openList(openClass("13800000003")), "Trip on Monday, bring lunch", 2));

        // its sender opens it from the list: the unread tab lists the member who did not read it, the read tab the one who did
        NoticeListActivity sent = openList(openClass("13800000001"));
        View mine = row(sent, "Trip on Monday, bring lunch", 2);
        Thread.sleep(1100);
        ScreenRun.tap(mine);
        DetailSendActivity own = ScreenRun.next(sent, DetailSendActivity.class);
        View tabs = own.findViewById(R.id.frame_bottom);
        ServerRun.waitFor("the unread tab", () -> ScreenRun.showing(tabs, "Amy Wu") != null);
        ScreenRun.tap(own.findViewById(R.id.rb_read));
        ServerRun.waitFor("the read tab", () -> ScreenRun.showing(tabs, "Tom Li") != null);
        assertNull(ScreenRun.showing(tabs, "Amy Wu"));
        assertNull(ScreenRun.showing(tabs, "Ms Wang")); // the sender who opened it is no receiver
    }

    @Test
    public void aNoticeToAPickedMemberReachesHerAlone() throws Exception {
        SchoolServer server = ServerRun.start();
        long[] ids = classOfThree(server, "label_int", 1); // a class, as the server marks one
        server.put("member", "qid", ids[0], "id", ids[1], "role", 2); // its students
        server.put("member", "qid", ids[0], "id", ids[2], "role", 2);

        AddNoticeInClassActivity write = openEditor(openClass("13800000001"));
        ScreenRun.tap(write.findViewById(R.id.tv_mubiao_name)); // the receivers
        NoticeMemberClassActivity picker = ScreenRun.next(write, NoticeMemberClassActivity.class);
        ScreenRun.tapRow(picker.findViewById(R.id.list_view), "Tom Li");
        ScreenRun.tap(picker.findViewById(R.id.tv_confirm));
        shadowOf(write).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Chosen members (1)", ((TextView) write.findViewById(R.id.tv_mubiao_name)).getText().toString());
        ((EditText) write.findViewById(R.id.et_weibocontent)).setText("Tom, your book is here");
        Thread.sleep(1100);
        ScreenRun.tap(write.findViewById(R.id.btn_send_weibo));
        ServerRun.waitFor("the notice sent from the outbox", () -> server.items("notify").size() == 2);

        assertEquals("Tom Li", ((TextView) row(openList(openClass("13800000002")), "Tom, your book is here", 2).findViewById(R.id.tv_names)).getText().toString());
        NoticeListActivity amy = openList(openClass("13800000003"));
        row(amy, "Sports day moves to Friday", 1); // the class's notice to all, and no other
        assertNull(ScreenRun.row(amy.findViewById(R.id.xrecyclerview), "Tom, your book is here"));
    }

    @Test
    public void theSentNoticesPageOfAClassListsItsNotices() throws Exception {
        SchoolServer server = ServerRun.start();
        long qid = classOfThree(server)[0];
        ServerRun.logIn("13800000001", "secret");
        NoticeSentActivity sent = Robolectric.buildActivity(NoticeSentActivity.class, new Intent().putExtra("qunid", qid)).setup().get();
        ServerRun.waitFor("the class's notices", () -> ScreenRun.find(sent.getWindow().getDecorView(), "Sports day moves to Friday") != null);
        assertTrue(server.requests().contains("/v1/weibo/get_channel_weibo_list"));
    }

    /** The stand-in's class of Ms Wang, Tom Li and Amy Wu (with the given fields), with an older notice to all that Tom read; gives the class's, Tom's and Amy's ids. */
    private static long[] classOfThree(SchoolServer server, Object... fields) throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        long teacher = server.addAccount("13800000001", "secret", "nick", "Ms Wang", "group_role", 10).getLong("id");
        long student = server.addAccount("13800000002", "secret", "nick", "Tom Li").getLong("id");
        long other = server.addAccount("13800000003", "secret", "nick", "Amy Wu").getLong("id");
        JSONArray members = new JSONArray().put(teacher).put(student).put(other);
        java.util.List<Object> qun = new java.util.ArrayList<>(java.util.Arrays.asList("name", "Class 1", "kind", 1, "type", 2, "uid", teacher,
                "follow_status", "following", "members", members, "channel_list", new JSONArray().put(new JSONObject().put("channel_id", "weibo").put("enabled", true))
                        .put(new JSONObject().put("channel_id", "notify").put("is_fixed", 1))));
        qun.addAll(java.util.Arrays.asList(fields));
        long qid = server.put("qun", qun.toArray()).getLong("id");
        server.put("notify", "type", 6, "content", "Sports day moves to Friday", "owner", teacher, "target_list", qid,
                "members", members, "signed", 0, "signed_list", new JSONArray().put(student), "channel_id", "notify"); // an older notice, read already
        return new long[] {qid, student, other};
    }

    /** The class's notice editor, from the class's write menu. */
    private static AddNoticeInClassActivity openEditor(QunHome6Activity home) throws Exception {
        Thread.sleep(1100);
        ScreenRun.tap(home.findViewById(R.id.fab_dock_write)); // the class's write menu
        android.app.Dialog menu = null; // the menu, not a loading dialog that a request of the class home shows meanwhile
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            menu = shown.findViewById(R.id.recyclerView) != null ? shown : menu;
        }
        ScreenRun.tap(ScreenRun.row(menu.findViewById(R.id.recyclerView), "Notice"));
        return ScreenRun.next(home, AddNoticeInClassActivity.class);
    }

    /** The row shows its unread mark with a size, and is as tall as its content, not as the screen. */
    private static void assertUnreadMark(View row) {
        View mark = row.findViewById(R.id.btn_unread);
        assertTrue("unread mark " + mark.getWidth() + "x" + mark.getHeight(), mark.isShown() && mark.getWidth() > 0 && mark.getHeight() > 0);
        assertTrue("row height " + row.getHeight(), row.getHeight() < row.getRootView().getHeight() / 2);
    }

    /** The class's home, as a user opens it after the log-in: the main screen's groups tab, then the class's row. */
    private QunHome6Activity openClass(String phone) throws Exception {
        if (screen != null) {
            screen.pause().stop().destroy(); // a main screen left open would follow the next log-in
        }
        Thread.sleep(1100);
        ServerRun.logIn(phone, "secret");
        screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        ScreenRun.tap(main.findViewById(R.id.rl_qun));
        ListView groups = main.findViewById(R.id.lv_home_group);
        ServerRun.waitFor("the groups synced", () -> ScreenRun.showing(groups, "Class 1") != null);
        ScreenRun.tapRow(groups, "Class 1");
        ServerRun.waitFor("the class read", () -> shadowOf(main).peekNextStartedActivity() != null);
        QunHome6Activity home = ScreenRun.next(main, QunHome6Activity.class);
        ServerRun.waitFor("the class's title", () -> "Class 1".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
        return home;
    }

    /** The class's notice channel, from the class home's channels tab: the class's notices. */
    private static NoticeListActivity openList(QunHome6Activity home) throws Exception {
        Thread.sleep(1100);
        return ScreenRun.openChannel(home, NOTICES, NoticeListActivity.class);
    }

    /** The row of the list of this many notices that shows the notice's text, as the list binds it. */
    private static View row(NoticeListActivity list, String text, int notices) {
        RecyclerView recycler = list.findViewById(R.id.xrecyclerview);
        ServerRun.waitFor("the notice list", () -> recycler.getAdapter().getItemCount() == notices);
        View row = ScreenRun.row(recycler, text);
        if (row == null) {
            throw new AssertionError("no notice " + text);
        }
        return row;
    }
}
