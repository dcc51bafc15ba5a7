package com.drarotix.qun.activity.c2c;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.h5.H5Fragment;
import com.drarotix.qun.activity.h5.WebJsInterface;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.view.XnwWebView;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import server.SchoolServer;

/**
 * J36 AI study: the portal's AI study key (a function of the stand-in's with a web address: the grid keeps the
 * native "tlp" key out) opens the site's page, whose call to the app (ai_tlp) opens AI study on the pre-class
 * chapters of the stand-in's web site; the wrong-question tab switches to its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AiStudyActivityTest {

    @Test
    public void portalKeyOpensTheSitesChapterPageAndTheCorrectTabItsWrongQuestionPage() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long uid = server.addAccount("13800000036", "secret", "nick", "Lily", "group_role", 30).getLong("id");
        server.put("portal", "func", "ai_study", "title", "AI study", "open_url", server.url() + "/h5v3/m/ai/home",
                "members", new JSONArray().put(uid));
        server.page("/h5v3/m/ai/home", "<html><body><script>callApp.onEvent('{\"type\":\"ai_tlp\"}');</script></body></html>");
        server.page("/h5v3/m/course/tlp/chapter", "<html><body>Chapters before class</body></html>");
        server.page("/web/course/wrong/unit", "<html><body>Wrong questions by unit</body></html>");
        ServerRun.logIn("13800000036", "secret");

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get(); // a teacher's main screen opens on the portal tab
        ServerRun.waitFor("the portal's functions", () -> main.findViewById(R.id.recycler_view) != null
                && ((RecyclerView) main.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        tap(ScreenRun.row(main.findViewById(R.id.recycler_view), "AI study"));
        WebWeiboActivity web = next(main, WebWeiboActivity.class);
        WebView webView = (WebView) ((XnwWebView) web.findViewById(R.id.web_view)).getView();
        runCalls(webView, shadowOf(webView).getLastLoadedUrl());
        AiStudyActivity study = next(web, AiStudyActivity.class);
        ServerRun.waitFor("the chapters page", () -> study.getSupportFragmentManager().findFragmentByTag("student_before") != null);
        Fragment before = study.getSupportFragmentManager().findFragmentByTag("student_before");
        assertTrue(before instanceof H5Fragment);
        String url = before.getArguments().getString("url");
        assertEquals(server.url() + "/h5v3/m/course/tlp/chapter?tlp_type=3&back=1", url);
        WebView page = (WebView) ((XnwWebView) before.getView()).getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(url)); // the page of the stand-in's web site
        assertTrue(before.getView().getHeight() > 0); // the page has the room above the bottom bar

        TextView correctTab = ScreenRun.shown(study.findViewById(R.id.bottom_layout), "Wrong-question book");
        assertEquals(R.id.tv_correct, correctTab.getId());

        tap(correctTab);
        ServerRun.waitFor("the wrong-question page", () -> study.getSupportFragmentManager().findFragmentByTag("student_correct") != null);
        Fragment correct = study.getSupportFragmentManager().findFragmentByTag("student_correct");
        assertEquals(server.url() + "/web/course/wrong/unit?back=1", correct.getArguments().getString("url"));
        assertFalse(correct.isHidden());
        assertTrue(before.isHidden());
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    /** What the web engine does with the stand-in's page: reads it and runs its script's callApp calls. */
    private static void runCalls(WebView web, String address) throws Exception {
        String html;
        try (java.io.InputStream in = new java.net.URL(address).openStream()) {
            html = new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
        WebJsInterface callApp = (WebJsInterface) shadowOf(web).getJavascriptInterface("callApp");
        java.util.regex.Matcher call = java.util.regex.Pattern.compile("callApp\\.onEvent\\('(.*?)'\\);").matcher(html);
        while (call.find()) {
            callApp.onEvent(call.group(1));
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
    }
}
