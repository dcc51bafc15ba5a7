package com.drarotix.qun.activity.c2c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.h5.H5Fragment;
import com.drarotix.qun.view.XnwWebView;
import com.drarotix.qun.activity.portal.function.FunctionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** J36 AI study: the portal's AI study key opens the pre-class chapters of the stand-in's web site; the wrong-question tab switches to its page. */
@RunWith(RobolectricTestRunner.class)
public class AiStudyActivityTest {

    @Test
    public void portalKeyOpensTheSitesChapterPageAndTheCorrectTabItsWrongQuestionPage() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000036", "secret", "nick", "Lily", "group_role", 30);
        server.page("/h5v3/m/course/tlp/chapter", "<html><body>Chapters before class</body></html>");
        server.page("/web/course/wrong/unit", "<html><body>Wrong questions by unit</body></html>");
        ServerRun.logIn("13800000036", "secret");

        BaseActivity portal = Robolectric.buildActivity(BaseActivity.class).setup().get();
        FunctionUtil.INSTANCE.openFunctionByName(portal, "tlp"); // the portal grid's "AI study" key
        Intent intent = shadowOf(portal).getNextStartedActivity();
        AiStudyActivity study = Robolectric.buildActivity(AiStudyActivity.class, intent).setup().get();
        ServerRun.waitFor("the chapters page", () -> study.getSupportFragmentManager().findFragmentByTag("student_before") != null);
        Fragment before = study.getSupportFragmentManager().findFragmentByTag("student_before");
        assertTrue(before instanceof H5Fragment);
        String url = before.getArguments().getString("url");
        assertEquals(server.url() + "/h5v3/m/course/tlp/chapter?tlp_type=3&back=1", url);
        WebView page = (WebView) ((XnwWebView) before.getView()).getView();
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith(url)); // the page of the stand-in's web site

        TextView correctTab = ((ViewGroup) study.findViewById(R.id.rl_correct)).findViewById(R.id.tv_correct);
        assertEquals("Wrong-question book", correctTab.getText().toString());

        ((View) correctTab.getParent()).performClick();
        ServerRun.waitFor("the wrong-question page", () -> study.getSupportFragmentManager().findFragmentByTag("student_correct") != null);
        Fragment correct = study.getSupportFragmentManager().findFragmentByTag("student_correct");
        assertEquals(server.url() + "/web/course/wrong/unit?back=1", correct.getArguments().getString("url"));
        assertFalse(correct.isHidden());
        assertTrue(before.isHidden());
    }
}
