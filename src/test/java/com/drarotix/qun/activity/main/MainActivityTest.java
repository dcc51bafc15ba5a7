package com.drarotix.qun.activity.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.engine.online.CharacterLiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J04 main screen: a teacher's shell opens on the portal tab, and the bottom bar switches to the "Me" tab. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainScreenOpensOnThePortalAndTheBottomBarSwitchesToMe() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        CharacterLiveData.getRoleLiveData().setValue(0); // a teacher's account (a visitor gets the outdoor shell)
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.jump(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("portal").isVisible());

        activity.findViewById(R.id.rl_me).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment me = activity.getSupportFragmentManager().findFragmentByTag("my");
        assertTrue(me instanceof HomeMyFragment);
        assertTrue(me.isVisible());
        assertFalse(activity.getSupportFragmentManager().findFragmentByTag("portal").isVisible());
    }
}
