package com.drarotix.qun.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.drarotix.qun.activity.weibo.DetailActivity;
import com.drarotix.qun.utils.BaseActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J31 xnw:// links (from web pages and QR codes) open the screen that they name. */
@RunWith(RobolectricTestRunner.class)
public class SchemeStartTest {

    @Test
    public void postLinkAndUserQrCodeOpenTheirScreens() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SchemeStart scheme = new SchemeStart(activity);

        scheme.handleScheme("https://example.com/weibo?wid=12");
        assertNull(shadowOf(activity).getNextStartedActivity());

        scheme.handleScheme("xnw://com.drarotix.xnw/weibo?wid=12&fwid=3");
        Intent post = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("12", post.getStringExtra("wid"));
        assertEquals("3", post.getStringExtra("fwid"));

        BaseActivityUtils.resetTooFastTimer(); // openers take one tap a second; other tests tap too
        scheme.handleScheme("xnw://com.drarotix.xnw/qr/user?id=77");
        Intent user = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), user.getComponent().getClassName());
    }
}
