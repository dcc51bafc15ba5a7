package com.drarotix.qun.activity.set;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.register.MobileEmailboxBindingActivity;
import com.drarotix.qun.activity.register.MobileEmailboxBindingChangeActivity;
import com.drarotix.qun.activity.settings.modify.LoginMode;
import com.drarotix.qun.activity.settings.modify.password.OldPwdVerifyActivity;
import com.drarotix.qun.activity.settings.modify.password.SetModifyPasswordActivity;
import com.drarotix.qun.activity.settings.modify.password.ViewPwdVerify;
import com.drarotix.qun.activity.settings.modify.view.SetPwdView;
import com.drarotix.qun.utils.AppUtils;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** J03 account safety, from the Me tab's settings: the password row changes the password through the old one; the new one then signs in, the old one no more. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {

    @Test
    public void passwordRowChangesThePasswordThroughTheOldOne() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000013", "secret1", "nick", "Zhao", "group_role", 10);
        ServerRun.logIn("13800000013", "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoginMode.setLoginMode(main, AppUtils.getLoginUid(), 0); // signed in by password
        tap(main.findViewById(R.id.rl_me));
        tap(main.findViewById(R.id.rl_set));
        SetActivity settings = next(main, SetActivity.class);
        tap(settings.findViewById(R.id.btn_account_safe));
        AccountSafeActivity safe = next(settings, AccountSafeActivity.class);
        tap(safe.findViewById(R.id.layout_pwd));
        OldPwdVerifyActivity verify = next(safe, OldPwdVerifyActivity.class);
        ViewPwdVerify old = verify.findViewById(R.id.view_main);

        old.getEt_pwd().setText("wrong1");
        tap(old.getBtn_next());
        ServerRun.waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast()); // the stand-in finds no account with that password
        old.getEt_pwd().setText("secret1");
        tap(old.getBtn_next());
        ServerRun.waitFor("the new-password screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        SetModifyPasswordActivity set = next(verify, SetModifyPasswordActivity.class);
        SetPwdView pwd = set.findViewById(R.id.view_set_pwd);
        pwd.getEt_account().setText("newpass2");
        pwd.getEt_code().setText("newpass2");
        tap(pwd.getBtn_save());
        ServerRun.waitFor("the change", set::isFinishing);

        URL oldLogIn = new URL(server.url() + "/v1/weibo/do_login?account=13800000013&password=" + SchoolServer.md5("secret1"));
        assertTrue(new String(oldLogIn.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"errcode\":2"));
        ServerRun.logIn("13800000013", "newpass2");
    }

    /** The mobile binding page (a new user's task) and the page that changes a bound mobile name themselves in the title bar. */
    @Test
    public void theMobileBindingPagesNameThemselvesInTheTitleBar() {
        Intent bindMobile = new Intent(RuntimeEnvironment.getApplication(), MobileEmailboxBindingActivity.class).putExtra("isMobile", true);
        Activity bind = Robolectric.buildActivity(MobileEmailboxBindingActivity.class, bindMobile).setup().get();
        assertEquals(bind.getString(R.string.title_binding_mobile), ((TextView) bind.findViewById(R.id.rl_1).findViewById(R.id.tv_title)).getText().toString());
        Intent changeMobile = new Intent(RuntimeEnvironment.getApplication(), MobileEmailboxBindingChangeActivity.class).putExtra("isMobile", true);
        Activity change = Robolectric.buildActivity(MobileEmailboxBindingChangeActivity.class, changeMobile).setup().get();
        assertEquals(change.getString(R.string.title_binding_change_mobile), ((TextView) change.findViewById(R.id.rl_1).findViewById(R.id.tv_title)).getText().toString());
    }
}
