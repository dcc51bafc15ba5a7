package com.drarotix.qun.activity.myinfo;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.agreement.AgreeUtils;
import com.drarotix.qun.activity.login.AccountListActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.set.SetActivity;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.widget.MySetItemView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/** J03 own profile: the Me tab shows the account from the stand-in; its profile changes the nickname there, then the
 * account name, which leaves the nickname; the settings' account switch signs in to another saved account, after a
 * refused one leaves the list free. */
@RunWith(RobolectricTestRunner.class)
public class MyInfoActivityTest {

    @Test
    public void meTabShowsTheAccountAndTheProfileChangesTheNickname() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000011", "secret", "nick", "Wang", "group_role", 10);
        ServerRun.logIn("13800000011", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_me));
        ServerRun.waitFor("the profile", () -> server.requests().contains("/v1/weibo/get_personal_info"));
        TextView name = main.findViewById(R.id.nick_name_txt);
        assertEquals("13800000011", name.getText().toString());

        tap(name); // the header, which shows the name
        MyInfoActivity info = next(main, MyInfoActivity.class);
        MySetItemView nick = info.findViewById(R.id.rl_nick);
        assertEquals("Wang", nick.getRightTextView().getText().toString());
        tap(nick);
        Intent edit = shadowOf(info).peekNextStartedActivity();
        NicknameModifyActivity modify = next(info, NicknameModifyActivity.class);
        ((TextView) modify.findViewById(R.id.et)).setText(" Teacher Wang ");
        tap(modify.findViewById(R.id.btn));
        ServerRun.waitFor("the new nickname", modify::isFinishing);
        shadowOf(info).receiveResult(edit, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());

        assertEquals("Teacher Wang", nick.getRightTextView().getText().toString());
        assertEquals("Teacher Wang", server.items("user").get(0).getString("nick"));

        // a new account name is kept as the account; the nickname stays
        Thread.sleep(1100);
        tap(info.findViewById(R.id.view_account));
        UserNameModifyActivity account = next(info, UserNameModifyActivity.class);
        ((TextView) account.findViewById(R.id.et)).setText("wang2024");
        tap(account.findViewById(R.id.btn));
        ServerRun.waitFor("the new account name", account::isFinishing);
        assertEquals("wang2024", server.items("user").get(0).getString("account"));
        assertEquals("wang2024", CacheMyAccountInfo.getAccount(info, AppUtils.getLoginUid()));
        assertEquals("Teacher Wang", CacheMyAccountInfo.getNick(info, AppUtils.getLoginUid()));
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
        tap(main.findViewById(R.id.rl_me));
        tap(main.findViewById(R.id.rl_set));
        SetActivity settings = next(main, SetActivity.class);
        tap(settings.findViewById(R.id.btn_change_account));
        AccountListActivity accounts = next(settings, AccountListActivity.class);
        android.view.View list = accounts.getWindow().getDecorView();
        ServerRun.waitFor("both saved accounts", () -> ScreenRun.showing(list, "Wang") != null && ScreenRun.showing(list, "Li") != null);

        Thread.sleep(1100); // the engine takes one log-in a second
        tap(ScreenRun.showing(list, "Li")); // the account signed in: nothing to do
        JSONObject wangUser = server.items("user").get(0);
        Object kept = wangUser.get("password");
        wangUser.put("password", "changed"); // changed on another phone: the saved password is refused
        tap(ScreenRun.showing(list, "Wang"));
        ServerRun.waitFor("the refusal", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(sent -> Constants.ACTION_LOGIN_FAILED.equals(sent.getAction())));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(accounts.getLoadDialog("").isShowing()); // the list takes a tap again
        assertEquals(li, AppUtils.getLoginUid());
        wangUser.put("password", kept);
        Thread.sleep(1100);
        tap(ScreenRun.showing(list, "Wang"));
        ServerRun.waitFor("the main screen of the other account", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(wang, AppUtils.getLoginUid());
        ActivityController<MainActivity> wangMain = Robolectric.buildActivity(MainActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        tap(wangMain.get().findViewById(R.id.rl_me));
        TextView name = wangMain.get().findViewById(R.id.nick_name_txt);
        ServerRun.waitFor("Wang's name in the Me tab", () -> "13800000011".equals(name.getText().toString()));
        liMain.pause().stop().destroy(); // the main screen follows the static role: leave none for the next test's log-in
        wangMain.pause().stop().destroy();
    }
}
