package com.drarotix.qun.activity.chat.emotion.emotionshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.drarotix.qun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J38 stickers: the chat's sticker-shop button opens the shop, whose second tab shows the user's own stickers. */
@RunWith(RobolectricTestRunner.class)
public class EmotionShopTabActivityTest {

    @Test
    public void shopOpensOnTheStoreListAndItsSecondTabShowsMyStickers() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) chat.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        EmotionShopTabActivity.jump(chat);
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertEquals(EmotionShopTabActivity.class.getName(), intent.getComponent().getClassName());

        EmotionShopTabActivity shop = Robolectric.buildActivity(EmotionShopTabActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        FragmentManager fragments = shop.getSupportFragmentManager();
        assertTrue(fragments.findFragmentByTag("left") instanceof EmotionShopFragment);
        assertFalse(fragments.findFragmentByTag("left").isHidden());
        assertTrue(fragments.findFragmentByTag("right").isHidden());

        shop.findViewById(R.id.rl_sent).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragments.findFragmentByTag("right") instanceof MyEmotionFragment);
        assertFalse(fragments.findFragmentByTag("right").isHidden());
        assertTrue(fragments.findFragmentByTag("left").isHidden());
        assertTrue(shop.findViewById(R.id.rl_sent).isSelected());
    }
}
