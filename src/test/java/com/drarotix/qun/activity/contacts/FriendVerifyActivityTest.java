package com.drarotix.qun.activity.contacts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J16 friends: adding a friend from a user's page opens the friend request, prefilled with who asks; it cannot be sent empty. */
@RunWith(RobolectricTestRunner.class)
public class FriendVerifyActivityTest {

    @Test
    public void friendRequestIsPrefilledAndNotSentEmpty() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Activity userPage = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) userPage.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        FriendVerifyActivity.start(userPage, 77);
        Intent intent = shadowOf(userPage).getNextStartedActivity();
        assertEquals(77, intent.getLongExtra("uid", 0));

        FriendVerifyActivity request = Robolectric.buildActivity(FriendVerifyActivity.class, intent).setup().get();
        EditText message = request.findViewById(R.id.et_message);
        assertEquals(request.getString(R.string.XNW_FriendVerifyActivity_2) + AppUtils.getDisplayName(), message.getText().toString());
        message.setText("");
        assertFalse(request.findViewById(R.id.tv_send).isEnabled());
        message.setText("Hello from class 3");
        assertTrue(request.findViewById(R.id.tv_send).isEnabled());
    }
}
