package com.drarotix.qun.activity.chat.emotion.emotionshop;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.chat.ChatActivity;
import com.drarotix.qun.activity.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.nio.file.Files;

import server.SchoolServer;

/** J38 stickers: in a chat opened from the main screen's messages tab, the chat's sticker-shop button opens the shop, which lists the sticker packs that the stand-in holds;
 * a pack added there shows among the user's own stickers and in the chat's sticker panel with its thumbs, and a sticker
 * of it sent is drawn in the chat, and shows in the other side's chat. */
@RunWith(RobolectricTestRunner.class)
public class EmotionShopTabActivityTest {

    @Test
    public void packAddedInTheShopSendsItsStickerInTheChat() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 0, "portal_url", "/portal").getLong("id");
        long li = server.addAccount("13800000002", "secret", "nick", "Li", "group_role", 0, "portal_url", "/portal").getLong("id");
        server.put("chat", "gid", me, "type", "1", "target", li, "lasttime", System.currentTimeMillis() / 1000); // a conversation with Li
        long happy = server.keepFile(Files.readAllBytes(ScreenRun.photo("happy.png", Color.YELLOW).toPath())); // the stickers' pictures, in the file store
        long sleepy = server.keepFile(Files.readAllBytes(ScreenRun.photo("sleepy.png", Color.BLUE).toPath()));
        server.put("emotion", "name", "Cute cats", "desc", "Cats for every mood", "icon", "/cats.png", "can_add", 1,
                "content", new JSONObject().put("emotion_list", new JSONArray()
                        .put(new JSONObject().put("name", "cat1").put("desc", "Happy cat").put("fileid", happy).put("thumb", happy))
                        .put(new JSONObject().put("name", "cat2").put("desc", "Sleepy cat").put("fileid", sleepy).put("thumb", sleepy))));
        server.put("emotion", "name", "School days", "desc", "Pens, books and bells", "icon", "/school.png", "can_add", 1);
        ServerRun.logIn("13800000001", "secret");
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        ChatActivity chat = openConversation(screen.get(), "Li");
        tap(chat.findViewById(R.id.btn_face));
        ViewGroup toolBar = chat.findViewById(R.id.view_etv);
        int packs = ((ViewGroup) toolBar.findViewById(R.id.ly_tool)).getChildCount();
        tap(toolBar.getChildAt(toolBar.getChildCount() - 1)); // the shop's "add" entry

        EmotionShopTabActivity shop = Robolectric.buildActivity(EmotionShopTabActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ServerRun.waitFor("both packs in the shop", () -> ScreenRun.showing(shop.getWindow().getDecorView(), "Cute cats") != null
                && ScreenRun.showing(shop.getWindow().getDecorView(), "School days") != null);
        View cats = (View) ScreenRun.showing(shop.getWindow().getDecorView(), "Cute cats").getParent();
        TextView add = cats.findViewById(R.id.tv_load);
        assertEquals("Add", add.getText().toString());
        tap(add);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("DownEmoDialogFragment");
        tap(confirm.getDialog().findViewById(R.id.tv_right_button));
        ServerRun.waitFor("the pack redeemed", () -> server.items("emotion").get(0).optInt("state") == 1);
        tap(shop.findViewById(R.id.rl_sent));
        View mine = shop.getSupportFragmentManager().findFragmentByTag("right").getView();
        ServerRun.waitFor("the pack in my stickers", () -> ScreenRun.showing(mine, "Cute cats") != null);
        assertNull(ScreenRun.showing(mine, "School days"));

        ViewGroup tools = toolBar.findViewById(R.id.ly_tool);
        ServerRun.waitFor("the pack in the chat's sticker panel", () -> tools.getChildCount() == packs + 1);
        tap(tools.getChildAt(packs));
        ServerRun.waitFor("its stickers shown", () -> ScreenRun.showing(chat.findViewById(R.id.view_epv), "Sleepy cat") != null);
        View happyCell = (View) ScreenRun.showing(chat.findViewById(R.id.view_epv), "Happy cat").getParent();
        ServerRun.waitFor("its thumb drawn in the panel", () -> ScreenRun.drawsPicture(happyCell.findViewById(R.id.iv_emo_item), 40, 30));
        tap(ScreenRun.showing(chat.findViewById(R.id.view_epv), "Happy cat"));
        ServerRun.waitFor("the sticker sent", () -> server.items("msg").size() == 1);
        ServerRun.waitFor("the sticker drawn in the chat", () -> chat.findViewById(R.id.msg_show_picture) != null && chat.findViewById(R.id.msg_show_picture).isShown()
                && ScreenRun.drawsPicture(chat.findViewById(R.id.msg_show_picture), 40, 30)); // its file fetched when the pack was added
        assertEquals("emotion", server.items("msg").get(0).optString("content_type"));
        assertEquals("[Happy cat]", server.items("msg").get(0).optString("content"));
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test

        // Li, on the other side, sees the sticker in her chat
        ServerRun.logIn("13800000002", "secret");
        Thread.sleep(1100);
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        ChatActivity received = openConversation(other.get(), "Wang");
        ServerRun.waitFor("the sticker in Li's chat", () -> received.findViewById(R.id.msg_show_picture) != null && received.findViewById(R.id.msg_show_picture).isShown());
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

}
