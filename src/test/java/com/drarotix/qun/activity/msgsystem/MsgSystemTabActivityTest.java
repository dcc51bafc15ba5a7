package com.drarotix.qun.activity.msgsystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.controller.UnreadMgr;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J28 system messages: the message screen opens on all messages and shows the notice count that the login reply's reminder brings. */
@RunWith(RobolectricTestRunner.class)
public class MsgSystemTabActivityTest {

    @Test
    public void opensOnAllMessagesAndShowsTheRemindersNoticeCount() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MsgSystemTabActivity messages = Robolectric.buildActivity(MsgSystemTabActivity.class,
                new Intent(app, MsgSystemTabActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(messages.getSupportFragmentManager().findFragmentByTag("left") instanceof MsgSystemFragment);
        assertFalse(messages.getSupportFragmentManager().findFragmentByTag("left").isHidden());
        assertTrue(messages.getSupportFragmentManager().findFragmentByTag("right").isHidden());

        UnreadMgr.updateCountsFromJson(app, new JSONObject("{\"notify_count\":3,\"system_notify_count\":1}"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView count = messages.findViewById(R.id.tvCount);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("3", count.getText().toString());
    }
}
