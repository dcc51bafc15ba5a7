package com.drarotix.qun.activity.chat;

import static com.drarotix.qun.ScreenRun.find;
import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.HomeQunMainFragment;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity;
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
 * takes a line and a phone's picture from its "+" panel's Picture; the receiver, signed in, opens the conversation from
 * the messages tab and sees both lines, and answers, then opens the class from the messages tab and sees the class's line
 * under its writer's name, and the picture, with the same picture that another client sent sized in decimals;
 * the sender's messages tab shows the answer as the conversation's last line, and the row opens the chat with both sides' lines.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void sentMessageShowsInTheChatAndTheMessagesList() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 0, "portal_url", "/portal").getLong("id");
        long li = server.addAccount("13800000002", "secret", "nick", "Li", "nickname", "Li", "icon", "/li.png", "group_role", 0, "portal_url", "/portal").getLong("id");
        server.put("qun", "name", "Class 1", "kind", 1, "follow_status", "following", "members", new JSONArray().put(me).put(li));
        ServerRun.logIn("13800000001", "secret");
        ScreenRun.pictureStore(ScreenRun.photo("board.jpg", Color.GREEN)); // the phone's one picture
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
        ServerRun.waitFor("the group message in the group chat", () -> ScreenRun.shown(group.getWindow().getDecorView(), "Homework is due Friday") != null);
        ServerRun.waitFor("the group message kept", () -> server.items("msg").size() >= 3);
        Thread.sleep(1100);
        tap(group.findViewById(R.id.btn_multimedia)); // "+"
        tap(ScreenRun.shown(group.getWindow().getDecorView(), "Picture"));
        Intent pick = shadowOf(group).peekNextStartedActivity();
        PhotoSelectorActivity photos = next(group, PhotoSelectorActivity.class);
        GridView grid = photos.findViewById(R.id.photoitem_gridview);
        ServerRun.waitFor("the phone's picture", () -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2); // after the camera's cell
        shadowOf(grid).populateItems();
        tap(grid.getChildAt(1).findViewById(R.id.tv_number));
        tap(photos.findViewById(R.id.btn_send));
        shadowOf(group).receiveResult(pick, shadowOf(photos).getResultCode(), shadowOf(photos).getResultIntent());
        ServerRun.waitFor("the picture kept", () -> server.items("msg").size() >= 4);
        JSONObject sent = server.items("msg").get(3); // the same picture from another client, which sizes it in decimals
        server.put("msg", "target", sent.get("target"), "qid", sent.get("qid"), "pic", sent.get("pic"), "pic_wxh", "640.5x480", "content", sent.get("content"), "owner", me, "uid", me);
        mainScreen.pause().stop().destroy();

        // Li, signed in on the phone, opens the conversation from the messages tab: Wang's two lines, then an answer
        ServerRun.logIn("13800000002", "secret");
        ChatActivity received = openFromMessagesTab("See you at 8", ChatActivity.class);
        ServerRun.waitFor("Wang's two lines in Li's chat", () -> ScreenRun.shown(received.getWindow().getDecorView(), "Hello Li") != null
                && ScreenRun.shown(received.getWindow().getDecorView(), "See you at 8") != null);
        send(received, "Fine, see you");
        ServerRun.waitFor("the answer kept", () -> server.items("msg").size() >= 6);
        // Wang's line brought the class into Li's messages tab, whose row opens the class's home, and its chat
        QunHome6Activity classHome = openFromMessagesTab("Class 1", QunHome6Activity.class);
        ServerRun.waitFor("the class's title", () -> "Class 1".equals(((TextView) classHome.findViewById(R.id.tv_title)).getText().toString()));
        Thread.sleep(1100);
        tap(classHome.findViewById(R.id.btn_to_chat));
        ChatActivity classChat = next(classHome, ChatActivity.class);
        ServerRun.waitFor("Wang's class line in Li's class chat, under his name", () -> ScreenRun.shown(classChat.getWindow().getDecorView(), "Homework is due Friday") != null
                && ScreenRun.shown(classChat.getWindow().getDecorView(), "Wang(13800000001)") != null);
        ServerRun.waitFor("Wang's two pictures in Li's class chat", () -> ScreenRun.shownViews(classChat.getWindow().getDecorView(), R.id.msg_show_picture).size() == 2
                && ScreenRun.shownViews(classChat.getWindow().getDecorView(), R.id.msg_show_picture).stream().allMatch(p -> ScreenRun.drawsPicture(p, 40, 30)));
        ServerRun.logIn("13800000001", "secret");
        ChatActivity reopened = openFromMessagesTab("Fine, see you", ChatActivity.class); // the answer is the conversation's last line
        ServerRun.waitFor("Wang's line and Li's answer in the reopened chat", () -> ScreenRun.showing(reopened.getWindow().getDecorView(), "See you at 8") != null
                && ScreenRun.showing(reopened.getWindow().getDecorView(), "Fine, see you") != null);
    }

    /** The app opened again: the messages tab's conversation showing this text opens its chat (a class's: its home). */
    private static <T extends Activity> T openFromMessagesTab(String text, Class<T> screen) throws InterruptedException {
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity mainAgain = again.get();
        tap(mainAgain.findViewById(R.id.rl_msg));
        ServerRun.waitFor("the conversation showing " + text + " in the messages tab",
                () -> ScreenRun.showing(mainAgain.findViewById(R.id.lv_home_group), text) != null);
        Thread.sleep(1100); // the openers take one tap a second
        tapRow(mainAgain.findViewById(R.id.lv_home_group), text);
        ServerRun.waitFor("the chat to open", () -> shadowOf(mainAgain).peekNextStartedActivity() != null);
        T chat = next(mainAgain, screen);
        again.pause().stop().destroy(); // the main screen follows the static role: leave none for the next log-in
        return chat;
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
