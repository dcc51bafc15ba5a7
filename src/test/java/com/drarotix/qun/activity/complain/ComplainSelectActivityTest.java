package com.drarotix.qun.activity.complain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenText;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** J30 complaints: reporting a person offers the stand-in's reasons; the chosen reason goes to the complaint form, which takes no text-only complaint. */
@RunWith(RobolectricTestRunner.class)
public class ComplainSelectActivityTest {

    @Test
    public void reportOffersTheServersReasonsAndAsksForEvidence() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000041", "secret", "nick", "Sun", "group_role", 10);
        JSONObject other = server.addAccount("13800000042", "secret", "nick", "Spammer");
        server.put("complaint_reason", "type", 10, "name", "Advertising");
        server.put("complaint_reason", "type", 20, "name", "Insults");
        ServerRun.logIn("13800000041", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ComplainSelectActivity.start(main, other.getLong("id"), 1, "Spammer", null); // as the person's "more" page does
        ComplainSelectActivity select = Robolectric.buildActivity(ComplainSelectActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ServerRun.waitFor("the reasons", () -> ScreenText.shown(select, "Insults") != null);
        Thread.sleep(1100);
        ScreenText.shown(select, "Insults").performClick();

        Intent form = shadowOf(select).getNextStartedActivity();
        Bundle chosen = form.getBundleExtra("bundle");
        assertEquals(20, chosen.getInt("complain_type"));
        assertEquals(other.getLong("id"), chosen.getLong("target"));
        ComplainEditActivity edit = Robolectric.buildActivity(ComplainEditActivity.class, form).setup().get();
        ((EditText) ScreenText.laidOut(edit).findViewById(R.id.et_content)).setText("Sends adverts to the class");
        assertFalse(edit.findViewById(R.id.tv_right).isEnabled()); // a complaint needs a picture or chat messages as evidence
    }
}
