package com.drarotix.qun.activity.chat.emotion.emotionshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** J38 stickers: the chat's sticker-shop button opens the shop, which lists the sticker packs that the stand-in holds;
 * a pack added there shows among the user's own stickers. */
@RunWith(RobolectricTestRunner.class)
public class EmotionShopTabActivityTest {

    @Test
    public void shopListsThePacksOfTheServer() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 0);
        server.put("emotion", "name", "Cute cats", "desc", "Cats for every mood", "icon", "/cats.png", "can_add", 1);
        server.put("emotion", "name", "School days", "desc", "Pens, books and bells", "icon", "/school.png", "can_add", 1);
        ServerRun.logIn("13800000001", "secret");
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        EmotionShopTabActivity.jump(chat);
        EmotionShopTabActivity shop = Robolectric.buildActivity(EmotionShopTabActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        ServerRun.waitFor("both packs in the shop", () -> ScreenRun.showing(shop.getWindow().getDecorView(), "Cute cats") != null
                && ScreenRun.showing(shop.getWindow().getDecorView(), "School days") != null);

        View cats = (View) ScreenRun.showing(shop.getWindow().getDecorView(), "Cute cats").getParent();
        TextView add = cats.findViewById(R.id.tv_load);
        assertEquals("Add", add.getText().toString());
        add.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment confirm = (DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("DownEmoDialogFragment");
        confirm.getDialog().findViewById(R.id.tv_right_button).performClick();
        ServerRun.waitFor("the pack redeemed", () -> server.items("emotion").get(0).optInt("state") == 1);
        shop.findViewById(R.id.rl_sent).performClick();
        View mine = shop.getSupportFragmentManager().findFragmentByTag("right").getView();
        ServerRun.waitFor("the pack in my stickers", () -> ScreenRun.showing(mine, "Cute cats") != null);
        assertNull(ScreenRun.showing(mine, "School days"));
    }

}
