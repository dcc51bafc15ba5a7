package com.drarotix.qun.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login.view.AgreementView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J02 log in: the password tab sends the login, and the engine's answer comes back to this screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void passwordLoginWithoutNetworkShowsTheEnginesAnswerAndEnablesLoginAgain() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.startWithEnterMain(caller, false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();

        activity.findViewById(R.id.tv_password_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("password").requireView();
        ((EditText) page.findViewById(R.id.et_account)).setText("13800000000");
        ((EditText) page.findViewById(R.id.et_password)).setText("secret");
        AgreementView agreement = page.findViewById(R.id.agreement_view);
        if (!agreement.isChecked()) { // the box's state is shared by every login page of the process
            agreement.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        View login = page.findViewById(R.id.btn_login);
        assertTrue(login.isEnabled());
        login.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tvContent);
        assertEquals(app.getString(R.string.hint_no_network), toast.getText().toString());
        assertTrue(login.isEnabled());
    }
}
