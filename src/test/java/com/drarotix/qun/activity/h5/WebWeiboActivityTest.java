package com.drarotix.qun.activity.h5;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.userinfo.UserDetailActivity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import server.SchoolServer;

/**
 * J32 web pages: the Me tab's teaching-records row opens the web site's page in the app's web view; the page's
 * title shows, and its script opens a person's screen through an app link and closes the page through callApp.
 */
@RunWith(RobolectricTestRunner.class)
public class WebWeiboActivityTest {

    @Test
    public void sitePageOpensAndItsScriptOpensAScreenAndClosesThePage() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000061", "secret", "nick", "Zhou", "group_role", 10, "double_teacher", 1);
        JSONObject pupil = server.addAccount("13800000062", "secret", "nick", "Wu");
        server.page("/h5v3/m/teacher/personal", "<html><head><title>My teaching records</title></head><body><script>\n"
                + "callApp.onEvent('{\"type\":\"set_title_bar_visible\",\"visible\":1}');\n"
                + "callApp.onEvent('{\"type\":\"xnw_scheme\",\"url\":\"xnw://com.drarotix.xnw/qr/user?id=" + pupil.getLong("id") + "\"}');\n"
                + "callApp.onEvent('{\"type\":\"close_page\"}');\n</script></body></html>");
        ServerRun.logIn("13800000061", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_me));
        ServerRun.waitFor("the teaching-records row", () -> main.findViewById(R.id.rl_double_record) != null
                && main.findViewById(R.id.rl_double_record).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.rl_double_record));

        WebWeiboActivity page = next(main, WebWeiboActivity.class);
        WebView web = systemWebView(page.findViewById(R.id.web_view));
        String address = shadowOf(web).getLastLoadedUrl();
        assertTrue(address, address.startsWith(server.url() + "/h5v3/m/teacher/personal"));
        Thread.sleep(1100); // the page's link is another tap for the openers' one-tap-a-second guard
        runPage(web, address);
        ServerRun.waitFor("the page's calls", page::isFinishing);

        assertEquals("My teaching records", ((TextView) page.findViewById(R.id.tv_about_title)).getText().toString());
        Intent person = shadowOf(page).getNextStartedActivity();
        assertEquals(UserDetailActivity.class.getName(), person.getComponent().getClassName());
    }

    /** What the web engine does with the stand-in's page: reads it, reports its title, and runs its script's callApp calls. */
    private static void runPage(WebView web, String address) throws Exception {
        String html;
        try (InputStream in = new URL(address).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        ShadowWebView shadow = shadowOf(web);
        Matcher title = Pattern.compile("<title>(.*?)</title>").matcher(html);
        if (title.find()) {
            shadow.getWebChromeClient().onReceivedTitle(web, title.group(1));
        }
        WebJsInterface callApp = (WebJsInterface) shadow.getJavascriptInterface("callApp");
        Matcher call = Pattern.compile("callApp\\.onEvent\\('(.*?)'\\);").matcher(html);
        while (call.find()) {
            callApp.onEvent(call.group(1));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The X5 web view runs on the system WebView when the X5 core is not installed; it holds that view as a child. */
    private static WebView systemWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = systemWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
