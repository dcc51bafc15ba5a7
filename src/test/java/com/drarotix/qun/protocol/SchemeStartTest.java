package com.drarotix.qun.protocol;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.myinfo.MyInfoActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.qun.set.QunSetActivity02;
import com.drarotix.qun.activity.scanner.CaptureActivity;
import com.drarotix.qun.activity.scanner.MyQRCodeActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/**
 * J31 QR codes and links: my profile's QR code shows with my name; a link that starts the app (another app or a web
 * page hands it to the start screen) opens the person or the class it names, read from the stand-in, once the main
 * screen is there; a link that is not the app's opens nothing; the class's QR card, scanned with the app's scanner, opens
 * the class, and my QR card, scanned by another member, opens my page.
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
        long klass = server.put("qun", "name", "Class 7", "full_name", "Class 7", "kind", 1, "type", 11, "follow_status", "following", "members", new JSONArray().put(me))
                .getLong("id"); // a member's class of type 11, whose settings show its QR code row
        ServerRun.logIn("13800000071", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MyQRCodeActivity qr = openMyQrCode(main);
        assertEquals("Zheng", ((TextView) qr.findViewById(R.id.tv_name)).getText().toString());
        String card = read(qr);

        new SchemeStart(main).handleScheme("https://example.com/weibo?wid=12"); // not an app link: nothing opens
        new SchemeStart(main).handleScheme("xnw://com.drarotix.xnw/cs_chat?msg=hi"); // nor a chat link that names no person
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

        Thread.sleep(1100); // the class's own card (its settings' QR code), scanned with the scanner of that page: the class opens
        tap(home.findViewById(R.id.ll_right));
        QunSetActivity02 settings = next(home, QunSetActivity02.class);
        ServerRun.waitFor("the class's settings", () -> settings.findViewById(R.id.layout_qr_code).isShown());
        assertNotNull(ScreenRun.shown(settings.findViewById(R.id.root_layout), "Group number")); // a class not of a school: its number row has its word
        tap(settings.findViewById(R.id.layout_qr_code));
        MyQRCodeActivity classCard = next(settings, MyQRCodeActivity.class);
        TextView className = ScreenRun.shown(classCard.getWindow().getDecorView(), "Class 7"); // the code lies below the class's name and picture
        int code = ScreenRun.bounds(classCard.findViewById(R.id.iv_qr_image)).top;
        assertTrue(code >= ScreenRun.bounds(className).bottom && code >= ScreenRun.bounds(classCard.findViewById(R.id.iv_qun_icon)).bottom);
        ActivityController<CaptureActivity> classScanner = scan(classCard, read(classCard));
        ServerRun.waitFor("the class read", () -> shadowOf(classScanner.get()).peekNextStartedActivity() != null);
        assertTrue(classScanner.get().isFinishing());
        classScanner.pause().stop().destroy(); // the finished scanner goes before the class opens, and its endless scan line stops
        QunHome6Activity scanned = next(classScanner.get(), QunHome6Activity.class);
        ServerRun.waitFor("the scanned class's title", () -> "Class 7".equals(((TextView) scanned.findViewById(R.id.tv_title)).getText().toString()));

        Thread.sleep(1100); // another member scans my card with the app's scanner (her QR page's more, Scan): my page opens
        ServerRun.logIn("13800000072", "secret");
        MyQRCodeActivity hers = openMyQrCode(Robolectric.buildActivity(MainActivity.class).setup().get());
        ActivityController<CaptureActivity> herScanner = scan(hers, card);
        herScanner.pause().stop().destroy(); // as above: the looper idles for ever while a scan line moves
        UserDetailActivity mine = next(herScanner.get(), UserDetailActivity.class);
        ServerRun.waitFor("my page", () -> "Zheng".equals(((TextView) mine.findViewById(R.id.viewTitle)).getText().toString()));
    }

    /** What a camera reads off the QR page's code. */
    private static String read(MyQRCodeActivity page) throws Exception {
        Bitmap code = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.iv_qr_image)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText();
    }

    /** The QR page's more, Scan: the app's scanner, whose camera's decoder hands on the text read. */
    private static ActivityController<CaptureActivity> scan(MyQRCodeActivity page, String text) throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA); // the phone lets the scanner use the camera
        tap(page.findViewById(R.id.iv_my_qrcode_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_my_qrcode_sao_yi_sao));
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(CaptureActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<CaptureActivity> scanner = Robolectric.buildActivity(CaptureActivity.class, started).setup();
        Thread.sleep(1100);
        scanner.get().onDecoded(new Result(text, null, null, BarcodeFormat.QR_CODE));
        return scanner;
    }

    /** The Me tab's header opens the profile, whose QR code row opens my QR page. */
    private static MyQRCodeActivity openMyQrCode(MainActivity main) {
        tap(main.findViewById(R.id.rl_me));
        ServerRun.waitFor("the profile", () -> SchoolServer.current().requests().contains("/v1/weibo/get_personal_info"));
        tap(main.findViewById(R.id.nick_name_txt)); // the header around the name opens the profile
        MyInfoActivity info = next(main, MyInfoActivity.class);
        tap(info.findViewById(R.id.rl_my_qr_code));
        return next(info, MyQRCodeActivity.class);
    }

    /** The app started by a link, as the system starts it: the start screen, then the main screen. */
    private static MainActivity startFromLink(String link) {
        return ScreenRun.startApp(new Intent(Intent.ACTION_VIEW, Uri.parse(link)), MainActivity.class);
    }
}
