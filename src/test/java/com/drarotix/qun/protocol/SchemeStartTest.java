package com.drarotix.qun.protocol;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.myinfo.MyInfoActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.activity.startup.SplashActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import server.SchoolServer;

/**
 * J31 QR codes and links: my profile's QR code shows with my name; a link that starts the app (another app or a web
 * page hands it to the start screen) opens the person or the class it names, read from the stand-in, once the main
 * screen is there; a link that is not the app's opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class SchemeStartTest {

    @Test
    public void myQrCodeShowsAndALinkThatStartsTheAppOpensItsPersonOrClass() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000071", "secret", "nick", "Zheng", "group_role", 10).getLong("id");
        JSONObject friend = server.addAccount("13800000072", "secret", "nick", "Feng",
                "setting", new JSONObject().put("mobile_status", "everyone").put("email_status", "friend"));
        long klass = server.put("qun", "name", "Class 7", "kind", 1, "members", new JSONArray().put(me)).getLong("id");
        ServerRun.logIn("13800000071", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_me));
        ServerRun.waitFor("the profile", () -> server.requests().contains("/v1/weibo/get_personal_info"));
        tap(main.findViewById(R.id.nick_name_txt)); // the header around the name opens the profile
        MyInfoActivity info = next(main, MyInfoActivity.class);
        tap(info.findViewById(R.id.rl_my_qr_code));
        MyQRCodeActivity qr = next(info, MyQRCodeActivity.class);
        assertEquals("Zheng", ((TextView) qr.findViewById(R.id.tv_name)).getText().toString());
        assertNotNull(((ImageView) qr.findViewById(R.id.iv_qr_image)).getDrawable());

        new SchemeStart(main).handleScheme("https://example.com/weibo?wid=12"); // not an app link: nothing opens
        assertNull(shadowOf(main).getNextStartedActivity());

        MainActivity started = startFromLink("xnw://com.drarotix.xnw/qr/user?id=" + friend.getLong("id"));
        UserDetailActivity detail = next(started, UserDetailActivity.class);
        ServerRun.waitFor("the person from the stand-in", () -> "Feng".equals(((TextView) detail.findViewById(R.id.viewTitle)).getText().toString()));
        assertNull("the link opens once", shadowOf(Robolectric.buildActivity(MainActivity.class).setup().get()).getNextStartedActivity());

        Thread.sleep(1100);
        MainActivity again = startFromLink("xnw://com.drarotix.xnw/qun?qid=" + klass);
        ServerRun.waitFor("the class read", () -> shadowOf(again).peekNextStartedActivity() != null);
        QunHome6Activity home = next(again, QunHome6Activity.class);
        ServerRun.waitFor("the class's title", () -> "Class 7".equals(((TextView) home.findViewById(R.id.tv_title)).getText().toString()));
    }

    /** The app started by a link, as the system starts it: the start screen (agreeing on a first start), then the main screen. */
    private static MainActivity startFromLink(String link) {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment agreement = splash.getSupportFragmentManager().findFragmentByTag("agree");
        if (agreement != null) {
            tap(agreement.requireView().findViewById(R.id.tv_agree));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.positive_btn));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return next(splash, MainActivity.class);
    }
}
