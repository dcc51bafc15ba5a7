package com.drarotix.qun.activity.main.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** J35 coins: the daily check-in answer shows in the sign-in dialog (streak, days to go, next level, coins won). */
@RunWith(RobolectricTestRunner.class)
public class SignDialogImplTest {

    @Test
    public void checkInAnswerShowsItsStreakAndCoinsAndMyCoinsIsOffered() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        BaseActivity host = Robolectric.buildActivity(BaseActivity.class).setup().get(); // the "Me" tab's screen
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        final List<String> taps = new ArrayList<>();
        new SignDialogImpl(host, new SignDialogImpl.IClickLiseners() {
            @Override
            public void onClickCancel() {
                taps.add("cancel");
            }

            @Override
            public void onClickJump() {
                taps.add("jump");
            }
        }).show(CoinParams.Companion.fromJson(new JSONObject(
                "{\"errcode\":0,\"increase_xcoin\":5,\"keep_check_in_days\":3,\"need_check_in_days\":4,\"next_xcoin_level\":10}")));
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.keep_check_in_days)).getText().toString());
        assertEquals("4", ((TextView) dialog.findViewById(R.id.need_check_in_days)).getText().toString());
        assertEquals("10", ((TextView) dialog.findViewById(R.id.next_xcoin_leve)).getText().toString());
        assertEquals(" + 5", ((TextView) dialog.findViewById(R.id.increase_xcoin)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ly_xcion_sign_days).getVisibility());

        dialog.findViewById(R.id.tv_mine_xcion).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("[jump]", taps.toString());
    }
}
