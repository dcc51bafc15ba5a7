package com.drarotix.qun.activity.homework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.model.weibo.WeiboType;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** J09 homework: homework sent from a group's homework list needs a subject, then waits in the outbox for that group. */
@RunWith(RobolectricTestRunner.class)
public class SendHomeworkActivityTest {

    @Test
    public void homeworkNeedsASubjectAndThenIsQueuedForTheGroup() throws Exception {
        Activity homeworkList = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) homeworkList.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Thread.sleep(1100); // the openers take one tap a second
        QunUtils.openSendHomework(homeworkList, 701L, 0); // the list's send button inside a group
        Intent intent = shadowOf(homeworkList).getNextStartedActivity();
        SendHomeworkActivity send = Robolectric.buildActivity(SendHomeworkActivity.class, intent).setup().get();

        ((EditText) send.findViewById(R.id.et_hw_content)).setText("Read chapter 3");
        send.findViewById(R.id.btn_send_hw).performClick();
        assertEquals(send.getString(R.string.XNW_AddQuickLogActivity_30), ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());

        Thread.sleep(1100);
        send.findViewById(R.id.btn_more_subject).performClick();
        Intent picker = shadowOf(send).getNextStartedActivity();
        shadowOf(send).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("course", "Maths"));
        send.findViewById(R.id.btn_send_hw).performClick();
        assertTrue(send.isFinishing());

        List<JSONObject> queued = new DbSending().queryByChannel(701L, 0);
        assertEquals(1, queued.size());
        assertEquals("Read chapter 3", queued.get(0).getString("content"));
        assertEquals(WeiboType.WORK, queued.get(0).getInt("type")); // read back as a homework post
    }
}
