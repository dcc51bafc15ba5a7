package com.drarotix.qun.activity.set;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.LoginMode;
import com.drarotix.qun.activity.settings.modify.password.OldPwdVerifyActivity;
import com.drarotix.qun.activity.settings.modify.password.PwdModifySharePreference;
import com.drarotix.qun.activity.settings.modify.password.VerifyCodeAccountBaseActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.widget.MySetItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J03 account safety: an account that never set a password is offered "set password" by code; once set, the row changes it through the old password. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {

    @Test
    public void passwordRowSetsAPasswordByCodeFirstAndThenChangesItWithTheOldOne() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) settings.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        LoginMode.setLoginMode(settings, AppUtils.getLoginUid(), 1); // logged in by code
        PwdModifySharePreference.setPwdModified(settings, false); // as a code sign-up leaves it
        AccountSafeActivity.Companion.start(settings);
        Intent intent = shadowOf(settings).getNextStartedActivity();
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class, intent).setup().get();
        MySetItemView pwd = safe.findViewById(R.id.layout_pwd);
        assertEquals(safe.getString(R.string.str_auto_0141), pwd.getLeftTextView().getText().toString());

        pwd.performClick();
        Intent verify = shadowOf(safe).getNextStartedActivity();
        assertEquals(VerifyCodeAccountBaseActivity.class.getName(), verify.getComponent().getClassName());

        PwdModifySharePreference.setPwdModified(safe, true); // what the new-password screen keeps on success
        shadowOf(safe).receiveResult(verify, Activity.RESULT_OK, null);
        assertEquals(safe.getString(R.string.change_password), pwd.getLeftTextView().getText().toString());
        pwd.performClick();
        assertEquals(OldPwdVerifyActivity.class.getName(), shadowOf(safe).getNextStartedActivity().getComponent().getClassName());
    }
}
