package com.drarotix.qun.utils.share;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarotix.qun.domain.ShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J33 sharing: sharing by SMS opens the messaging app with the title and description as the message. */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilTest {

    @Test
    public void smsShareOpensTheMessageAppWithTitleAndDescription() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtil.shareBySms(page, new ShareInfo("https://web.example/s/9", "Class 3 sports day", "Photos of the relay"));
        Intent sms = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:", sms.getData().toString());
        assertEquals("Class 3 sports day\nPhotos of the relay", sms.getStringExtra("sms_body"));
    }
}
