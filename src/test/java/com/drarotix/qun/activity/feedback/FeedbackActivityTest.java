package com.drarotix.qun.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J30 feedback: the feedback screen shows the feedback types page, whose "my feedback" opens the user's past feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackShowsItsTypesAndMyFeedbackOpensThePastOnes() throws Exception {
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Thread.sleep(1100); // the openers take one tap a second
        FeedbackActivity.Companion.start(settings, null);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment types = feedback.getSupportFragmentManager().findFragmentById(R.id.frame_main);
        assertTrue(types instanceof FeedbackFragment);

        Thread.sleep(1100);
        types.getView().findViewById(R.id.ll_right).performClick();
        assertEquals(FeedbackTabActivity.class.getName(), shadowOf(feedback).getNextStartedActivity().getComponent().getClassName());
    }
}
