package com.drarotix.qun.voicetext;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.iflytek.cloud.SpeechRecognizer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.util.regex.Pattern;

import server.SchoolServer;

/**
 * J37 voice input: in a chat opened from the main screen's messages tab, the voice input's send with nothing said sends nothing; what the recogniser
 * hears goes into the input box and is sent; a recording held too short is kept back, a longer one is sent
 * as a voice message, kept by the stand-in with its file, and the other side's chat shows it as a voice with its length.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceInputLayoutTest {

    @After
    public void quietMicrophone() {
        ShadowAudioRecord.clearSource();
    }

    @Test
    public void heardWordsAndARecordingAreSentInTheChat() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 0, "portal_url", "/portal").getLong("id");
        long li = server.addAccount("13800000002", "secret", "nick", "Li", "group_role", 0, "portal_url", "/portal").getLong("id");
        server.put("chat", "gid", me, "type", "1", "target", li, "lasttime", System.currentTimeMillis() / 1000); // a conversation with Li
        ServerRun.logIn("13800000001", "secret");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ChatActivity chat = openConversation(screen.get(), "Li");

        tap(chat.findViewById(R.id.btn_voice_or_text));
        assertEquals(View.VISIBLE, chat.findViewById(R.id.v_voice).getVisibility());
        assertTrue(ScreenRun.bounds(chat.findViewById(R.id.v_voice)).top >= ScreenRun.bounds(chat.findViewById(R.id.vstub_chat_fragment_header)).bottom); // the panel stands under the title
        tap(chat.findViewById(R.id.tv_send)); // nothing said yet: nothing to send
        tap(chat.findViewById(R.id.iv_voic_frequency));
        SpeechRecognizer.getRecognizer().hear("Homework is on page 12");
        ServerRun.waitFor("the heard words in the input box",
                () -> "Homework is on page 12".equals(((EditText) chat.findViewById(R.id.et_chat)).getText().toString()));
        tap(chat.findViewById(R.id.tv_send));
        ServerRun.waitFor("the heard words in the chat, above the input bar", () -> {
            TextView line = ScreenRun.shown(chat.findViewById(R.id.recyclerview_chat), "Homework is on page 12");
            return line != null && ScreenRun.bounds(line).bottom <= ScreenRun.bounds(chat.findViewById(R.id.ll_msg_keyboard)).top;
        });
        ServerRun.waitFor("the message kept", () -> server.items("msg").size() == 1);

        ScreenRun.silentMicrophone();
        View voiceButton = chat.findViewById(R.id.btn_voice_or_text);
        voiceButton.performLongClick(); // held down: recording
        Thread.sleep(500);
        letGo(voiceButton); // too short: kept back
        Thread.sleep(1100);
        voiceButton.performLongClick();
        Thread.sleep(3300); // the recorder counts whole seconds and sends from two on
        letGo(voiceButton);
        ServerRun.waitFor("the voice message kept", () -> server.items("msg").size() == 2);
        ServerRun.waitFor("the voice message in the chat, with its length", () -> shows(chat.getWindow().getDecorView(), "^[2-9]\"$"));
        assertEquals(2, server.items("msg").size()); // the short one was kept back
        assertTrue(server.file(server.items("msg").get(1).getLong("file_md5")).length > 0); // the recording went up
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test

        // Li, on the other side, hears it as a voice: the messages tab's last line is the voice's word, the chat a voice with its length
        ServerRun.logIn("13800000002", "secret");
        Thread.sleep(1100);
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        ChatActivity received = openConversation(other.get(), "[Voice]");
        ServerRun.waitFor("the voice in Li's chat, with its length", () -> shows(received.getWindow().getDecorView(), "^[2-9]\"$"));
        other.pause().stop().destroy();
    }

    /** Opens the conversation with this person from the main screen's messages tab, as a finger does. */
    private static ChatActivity openConversation(MainActivity main, String name) {
        tap(main.findViewById(R.id.rl_msg));
        ListView conversations = main.findViewById(R.id.lv_home_group);
        ServerRun.waitFor("the conversation with " + name, () -> ScreenRun.showing(conversations, name) != null);
        for (int i = 0; i < conversations.getChildCount(); i++) {
            View row = conversations.getChildAt(i);
            if (ScreenRun.showing(row, name) != null) {
                if (!row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) {
                    throw new AssertionError("no finger can tap the row of " + name + ": size " + row.getWidth() + "x" + row.getHeight());
                }
                int position = conversations.getFirstVisiblePosition() + i;
                conversations.performItemClick(row, position, conversations.getItemIdAtPosition(position));
                ServerRun.waitFor("the chat to open", () -> shadowOf(main).peekNextStartedActivity() != null);
                return next(main, ChatActivity.class);
            }
        }
        throw new AssertionError("no conversation shows " + name);
    }

    private static void letGo(View button) {
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        ServerRun.waitFor("the recording to end", () -> true);
    }

    private static boolean shows(View view, String text) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && Pattern.compile(text).matcher(((TextView) view).getText()).find()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
