package com.drarotix.qun.activity.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.safe.model.DeviceItem;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.TimeUtil;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J26 campus safety: the map opens on the newest bound card; a school card's track asks to buy a locating card, and the locating card, picked from the card list, opens its day-by-day track. */
@RunWith(RobolectricTestRunner.class)
public class SafeMapActivityTest {

    private static DeviceItem card(int type, String id, String child, String name, long boundAt) {
        DeviceItem device = new DeviceItem();
        device.setType(type);
        device.setDeviceId(id);
        device.setUserId(child);
        device.setNickName(name);
        device.setcTime(boundAt);
        return device;
    }

    @Test
    public void schoolCardAsksToBuyAndTheLocatingCardOpensItsTrack() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the cards that binding keeps: the child's locating card, then a school card bound later
        CacheMyAccountInfo.saveMyDeviceList(app, AppUtils.getCurrentUid(), Arrays.asList(
                card(0, "loc-1", "7", "Tom", 100L), card(1, "sch-2", "8", "Amy", 200L)));

        // the safety page opens the map once a card is bound
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        SafeMapActivity map = Robolectric.buildActivity(SafeMapActivity.class, new Intent(first, SafeMapActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.safe_xnw_device_school), ((TextView) map.findViewById(R.id.txt_device_status)).getText().toString());
        assertEquals(app.getString(R.string.safe_xnw_last_location_null), ((TextView) map.findViewById(R.id.address_txt)).getText().toString());

        map.findViewById(R.id.trajectory_btn).performClick(); // a school card has no track
        shadowOf(Looper.getMainLooper()).idle();
        Dialog buy = ShadowDialog.getLatestDialog();
        assertTrue(buy.isShowing());
        assertEquals(null, shadowOf(map).getNextStartedActivity());
        buy.dismiss();

        map.findViewById(R.id.bottom_layout).performClick(); // the card list
        ViewGroup cards = map.findViewById(R.id.change_device_layout);
        assertEquals(2, cards.getChildCount());
        cards.getChildAt(0).performClick(); // Tom's locating card
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.safe_xnw_device_location), ((TextView) map.findViewById(R.id.txt_device_status)).getText().toString());

        map.findViewById(R.id.trajectory_btn).performClick();
        Intent track = shadowOf(map).getNextStartedActivity();
        assertEquals(SafeMapLocusActivity.class.getName(), track.getComponent().getClassName());
        assertEquals("loc-1", track.getStringExtra("device_id"));
        assertEquals("7", track.getStringExtra("person_id"));

        // the track opens on today, can not go past it, and steps back one day at a time
        long now = System.currentTimeMillis();
        SafeMapLocusActivity locus = Robolectric.buildActivity(SafeMapLocusActivity.class, track).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView day = locus.findViewById(R.id.currentDayTxt);
        assertEquals(TimeUtil.formatTime(now, "yyyy/MM/dd"), day.getText().toString());
        assertFalse(locus.findViewById(R.id.nextDayBtn).isClickable());
        locus.findViewById(R.id.lastDayBtn).performClick();
        assertEquals(TimeUtil.formatTime(now - DateUtils.DAY_IN_MILLIS, "yyyy/MM/dd"), day.getText().toString());
        assertTrue(locus.findViewById(R.id.nextDayBtn).isClickable());
    }
}
