package com.drarotix.qun.activity.onlineactivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.richeditor.RichEditTextActivity;
import com.drarotix.qun.utils.StartActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J21 online activities: sponsoring one from a group takes a title, a name for the entries and an introduction from the rich editor. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesSponsorActivityTest {

    @Test
    public void sponsorIsEnabledOnceTitleNameAndIntroductionAreGiven() throws Exception {
        Activity qun = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) qun.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Thread.sleep(1100); // the openers take one tap a second
        StartActivityUtils.openActivitySponsorByQid(qun, "501");
        Intent intent = shadowOf(qun).getNextStartedActivity();
        assertEquals(ActivitiesSponsorActivity.class.getName(), intent.getComponent().getClassName());
        ActivitiesSponsorActivity sponsor = Robolectric.buildActivity(ActivitiesSponsorActivity.class, intent).setup().get();
        assertEquals(String.format(sponsor.getString(R.string.activities_count_qun), 1),
                ((TextView) sponsor.findViewById(R.id.tv_activities_transmit_r)).getText().toString());

        ((EditText) sponsor.findViewById(R.id.cet_title)).setText("Spring drawing contest");
        ((EditText) sponsor.findViewById(R.id.cet_label)).setText("Drawings");
        assertFalse(sponsor.findViewById(R.id.tv_activities_sponsor).isEnabled());

        Thread.sleep(1100);
        sponsor.findViewById(R.id.rl_activities_introduce).performClick();
        ShadowActivity.IntentForResult editor = shadowOf(sponsor).getNextStartedActivityForResult();
        assertEquals(RichEditTextActivity.class.getName(), editor.intent.getComponent().getClassName());
        shadowOf(sponsor).receiveResult(editor.intent, Activity.RESULT_OK,
                new Intent().putExtra("introduce_result", "<p>Draw your school in spring.</p>"));
        assertEquals(sponsor.getString(R.string.activities_filled),
                ((TextView) sponsor.findViewById(R.id.tv_activities_introduce_r)).getText().toString());
        assertTrue(sponsor.findViewById(R.id.tv_activities_sponsor).isEnabled());
    }
}
