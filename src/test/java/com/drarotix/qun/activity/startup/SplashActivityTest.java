package com.drarotix.qun.activity.startup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.agreement.AgreeUtils;
import com.drarotix.qun.activity.agreement.PrivacyDialogFragment;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.activity.login.view.AgreementView;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.engine.online.OnlineData;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.SchoolServer;

/**
 * J01 start, and the README's start: the app as a phone starts it the first time, through the privacy
 * agreement and the log-in screen to the main screen with the account's groups and conversations from
 * the school server's stand-in. It prints what each screen shows (lines beginning "[screen]").
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class SplashActivityTest {

    @Test
    public void firstStartAgreesLogsInAndShowsTheAccountsGroupsAndConversations() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        OnlineData.getInstance().logout(); // a first start: no account of an earlier run is signed in
        SchoolServer server = ServerRun.start();
        long uid = server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 0,
                "portal_url", server.url() + "/portal").getLong("id");
        server.put("qun", "name", "Class 1", "kind", 1, "members", new JSONArray().put(uid));
        server.put("qun", "name", "Class 2", "kind", 1, "members", new JSONArray().put(uid));
        long friend = server.addAccount("13800000002", "secret2", "nick", "Li").getLong("id");
        server.put("chat", "gid", uid, "type", 1, "target", friend, "lasttime", 1700000000);
        server.page("/h5v3/app/index", "<html><head><title>Discover</title></head><body>The school's square</body></html>");

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment agreement = splash.getSupportFragmentManager().findFragmentByTag("agree");
        assertTrue(agreement instanceof PrivacyDialogFragment);
        printScreen("privacy agreement", agreement.requireView());
        ScreenRun.tap(agreement.requireView().findViewById(R.id.tv_agree));
        assertTrue(AgreeUtils.INSTANCE.isAgreed(splash));
        Dialog notice = ShadowDialog.getLatestDialog();
        printScreen("first-run notice", notice.getWindow().getDecorView());
        ScreenRun.tap(notice.findViewById(R.id.positive_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        ScreenRun.tap(login.findViewById(R.id.tv_password_login));
        assertTrue(printScreen("log-in screen", login.getWindow().getDecorView()).contains("Log in with a password"));
        View page = login.getSupportFragmentManager().findFragmentByTag("password").requireView();
        ((EditText) page.findViewById(R.id.et_account)).setText("13800000001");
        ((EditText) page.findViewById(R.id.et_password)).setText("secret");
        AgreementView box = page.findViewById(R.id.agreement_view);
        if (!box.isChecked()) { // the box's state is shared by every login page of the process
            ScreenRun.tap(box);
        }
        ScreenRun.tap(page.findViewById(R.id.btn_login));
        ServerRun.waitFor("the log-in", login::isFinishing);

        next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, next).setup();
        MainActivity main = screen.get();
        shadowOf(Looper.getMainLooper()).idle();
        printScreen("main screen", main.getWindow().getDecorView());
        ScreenRun.tap(main.findViewById(R.id.rl_qun));
        ServerRun.waitFor("the groups", () -> texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("Class 2"));
        List<String> groups = printScreen("main screen, groups tab", main.getWindow().getDecorView());
        assertTrue(groups.contains("Class 1"));
        ScreenRun.tap(main.findViewById(R.id.tv_know)); // a teacher's first visit to the groups tab shows its guide over the screen until "Got it"
        ScreenRun.tap(main.findViewById(R.id.rl_msg));
        ServerRun.waitFor("the conversations", () -> texts(main.getWindow().getDecorView(), new ArrayList<>()).contains("Li"));
        printScreen("main screen, messages tab", main.getWindow().getDecorView());
        main.finish(); // left open, the screen would follow the role of the next test's log-in
        screen.pause().stop().destroy();
    }

    /** Prints the texts that the screen shows, as a phone would show them, and returns them. */
    private static List<String> printScreen(String screen, View view) {
        System.out.println("[screen] " + screen + ":");
        List<String> shown = texts(view, new ArrayList<>());
        for (String text : shown) {
            System.out.println("[screen]   " + text);
        }
        return shown;
    }

    private static List<String> texts(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return into;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
