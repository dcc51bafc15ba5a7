package com.drarotix.qun.activity.chat;

import static com.drarotix.qun.ScreenRun.find;
import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.HomeQunMainFragment;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.threesearch.Search3TabActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


import server.SchoolServer;

/**
 * J05 chat: from the main screen, a one-to-one chat opened from a person found by the search (their page's "Send
 * message"), a blank line is not sent, two lines are; a group chat opened from the group's home in the groups tab
 * takes a line; the other side's answer shows as the conversation's last line in the messages tab, and the row opens
 * the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void sentMessageShowsInTheChatAndTheMessagesList() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 0, "portal_url", "/portal").getLong("id");
        long li = server.addAccount("13800000002", "secret", "nick", "Li", "nickname", "Li", "icon", "/li.png", "group_role", 0).getLong("id");
        server.put("qun", "name", "Class 1", "kind", 1, "follow_status", "following", "members", new JSONArray().put(me).put(li));
        ServerRun.logIn("13800000001", "secret");
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();

        tap(main.findViewById(R.id.rl_msg));
        ScreenRun.searchFromMessagesTab(main, "Li");
        Search3TabActivity search = next(main, Search3TabActivity.class);
        assertEquals("Li", ((EditText) search.findViewById(R.id.et_filter)).getText().toString());
        tap(search.findViewById(R.id.btn_search_user));
        ServerRun.waitFor("Li found", () -> ScreenRun.showing(search.getWindow().getDecorView(), "Li") != null);
        Thread.sleep(1100);
        tap(find(search.findViewById(R.id.fragment_container), "Li")); // the found row, not the typed word
        UserDetailActivity page = next(search, UserDetailActivity.class);
        ServerRun.waitFor("Li's page", () -> "Li".equals(((TextView) page.findViewById(R.id.viewTitle)).getText().toString()));
        Thread.sleep(1100);
        tap(page.findViewById(R.id.btnSend)); // "Send message"
        ServerRun.waitFor("the chat to open", () -> shadowOf(page).peekNextStartedActivity() != null);
        ChatActivity chat = next(page, ChatActivity.class);
        org.junit.Assert.assertNotNull("the other side's name in the chat's title bar", ScreenRun.shown(chat.findViewById(R.id.tv_title), "Li"));
        send(chat, "  ");
        send(chat, "Hello Li");
        send(chat, "See you at 8");
        ServerRun.waitFor("both messages in the chat", () -> ScreenRun.showing(chat.getWindow().getDecorView(), "Hello Li") != null
                && ScreenRun.showing(chat.getWindow().getDecorView(), "See you at 8") != null);
        ServerRun.waitFor("both messages kept", () -> server.items("msg").size() >= 2);
        assertEquals("Hello Li", server.items("msg").get(0).optString("content")); // the blank line was not sent

        Thread.sleep(1100);
        tap(main.findViewById(R.id.rl_qun));
        ListView groups = null; // the groups tab's list (the messages tab's list has the same id)
        for (Fragment tab : main.getSupportFragmentManager().getFragments()) {
            groups = tab instanceof HomeQunMainFragment ? tab.requireView().findViewById(R.id.lv_home_group) : groups;
        }
        ListView groupList = groups;
        ServerRun.waitFor("the groups synced", () -> ScreenRun.showing(groupList, "Class 1") != null);
        tapRow(groupList, "Class 1");
        ServerRun.waitFor("the group read", () -> shadowOf(main).peekNextStartedActivity() != null);
        QunHome6Activity home = next(main, QunHome6Activity.class);
        ServerRun.waitFor("the group's title", () -> "Class 1".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
        Thread.sleep(1100);
        tap(home.findViewById(R.id.btn_to_chat));
        ChatActivity group = next(home, ChatActivity.class);
        send(group, "Homework is due Friday");
        ServerRun.waitFor("the group message in the group chat", () -> ScreenRun.showing(group.getWindow().getDecorView(), "Homework is due Friday") != null);
        mainScreen.pause().stop().destroy();

        // Li answers: the stand-in keeps the message and marks it in Wang's conversation, as Li's add_msg would
        long answer = server.put("msg", "owner", li, "target", me, "boxes", new JSONArray().put(me).put(li), "content", "Fine, see you").getLong("id");
        for (JSONObject conversation : server.items("chat")) {
            if (conversation.getLong("gid") == me && conversation.getLong("target") == li) {
                conversation.put("last_id", answer).put("unread", 1).put("lasttime", conversation.getLong("lasttime") + 1);
            }
        }
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup(); // the app opened again
        MainActivity mainAgain = again.get();
        tap(mainAgain.findViewById(R.id.rl_msg));
        ServerRun.waitFor("the conversation with Li's answer as its last line in the messages tab",
                () -> ScreenRun.showing(mainAgain.getWindow().getDecorView(), "Fine, see you") != null);

        Thread.sleep(1100); // the openers take one tap a second
        while (shadowOf(mainAgain).getNextStartedActivity() != null) {
            // screens that the group chat opened on the way
        }
        tapRow(mainAgain.findViewById(R.id.lv_home_group), "Fine, see you");
        ServerRun.waitFor("the chat to open again", () -> shadowOf(mainAgain).peekNextStartedActivity() != null);
        ChatActivity reopened = next(mainAgain, ChatActivity.class);
        ServerRun.waitFor("the chat opened from the messages tab", () -> ScreenRun.showing(reopened.getWindow().getDecorView(), "See you at 8") != null);
        again.pause().stop().destroy(); // the main screen follows the static role: leave none for the next test's log-in
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat)).setText(text);
        tap(chat.findViewById(R.id.btn_send));
    }

    /** Taps the list's row that shows this text as a finger does: the row is shown and has a size. */
    private static void tapRow(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (ScreenRun.showing(row, text) != null) {
                if (!row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) {
                    throw new AssertionError("no finger can tap the row of " + text + ": size " + row.getWidth() + "x" + row.getHeight());
                }
                int position = list.getFirstVisiblePosition() + i;
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no row of the list shows " + text);
    }
}
