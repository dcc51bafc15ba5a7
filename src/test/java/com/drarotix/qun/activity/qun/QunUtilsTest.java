package com.drarotix.qun.activity.qun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarotix.qun.activity.homework.HomeWorkListActivity;
import com.drarotix.qun.activity.homework.HomeworkTabActivity;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.utils.AppUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J06 groups: the group's apps grid opens a channel by the user's role in the stored group. */
@RunWith(RobolectricTestRunner.class)
public class QunUtilsTest {

    @Test
    public void homeworkChannelOpensTheTeachersTabsForTheClassMasterAndTheListForAMember() throws Exception {
        assertEquals(HomeworkTabActivity.class.getName(), openWork(
                "{\"id\":501,\"name\":\"Class 3\",\"label_int\":1,\"is_qunmaster\":1,\"follow_status\":\"following\"}"));
        assertEquals(HomeWorkListActivity.class.getName(), openWork(
                "{\"id\":502,\"name\":\"Chess club\",\"follow_status\":\"following\"}"));
    }

    @Test
    public void aGroupOnlySeenInASearchIsNoTargetForHomework() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        QunsContentProvider.setQunInfo(home, AppUtils.getCurrentUid(), 503, new JSONObject(
                "{\"id\":503,\"name\":\"Class 4\",\"channel_list\":[{\"channel_id\":\"work\"}]}"));
        assertTrue(QunsContentProvider.getWritedHomeworkQuns(home, AppUtils.getCurrentUid()).isEmpty());
    }

    /** Stores the group as the server sent it and taps its homework channel; the screen that opens. */
    private static String openWork(String qun) throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject json = new JSONObject(qun);
        long qid = json.getLong("id");
        QunsContentProvider.setQunInfo(home, AppUtils.getCurrentUid(), qid, json);
        Thread.sleep(1100); // the grid takes one tap a second, and other tests may have tapped just before
        QunUtils.openChannel(home, qid, new JSONObject("{\"channel_id\":\"work\"}"));
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(qid, intent.getLongExtra("qunid", 0));
        return intent.getComponent().getClassName();
    }
}
