package com.drarotix.qun.activity.room.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.room.live.controller.countdown.CountdownFragment;
import com.drarotix.qun.engine.online.OnlineData;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** J10 live classes: a student who enters a lesson that has not begun sees the room's countdown to its start. */
@RunWith(RobolectricTestRunner.class)
public class LiveSubActivityTest {

    @Test
    public void studentEnteringBeforeTheStartSeesTheCountdown() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        BaseActivity lessons = Robolectric.buildActivity(BaseActivity.class).setup().get(); // the course's lesson list
        shadowOf((ConnectivityManager) lessons.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        long start = OnlineData.getCurrentTime() + 2 * 3600_000L + 30_000L; // two hours and thirty seconds from now
        // enter_class's live_class, read as the lesson list reads it
        EnterClassModel model = new EnterClassModel(new JSONObject("{\"qid\":11,\"course_id\":22,\"chapter_id\":33,"
                + "\"name\":\"Fractions\",\"learn_method\":7,\"live_status\":0,\"chapter_start_time\":" + start
                + ",\"user\":{\"id\":5,\"nick\":\"Amy\",\"role\":2}}"));
        assertTrue(model.isWaitStartTime());

        LiveSubActivity.Companion.startLive(lessons, model, false, 0L);
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        assertEquals(LiveSubActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<LiveSubActivity> controller = Robolectric.buildActivity(LiveSubActivity.class, intent).setup();
        LiveSubActivity room = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment wait = room.getSupportFragmentManager().findFragmentByTag("wait_start");
        assertTrue(wait instanceof CountdownFragment);
        String clock = ((TextView) wait.getView().findViewById(R.id.tv_clock)).getText().toString();
        assertTrue(clock, clock.startsWith("02:00:"));
        controller.pause().stop().destroy(); // one live room at a time: leave it for the next test
    }
}
