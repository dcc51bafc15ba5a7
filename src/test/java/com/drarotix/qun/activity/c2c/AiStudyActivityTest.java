package com.drarotix.qun.activity.c2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.h5.H5Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J36 AI study: the AI study screen opens on the pre-class chapters page; its bottom bar switches to the wrong-question page. */
@RunWith(RobolectricTestRunner.class)
public class AiStudyActivityTest {

    @Test
    public void opensOnThePreClassChaptersAndTheCorrectTabShowsTheWrongQuestionPage() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Activity portal = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) portal.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AiStudyActivity.start(portal);
        Intent intent = shadowOf(portal).getNextStartedActivity();
        assertEquals(AiStudyActivity.class.getName(), intent.getComponent().getClassName());

        AiStudyActivity study = Robolectric.buildActivity(AiStudyActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment before = study.getSupportFragmentManager().findFragmentByTag("student_before");
        assertTrue(before instanceof H5Fragment);
        assertTrue(before.getArguments().getString("url").endsWith("/h5v3/m/course/tlp/chapter?tlp_type=3&back=1"));

        study.findViewById(R.id.rl_correct).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment correct = study.getSupportFragmentManager().findFragmentByTag("student_correct");
        assertTrue(correct.getArguments().getString("url").endsWith("/web/course/wrong/unit?back=1"));
        assertFalse(correct.isHidden());
        assertTrue(before.isHidden());
    }
}
