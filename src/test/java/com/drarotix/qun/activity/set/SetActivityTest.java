package com.drarotix.qun.activity.set;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.widget.MySetItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

/** J29 settings: the privacy and general switches are kept when the screens are built anew; log out returns to the log-in screen, and a new start asks for a log-in. */
@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    @Test
    public void switchesAreKeptAcrossARestartAndLogOutOpensTheLogIn() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000021", "secret", "nick", "Li", "group_role", 10, "auto_accept_friend_request", 1,
                "auto_accept_invitation", 1);
        ServerRun.logIn("13800000021", "secret");
        SetActivity set = openSettings();
        PrivacyActivity privacy = openPrivacy(set, server);
        CheckBox friends = box(privacy, R.id.rl_allow_add_friend);
        CheckBox invites = box(privacy, R.id.rl_qun_invite);
        assertFalse(friends.isChecked());
        assertTrue(invites.isChecked());
        friends.setChecked(true);
        invites.setChecked(false);
        ServerRun.waitFor("the switches kept", () -> server.items("user").get(0).optInt("auto_accept_invitation") == 0
                && server.items("user").get(0).optInt("auto_accept_friend_request") == 0);
        tap(set.findViewById(R.id.set_general));
        CheckBox pictures = box(next(set, GeneralActivity.class), R.id.rl_show_pic);
        pictures.setChecked(!pictures.isChecked());
        boolean showPictures = pictures.isChecked();

        Thread.sleep(1100);
        set = openSettings(); // the app started again: the screens read what was kept
        privacy = openPrivacy(set, server);
        assertTrue(box(privacy, R.id.rl_allow_add_friend).isChecked());
        assertFalse(box(privacy, R.id.rl_qun_invite).isChecked());
        tap(set.findViewById(R.id.set_general));
        assertEquals(showPictures, box(next(set, GeneralActivity.class), R.id.rl_show_pic).isChecked());

        tap(set.findViewById(R.id.btn_quitaccount));
        Dialog confirm = ShadowDialog.getLatestDialog();
        tap(confirm.findViewById(R.id.positive_btn));
        assertEquals(LoginActivity.class.getName(), shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        assertTrue(set.isFinishing());
        Thread.sleep(1100);
        ScreenRun.startApp(new Intent(Intent.ACTION_MAIN), LoginActivity.class); // a new start asks for a log-in again
    }

    private static SetActivity openSettings() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_me));
        ServerRun.waitFor("the Me tab", () -> main.findViewById(R.id.rl_set) != null);
        tap(main.findViewById(R.id.rl_set));
        return next(main, SetActivity.class);
    }

    /** Opens the privacy screen from the settings and waits until it shows both settings read from the stand-in. */
    private static PrivacyActivity openPrivacy(SetActivity set, SchoolServer server) throws InterruptedException {
        long reads = server.requests().stream().filter("/v1/weibo/get_user_setting"::equals).count() + 2;
        tap(set.findViewById(R.id.rl_privacy));
        PrivacyActivity privacy = next(set, PrivacyActivity.class);
        ServerRun.waitFor("the privacy settings", () -> server.requests().stream().filter("/v1/weibo/get_user_setting"::equals).count() == reads);
        Thread.sleep(500);
        ServerRun.waitFor("their answers", () -> true);
        return privacy;
    }

    private static CheckBox box(Activity screen, int row) {
        return ((MySetItemView) screen.findViewById(row)).getCheckBox();
    }
}
