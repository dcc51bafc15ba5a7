package com.drarotix.qun.activity.h5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.drarotix.qun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** J32 web pages: the app's web screen loads the page it is given; the page's script hides the title bar and closes the screen through callApp. */
@RunWith(RobolectricTestRunner.class)
public class WebWeiboActivityTest {

    @Test
    public void pageLoadsAndItsScriptHidesTheTitleAndClosesTheScreen() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Activity portal = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) portal.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WebWeiboActivity.start(portal, "https://web.example/h5v3/m/org?id=3");
        Intent intent = shadowOf(portal).getNextStartedActivity();
        assertEquals("https://web.example/h5v3/m/org?id=3&load_type=1", intent.getStringExtra("url"));

        WebWeiboActivity page = Robolectric.buildActivity(WebWeiboActivity.class, intent).setup().get();
        ShadowWebView web = shadowOf(systemWebView(page.findViewById(R.id.web_view)));
        assertTrue(web.getLastLoadedUrl(), web.getLastLoadedUrl().startsWith("https://web.example/h5v3/m/org?id=3&load_type=1"));

        WebJsInterface callApp = (WebJsInterface) web.getJavascriptInterface("callApp");
        callApp.onEvent("{\"type\":\"set_title_bar_visible\",\"visible\":0}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.rl_title).getVisibility());

        callApp.onEvent("{\"type\":\"close_page\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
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
