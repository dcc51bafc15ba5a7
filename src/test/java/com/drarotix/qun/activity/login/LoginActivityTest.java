package com.drarotix.qun.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.agreement.AgreeUtils;
import com.drarotix.qun.activity.login.view.AgreementView;
import com.drarotix.qun.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** J02 log in: the password page against the stand-in: an empty field, a wrong password, then the right one. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void passwordPageRefusesAnEmptyFieldAndAWrongPasswordThenOpensTheMainScreen() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000003", "secret", "nick", "Zhao");
        AgreeUtils.INSTANCE.saveAgreement(RuntimeEnvironment.getApplication()); // agreed on the start screen
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        LoginActivity.startWithEnterMain(caller, true); // as the start screen opens it
        Intent intent = shadowOf(caller).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_password_login).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("password").requireView();
        AgreementView agreement = page.findViewById(R.id.agreement_view);
        if (!agreement.isChecked()) { // the box's state is shared by every login page of the process
            agreement.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        EditText password = page.findViewById(R.id.et_password);
        View login = page.findViewById(R.id.btn_login);

        ((EditText) page.findViewById(R.id.et_account)).setText("13800000003");
        login.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(login.isEnabled());
        assertFalse(server.requests().contains("/v1/weibo/do_login"));

        password.setText("wrong");
        login.performClick();
        ServerRun.waitFor("the refusal", () -> login.isEnabled() && ShadowToast.getLatestToast() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tvContent);
        assertEquals("Wrong account or password", toast.getText().toString());
        assertFalse(activity.isFinishing());

        Thread.sleep(1100); // the engine takes one log-in a second
        password.setText("secret");
        login.performClick();
        ServerRun.waitFor("the log-in", activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
