package com.drarotix.qun.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil;
import com.drarotix.qun.utils.BaseActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J05 chat: the "Me" tab's assistant row opens a one-to-one chat with the assistant. */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    @Test
    public void assistantRowOpensItsOneToOneChat() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Activity me = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) me.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        BaseActivityUtils.resetTooFastTimer(); // openers take one tap a second; other tests tap too
        JumpPersonChatUtil.openXnwAssistantChat(me);
        Intent intent = shadowOf(me).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getBundleExtra("bundle").getInt("type"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(chat.getSupportFragmentManager().findFragmentById(com.drarotix.qun.R.id.frame_main) instanceof ChatFragment);
    }
}
