package com.drarotix.qun.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.myinfo.MyInfoActivity;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** J31 QR codes and links: my profile's QR code shows with my name; a tapped app link opens the person it names, read from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SchemeStartTest {

    @Test
    public void myQrCodeShowsAndAPersonLinkOpensThatPerson() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000071", "secret", "nick", "Zheng", "group_role", 10);
        JSONObject friend = server.addAccount("13800000072", "secret", "nick", "Feng",
                "setting", new JSONObject().put("mobile_status", "everyone").put("email_status", "friend"));
        ServerRun.logIn("13800000071", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rl_me).performClick();
        ServerRun.waitFor("the profile", () -> server.requests().contains("/v1/weibo/get_personal_info"));
        main.findViewById(R.id.fl_header).performClick();
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        info.findViewById(R.id.rl_my_qr_code).performClick();
        MyQRCodeActivity qr = Robolectric.buildActivity(MyQRCodeActivity.class, shadowOf(info).getNextStartedActivity()).setup().get();
        assertEquals("Zheng", ((TextView) qr.findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable());

        SchemeStart links = new SchemeStart(main);
        links.handleScheme("https://example.com/weibo?wid=12"); // not an app link: nothing opens
        assertNull(shadowOf(main).getNextStartedActivity());
        links.handleScheme("xnw://com.drarotix.xnw/qr/user?id=" + friend.getLong("id"));
        Intent person = shadowOf(main).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), person.getComponent().getClassName());
        UserDetailActivity detail = Robolectric.buildActivity(UserDetailActivity.class, person).setup().get();
        ServerRun.waitFor("the person from the stand-in", () -> "Feng".equals(((TextView) detail.findViewById(R.id.viewTitle)).getText().toString()));
    }
}
