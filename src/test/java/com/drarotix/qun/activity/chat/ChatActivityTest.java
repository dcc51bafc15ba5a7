package com.drarotix.qun.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.engine.online.CharacterLiveData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/**
 * J05 chat: a one-to-one chat opened from a user, a blank line is not sent, two lines are; a group chat takes a
 * line; the other side's answer shows as the conversation's last line in the messages tab, and the row opens the chat.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void sentMessageShowsInTheChatAndTheMessagesList() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 0, "portal_url", "/portal").getLong("id");
        long li = server.addAccount("13800000002", "secret", "nick", "Li", "icon", "/li.png", "group_role", 0).getLong("id");
        long qun = server.put("qun", "name", "Class 1", "members", new JSONArray().put(me).put(li)).getLong("id");
        ServerRun.logIn("13800000001", "secret");
        Application app = RuntimeEnvironment.getApplication();
        Activity userPage = Robolectric.buildActivity(Activity.class).setup().get();

        JumpPersonChatUtil.openChatWithId(userPage, li, false, false, null);
        ServerRun.waitFor("the chat to open", () -> shadowOf(app).peekNextStartedActivity() != null);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        send(chat, "  ");
        send(chat, "Hello Li");
        send(chat, "See you at 8");
        ServerRun.waitFor("both messages in the chat", () -> ScreenRun.showing(chat.getWindow().getDecorView(), "Hello Li") != null
                && ScreenRun.showing(chat.getWindow().getDecorView(), "See you at 8") != null);
        ServerRun.waitFor("both messages kept", () -> server.items("msg").size() >= 2);
        assertEquals("Hello Li", server.items("msg").get(0).optString("content")); // the blank line was not sent

        Intent groupChat = new Intent(app, ChatActivity.class).putExtra("type", 0).putExtra("qid", qun); // as the group home opens it
        ChatActivity group = Robolectric.buildActivity(ChatActivity.class, groupChat).setup().get();
        send(group, "Homework is due Friday");
        ServerRun.waitFor("the group message in the group chat", () -> ScreenRun.showing(group.getWindow().getDecorView(), "Homework is due Friday") != null);

        // Li answers: the stand-in keeps the message and marks it in Wang's conversation, as Li's add_msg would
        long answer = server.put("msg", "owner", li, "target", me, "boxes", new JSONArray().put(me).put(li), "content", "Fine, see you").getLong("id");
        for (JSONObject conversation : server.items("chat")) {
            if (conversation.getLong("gid") == me && conversation.getLong("target") == li) {
                conversation.put("last_id", answer).put("unread", 1).put("lasttime", conversation.getLong("lasttime") + 1);
            }
        }
        CharacterLiveData.getRoleLiveData().setValue(0);
        MainActivity.jump(userPage);
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, shadowOf(userPage).getNextStartedActivity()).setup();
        MainActivity main = mainScreen.get();
        main.findViewById(R.id.rl_msg).performClick();
        ServerRun.waitFor("the conversation with Li's answer as its last line in the messages tab",
                () -> ScreenRun.showing(main.getWindow().getDecorView(), "Fine, see you") != null);

        Thread.sleep(1100); // the openers take one tap a second
        while (shadowOf(app).getNextStartedActivity() != null) {
            // screens that the group chat opened on the way
        }
        ListView conversations = main.findViewById(R.id.lv_home_group);
        int row = 0;
        while (ScreenRun.showing(conversations.getChildAt(row), "Fine, see you") == null) {
            row++; // the conversation with Li, wherever the group's stands
        }
        conversations.performItemClick(conversations.getChildAt(row), conversations.getFirstVisiblePosition() + row, 0);
        ServerRun.waitFor("the chat to open again", () -> shadowOf(app).peekNextStartedActivity() != null);
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRun.waitFor("the chat opened from the messages tab", () -> ScreenRun.showing(again.getWindow().getDecorView(), "See you at 8") != null);
        mainScreen.pause().stop().destroy(); // the main screen follows the static role: leave none for the next test's log-in
    }

    private static void send(ChatActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_chat)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

}
