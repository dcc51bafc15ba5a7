package com.drarotix.qun.activity.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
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
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** J03 account safety: the password row changes the password through the old one; the new one then signs in, the old one no more. */
@RunWith(RobolectricTestRunner.class)
public class AccountSafeActivityTest {

    @Test
    public void passwordRowChangesThePasswordThroughTheOldOne() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000013", "secret1", "nick", "Zhao", "group_role", 10);
        ServerRun.logIn("13800000013", "secret1");
        Activity settings = Robolectric.buildActivity(Activity.class).setup().get();
        LoginMode.setLoginMode(settings, AppUtils.getLoginUid(), 0); // signed in by password
        AccountSafeActivity.Companion.start(settings);
        AccountSafeActivity safe = Robolectric.buildActivity(AccountSafeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        safe.findViewById(R.id.layout_pwd).performClick();
        OldPwdVerifyActivity verify = Robolectric.buildActivity(OldPwdVerifyActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
        ViewPwdVerify old = verify.findViewById(R.id.view_main);

        old.getEt_pwd().setText("wrong1");
        old.getBtn_next().performClick();
        ServerRun.waitFor("the refusal", () -> ShadowToast.getLatestToast() != null);
        assertEquals("not found", ShadowToast.getTextOfLatestToast()); // the stand-in finds no account with that password
        old.getEt_pwd().setText("secret1");
        old.getBtn_next().performClick();
        ServerRun.waitFor("the new-password screen", () -> shadowOf(verify).peekNextStartedActivity() != null);
        SetModifyPasswordActivity set = Robolectric.buildActivity(SetModifyPasswordActivity.class, shadowOf(verify).getNextStartedActivity()).setup().get();
        SetPwdView pwd = set.findViewById(R.id.view_set_pwd);
        pwd.getEt_account().setText("newpass2");
        pwd.getEt_code().setText("newpass2");
        pwd.getBtn_save().performClick();
        ServerRun.waitFor("the change", set::isFinishing);

        URL oldLogIn = new URL(server.url() + "/v1/weibo/do_login?account=13800000013&password=" + SchoolServer.md5("secret1"));
        assertTrue(new String(oldLogIn.openStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"errcode\":2"));
        ServerRun.logIn("13800000013", "newpass2");
    }
}
