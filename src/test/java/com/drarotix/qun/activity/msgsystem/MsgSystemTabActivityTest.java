package com.drarotix.qun.activity.msgsystem;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.contacts.FriendVerifyActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.threesearch.Search3TabActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/**
 * J28 system messages: a friend request that another account sends counts on the "Me" tab's system messages row once
 * the account signs in; the row opens the account's messages, and once they are read a new sign-in counts none.
 */
@RunWith(RobolectricTestRunner.class)
public class MsgSystemTabActivityTest {

    @Test
    public void aRequestFromAnotherAccountCountsUntilTheMessagesAreRead() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000001", "secret", "nick", "Wang", "group_role", 0);
        server.addAccount("13800000002", "secret", "nick", "Li", "group_role", 0, "portal_url", "/portal"); // a shell with the messages tab

        // Li finds Wang with the messages tab's search, and Wang's page's "add" sends the request
        ServerRun.logIn("13800000002", "secret");
        ActivityController<MainActivity> liShell = Robolectric.buildActivity(MainActivity.class).setup();
        tap(liShell.get().findViewById(R.id.rl_msg));
        ScreenRun.searchFromMessagesTab(liShell.get(), "Wang");
        Search3TabActivity search = next(liShell.get(), Search3TabActivity.class);
        tap(search.findViewById(R.id.btn_search_user));
        ServerRun.waitFor("Wang found", () -> ScreenRun.showing(search.findViewById(R.id.fragment_container), "Wang") != null);
        Thread.sleep(1100);
        tap(ScreenRun.find(search.findViewById(R.id.fragment_container), "Wang"));
        UserDetailActivity page = next(search, UserDetailActivity.class);
        ServerRun.waitFor("Wang's page", () -> "Wang".equals(((TextView) page.findViewById(R.id.viewTitle)).getText().toString()));
        Thread.sleep(1100);
        tap(page.findViewById(R.id.btnAdd));
        ServerRun.waitFor("the request form", () -> shadowOf(page).peekNextStartedActivity() != null);
        FriendVerifyActivity request = next(page, FriendVerifyActivity.class);
        ((EditText) request.findViewById(R.id.et_message)).setText("Hello Wang, this is Li");
        tap(request.findViewById(R.id.tv_send));
        ServerRun.waitFor("the request sent", request::isFinishing);
        liShell.pause().stop().destroy(); // a main screen left open would follow the next log-in

        ActivityController<MainActivity> shell = signIn();
        MainActivity main = shell.get();
        assertEquals("1", badge(main));
        Thread.sleep(1100);
        tap(ScreenRun.showing(main.getWindow().getDecorView(), main.getString(R.string.home_sysmsg)));
        MsgSystemTabActivity messages = next(main, MsgSystemTabActivity.class);
        ServerRun.waitFor("Li's request", () -> ScreenRun.showing(messages.getWindow().getDecorView(), "Hello Wang, this is Li") != null);
        shell.pause().stop().destroy();

        shell = signIn(); // signed in again, after the messages were read
        assertEquals("", badge(shell.get()));
        shell.pause().stop().destroy();
    }

    /** Wang signs in, once the log-in's counts are taken (the chat list is asked after them), and opens the "Me" tab. */
    private static ActivityController<MainActivity> signIn() {
        SchoolServer server = SchoolServer.current();
        int before = server.requests().size();
        ServerRun.logIn("13800000001", "secret");
        ServerRun.waitFor("the log-in's counts", () -> server.requests().subList(before, server.requests().size()).contains("/v1/weibo/get_chat_list"));
        ActivityController<MainActivity> shell = Robolectric.buildActivity(MainActivity.class).setup();
        tap(shell.get().findViewById(R.id.rl_me));
        ServerRun.waitFor("the system messages row", () -> ScreenRun.showing(shell.get().getWindow().getDecorView(), shell.get().getString(R.string.home_sysmsg)) != null);
        return shell;
    }

    /** The count shown on the "Me" tab's system messages row; empty when none shows. */
    private static String badge(MainActivity main) {
        View row = (View) ScreenRun.showing(main.getWindow().getDecorView(), main.getString(R.string.home_sysmsg)).getParent();
        TextView unread = row.findViewById(R.id.tv_unread);
        return unread.isShown() ? unread.getText().toString() : "";
    }
}
