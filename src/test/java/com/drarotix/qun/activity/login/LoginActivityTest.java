package com.drarotix.qun.activity.login;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.agreement.AgreeUtils;
import com.drarotix.qun.activity.login.view.AgreementView;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.startup.SplashActivity;
import com.drarotix.qun.engine.online.OnlineData;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** J02 log in, from the app's start screen: the password page against the stand-in: an empty field, a wrong password, then the right one. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void passwordPageRefusesAnEmptyFieldAndAWrongPasswordThenOpensTheMainScreen() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000003", "secret", "nick", "Zhao");
        AgreeUtils.INSTANCE.saveAgreement(RuntimeEnvironment.getApplication()); // agreed on the start screen
        OnlineData.getInstance().logout(); // nobody is signed in on the phone
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get(); // the app started
        shadowOf(Looper.getMainLooper()).idle();
        Fragment agreement = splash.getSupportFragmentManager().findFragmentByTag("agree");
        if (agreement != null) { // asked again after an update
            tap(agreement.requireView().findViewById(R.id.tv_agree));
        }
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) { // the reminder notice
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        LoginActivity activity = next(splash, LoginActivity.class);
        tap(activity.findViewById(R.id.tv_password_login));
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("password").requireView();
        AgreementView box = page.findViewById(R.id.agreement_view);
        if (!box.isChecked()) { // the box's state is shared by every login page of the process
            tap(box);
        }
        EditText password = page.findViewById(R.id.et_password);
        View login = page.findViewById(R.id.btn_login);

        ((EditText) page.findViewById(R.id.et_account)).setText("13800000003");
        assertFalse(login.isEnabled()); // with the password empty the page offers no log-in
        assertFalse(server.requests().contains("/v1/weibo/do_login"));

        password.setText("wrong");
        tap(login);
        ServerRun.waitFor("the refusal", () -> login.isEnabled() && ShadowToast.getLatestToast() != null);
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tvContent);
        assertEquals("Wrong account or password", toast.getText().toString());
        assertFalse(activity.isFinishing());

        Thread.sleep(1100); // the engine takes one log-in a second
        password.setText("secret");
        tap(login);
        ServerRun.waitFor("the log-in", activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
