package com.drarotix.qun.activity.myinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.widget.MySetItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** J03 own profile: the Me tab shows the account from the stand-in; its profile changes the nickname there. */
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
}
