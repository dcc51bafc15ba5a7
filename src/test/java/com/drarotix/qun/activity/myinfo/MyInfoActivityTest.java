package com.drarotix.qun.activity.myinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.agreement.AgreeUtils;
import com.drarotix.qun.activity.login.AccountListActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.set.SetActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.widget.MySetItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/** J03 own profile: the Me tab shows the account from the stand-in; its profile changes the nickname there; the
 * settings' account switch signs in to another saved account. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Test
    public void meTabShowsTheAccountAndTheProfileChangesTheNickname() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000011", "secret", "nick", "Wang", "group_role", 10);
        ServerRun.logIn("13800000011", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_me).performClick();
        ServerRun.waitFor("the profile", () -> server.requests().contains("/v1/weibo/get_personal_info"));
        TextView name = main.findViewById(R.id.nick_name_txt);
        assertEquals("13800000011", name.getText().toString());

        main.findViewById(R.id.fl_header).performClick();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        MySetItemView nick = info.findViewById(R.id.rl_nick);
        assertEquals("Wang", nick.getRightTextView().getText().toString());
        nick.performClick();
        Intent edit = shadowOf(info).getNextStartedActivity();
        NicknameModifyActivity modify = Robolectric.buildActivity(NicknameModifyActivity.class, edit).setup().get();
        ((TextView) modify.findViewById(R.id.et)).setText(" Teacher Wang ");
        modify.findViewById(R.id.btn).performClick();
        ServerRun.waitFor("the new nickname", modify::isFinishing);
        shadowOf(info).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());

        assertEquals("Teacher Wang", nick.getRightTextView().getText().toString());
        assertEquals("Teacher Wang", server.items("user").get(0).getString("nick"));
    }

    @Test
    public void settingsSwitchToTheOtherSavedAccount() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long wang = server.addAccount("13800000011", "secret", "nick", "Wang", "group_role", 10).getLong("id");
        long li = server.addAccount("13800000012", "other", "nick", "Li", "group_role", 10).getLong("id");
        AgreeUtils.INSTANCE.saveAgreement(RuntimeEnvironment.getApplication()); // agreed before the first log-in, as the start asks
        ServerRun.logIn("13800000011", "secret");
        ServerRun.logIn("13800000012", "other"); // both accounts are now saved on the phone, Li signed in
        assertEquals(li, AppUtils.getLoginUid());
        ActivityController<MainActivity> liMain = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = liMain.get();
        main.findViewById(R.id.rl_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_set).performClick();
        SetActivity settings = Robolectric.buildActivity(SetActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.btn_change_account).performClick();
        AccountListActivity accounts = Robolectric.buildActivity(AccountListActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        android.view.View list = accounts.getWindow().getDecorView();
        ServerRun.waitFor("both saved accounts", () -> ScreenRun.showing(list, "Wang") != null && ScreenRun.showing(list, "Li") != null);

        Thread.sleep(1100); // the engine takes one log-in a second
        ((android.view.View) ScreenRun.showing(list, "Li").getParent()).performClick(); // the account signed in: nothing to do
        ((android.view.View) ScreenRun.showing(list, "Wang").getParent()).performClick();
        ServerRun.waitFor("the main screen of the other account", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(wang, AppUtils.getLoginUid());
        ActivityController<MainActivity> wangMain = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        wangMain.get().findViewById(R.id.rl_me).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        TextView name = wangMain.get().findViewById(R.id.nick_name_txt);
        ServerRun.waitFor("Wang's name in the Me tab", () -> "13800000011".equals(name.getText().toString()));
        liMain.pause().stop().destroy(); // the main screen follows the static role: leave none for the next test's log-in
        wangMain.pause().stop().destroy();
    }
}
