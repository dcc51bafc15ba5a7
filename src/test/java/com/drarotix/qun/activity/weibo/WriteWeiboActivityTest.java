package com.drarotix.qun.activity.weibo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.utils.StartActivityUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J07 posts: a post written in a group while offline is kept in the outbox, where the group's feed reads it back. */
@RunWith(RobolectricTestRunner.class)
public class WriteWeiboActivityTest {

    @Test
    public void aPostWrittenOfflineWaitsInTheOutboxThatTheGroupFeedReads() throws Exception {
        Activity group = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) group.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Thread.sleep(1100); // the openers take one tap a second
        StartActivityUtils.openWriteWeibo(group, 601L, "", "");
        Intent intent = shadowOf(group).getNextStartedActivity();
        assertEquals(WriteWeiboActivity.class.getName(), intent.getComponent().getClassName());

        WriteWeiboActivity write = Robolectric.buildActivity(WriteWeiboActivity.class, intent).setup().get();
        ((EditText) write.findViewById(R.id.et_weibocontent)).setText("Sports day moves to Friday");
        write.findViewById(R.id.btn_send_weibo).performClick();
        assertTrue(write.isFinishing());
        assertEquals(write.getString(R.string.XNW_AddQuickLogActivity_2), ShadowToast.getTextOfLatestToast());

        List<JSONObject> sending = new DbSending().queryByChannel(601L, 0);
        assertEquals(1, sending.size());
        assertEquals("Sports day moves to Friday", sending.get(0).getString("content"));
    }
}
