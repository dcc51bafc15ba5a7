package com.drarotix.qun.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.friends.AddAllFriendActivity;
import com.drarotix.qun.activity.friends.HomeContactsActivity;
import com.drarotix.qun.activity.msgsystem.MsgSystemTabActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.userinfo.usermessage.UserMessageSetMoreActivity;
import com.drarotix.qun.controller.FriendsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

/**
 * J16 friends: Wang declines Zhao's friend request in the system messages, which then reads declined; Wang finds Li by
 * Li's name in "Add friend" and asks Li to be friends from Li's page (an empty request cannot be sent); Li accepts it in
 * the system messages, and Li then shows in Wang's contacts list under L, Zhao not; unfollowing Li takes Li out of it again. The contacts' "New friends" heading counts the people of the phone's contacts who joined (none), not the friends.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendVerifyActivityTest {

    @Test
    public void anAcceptedFriendRequestPutsTheFriendIntoTheContacts() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long wang = server.addAccount("13800000001", "secret", "nickname", "Wang", "account", "13800000001").getLong("id");
        long li = server.addAccount("13800000002", "secret", "nickname", "Li", "account", "13800000002").getLong("id");
        long zhao = server.addAccount("13800000003", "secret", "nickname", "Zhao", "account", "13800000003").getLong("id");
        server.put("sysmsg", "to", wang, "uid", zhao, "owner", zhao, "qid", 0, "type", 11, "status", 1, "content", "Hello Wang, this is Zhao"); // as add_follow keeps it
        ServerRun.logIn("13800000001", "secret");
        Application app = RuntimeEnvironment.getApplication();

        // Wang declines Zhao's request in the system messages: it reads declined (and Zhao is no friend, below)
        MsgSystemTabActivity mine = Robolectric.buildActivity(MsgSystemTabActivity.class, new Intent(app, MsgSystemTabActivity.class)).setup().get();
        ServerRun.waitFor("Zhao's request", () -> find(mine.getWindow().getDecorView(), "Hello Wang, this is Zhao") != null);
        assertNull(ScreenRun.showing(mine.getWindow().getDecorView(), "Loading...")); // the list has loaded
        ScreenRun.tap(ScreenRun.shown(row(find(mine.getWindow().getDecorView(), "Hello Wang, this is Zhao")), "Decline"));
        ServerRun.waitFor("the request declined", () -> find(mine.getWindow().getDecorView(), "Denied") != null);

        // the contacts' "Add friend": Li's name finds Li's page, whose "add" asks for the request's message
        AddAllFriendActivity add = Robolectric.buildActivity(AddAllFriendActivity.class, new Intent(app, AddAllFriendActivity.class)).setup().get();
        EditText search = add.findViewById(R.id.et_search_text);
        search.setText("Li");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ServerRun.waitFor("Li's page", () -> shadowOf(add).peekNextStartedActivity() != null);
        UserDetailActivity userPage = ScreenRun.next(add, UserDetailActivity.class);
        ServerRun.waitFor("Li's page read", () -> server.requests().stream().filter("/v1/weibo/get_user"::equals).count() == 2);
        Thread.sleep(1100);
        assertEquals("Li", ((TextView) userPage.findViewById(R.id.viewTitle)).getText().toString());
        ScreenRun.tap(userPage.findViewById(R.id.btnAdd));
        ServerRun.waitFor("the request form", () -> shadowOf(userPage).peekNextStartedActivity() != null);
        FriendVerifyActivity request = ScreenRun.next(userPage, FriendVerifyActivity.class);
        EditText message = request.findViewById(R.id.et_message);
        message.setText("");
        assertFalse(request.findViewById(R.id.tv_send).isEnabled());
        message.setText("Hello Li, this is Wang");
        ScreenRun.tap(request.findViewById(R.id.tv_send));
        ServerRun.waitFor("the request sent", request::isFinishing);

        Thread.sleep(1100); // a log-in takes one try a second
        ServerRun.logIn("13800000002", "secret");
        MsgSystemTabActivity messages = Robolectric.buildActivity(MsgSystemTabActivity.class,
                new Intent(app, MsgSystemTabActivity.class)).setup().get();
        ServerRun.waitFor("Wang's request in Li's system messages", () -> find(messages.getWindow().getDecorView(), "Hello Li, this is Wang") != null);
        ScreenRun.tap(ScreenRun.shown(row(find(messages.getWindow().getDecorView(), "Hello Li, this is Wang")), "Accept"));
        ServerRun.waitFor("the request accepted", () -> server.items("sysmsg").get(1).optInt("status") == 2);

        Thread.sleep(1100);
        ServerRun.logIn("13800000001", "secret");
        HomeContactsActivity contacts = Robolectric.buildActivity(HomeContactsActivity.class,
                new Intent(app, HomeContactsActivity.class)).setup().get();
        long[] pulled = {System.currentTimeMillis()};
        ServerRun.waitFor("Li in Wang's contacts", () -> {
            if (System.currentTimeMillis() - pulled[0] > 1100) { // a list that read the friends while the log-in's sync wrote them: pulled to refresh
                pulled[0] = System.currentTimeMillis();
                FriendsManager.refreshOnlineUser();
            }
            return find(contacts.getWindow().getDecorView(), "Li") != null;
        });
        assertTrue(find(contacts.getWindow().getDecorView(), "Zhao") == null);
        assertEquals("New friends (0)", ((TextView) contacts.findViewById(R.id.tv_friend_fake)).getText().toString());

        Thread.sleep(1100);
        View liRow = ScreenRun.shown(contacts.findViewById(R.id.lv_qunfriend), "Li");
        while (liRow.getParent() != contacts.findViewById(R.id.lv_qunfriend)) {
            liRow = (View) liRow.getParent();
        }
        assertNotNull(ScreenRun.shown(liRow, "L")); // Li heads the letter of Li's name
        ScreenRun.tapRow(contacts.findViewById(R.id.lv_qunfriend), "Li"); // Li's page, and its "more"
        UserDetailActivity liPage = ScreenRun.next(contacts, UserDetailActivity.class);
        ServerRun.waitFor("Li's page read", () -> liPage.findViewById(R.id.iv_right).hasOnClickListeners());
        ScreenRun.tap(liPage.findViewById(R.id.iv_right));
        UserMessageSetMoreActivity more = ScreenRun.next(liPage, UserMessageSetMoreActivity.class);
        ScreenRun.tap(more.findViewById(R.id.btnDel));
        ScreenRun.tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn)); // "unfollow"
        ServerRun.waitFor("Li no longer a friend", () -> server.items("user").get(1).optJSONArray("friends").length() == 0);
        Thread.sleep(1100); // the friend list syncs at most once a second
        FriendsManager.refreshOnlineUser(); // as the list's pull to refresh
        ServerRun.waitFor("Li gone from Wang's contacts", () -> find(contacts.getWindow().getDecorView(), "Li") == null);
    }

    /** The system message's row around its text, with its buttons. */
    private static View row(View text) {
        View row = text;
        while (row.findViewById(R.id.tv_accept) == null) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static TextView find(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)
                || view instanceof TextView && text.length() > 3 && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
