package com.drarotix.qun.activity.safe;

import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.utils.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** J26 campus safety: a parent binds a locating card; the map shows the last place it reported to the server, and its track shows a day's places. */
@RunWith(RobolectricTestRunner.class)
public class SafeMapActivityTest {

    @Test
    public void boundCardShowsItsLastPlaceAndItsTrackOfADay() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000009", "secret", "nick", "Mr Wang", "group_role", 30);
        long now = System.currentTimeMillis();
        String today = TimeUtil.formatTime(now, "yyyyMMdd");
        String yesterday = TimeUtil.formatTime(now - DateUtils.DAY_IN_MILLIS, "yyyyMMdd");
        server.put("position", "card_no", "LC-001", "date", yesterday, "lat", 31.1, "lon", 121.3, "ctime", now / 1000 - 86400, "address", "City library");
        server.put("position", "card_no", "LC-001", "date", today, "lat", 31.2, "lon", 121.4, "ctime", now / 1000 - 3600, "address", "School gate");
        server.put("position", "card_no", "LC-001", "date", today, "lat", 31.3, "lon", 121.5, "ctime", now / 1000 - 60, "address", "5 Park Road");
        server.put("position", "card_no", "LC-002", "date", today, "lat", 30.0, "lon", 120.0, "ctime", now / 1000, "address", "Another card's place");
        ServerRun.logIn("13800000009", "secret");

        // the campus-safety screens have no opener a user reaches: nothing in the app starts SafeFirstPageActivity
        SafeFirstPageActivity first = Robolectric.buildActivity(SafeFirstPageActivity.class).setup().get();
        tap(first.findViewById(R.id.bind_btn));
        Intent selectIntent = shadowOf(first).getNextStartedActivityForResult().intent;
        SafeSelectDevicesActivity select = Robolectric.buildActivity(SafeSelectDevicesActivity.class, selectIntent).setup().get();
        ViewGroup choices = (ViewGroup) ((ViewGroup) select.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(select.getString(R.string.safe_xnw_select_location_device), ((TextView) choices.getChildAt(0)).getText().toString());
        tap(choices.getChildAt(0));
        Intent bindIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        SafeBindDeviceActivity bind = Robolectric.buildActivity(SafeBindDeviceActivity.class, bindIntent).setup().get();
        tap(bind.findViewById(R.id.submit_btn)); // no card number yet: nothing is sent
        ServerRun.waitFor("the screen", () -> true);
        assertFalse(server.requests().contains("/api/bind_card"));
        ((EditText) bind.findViewById(R.id.device_id_edt)).setText("LC-001");
        tap(bind.findViewById(R.id.submit_btn));
        ServerRun.waitFor("the bound card", () -> shadowOf(bind).peekNextStartedActivityForResult() != null);
        Intent successIntent = shadowOf(bind).getNextStartedActivityForResult().intent;
        SafeBindSuccessActivity success = Robolectric.buildActivity(SafeBindSuccessActivity.class, successIntent).setup().get();
        assertTrue(((TextView) success.findViewById(R.id.details_txt)).getText().toString().startsWith("The Locating card is bound for"));
        tap(((ViewGroup) ((ViewGroup) success.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)); // start using
        shadowOf(bind).receiveResult(successIntent, shadowOf(success).getResultCode(), null);
        shadowOf(select).receiveResult(bindIntent, shadowOf(bind).getResultCode(), null);
        shadowOf(first).receiveResult(selectIntent, shadowOf(select).getResultCode(), null);

        SafeMapActivity map = Robolectric.buildActivity(SafeMapActivity.class, shadowOf(first).getNextStartedActivity()).setup().get();
        TextView place = map.findViewById(R.id.address_txt);
        ServerRun.waitFor("the card's last place", () -> "5 Park Road".equals(place.getText().toString()));

        tap(map.findViewById(R.id.trajectory_btn));
        SafeMapLocusActivity track = Robolectric.buildActivity(SafeMapLocusActivity.class, shadowOf(map).getNextStartedActivity()).setup().get();
        TextView last = track.findViewById(R.id.last_address);
        ServerRun.waitFor("today's track", () -> last.getText().toString().endsWith(" 5 Park Road"));
        tap(track.findViewById(R.id.lastDayBtn));
        ServerRun.waitFor("yesterday's track", () -> last.getText().toString().endsWith(" City library"));
    }
}
