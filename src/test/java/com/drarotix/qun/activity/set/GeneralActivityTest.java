package com.drarotix.qun.activity.set;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.CheckBox;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J29 settings: the general settings keep the "show pictures" choice for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class GeneralActivityTest {

    @Test
    public void showPicturesChoiceIsKept() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        GeneralActivity.Companion.start(settings);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        CheckBox box = showPictures(Robolectric.buildActivity(GeneralActivity.class, intent).setup().get());
        box.setChecked(true);
        box.setChecked(false);

        assertFalse(showPictures(Robolectric.buildActivity(GeneralActivity.class, intent).setup().get()).isChecked());
        box.setChecked(true);
        assertTrue(showPictures(Robolectric.buildActivity(GeneralActivity.class, intent).setup().get()).isChecked());
    }

    private static CheckBox showPictures(GeneralActivity activity) {
        return ((MySetItemView) activity.findViewById(R.id.rl_show_pic)).getCheckBox();
    }
}
