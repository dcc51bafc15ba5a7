package com.drarotix.qun.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** J33 share out: a post's share sheet hands the post's text and the stand-in's share link to the system's chooser and its title, text and link to the chosen platform through the share SDK. */
@RunWith(RobolectricTestRunner.class)
public class JournalBottomSheetTest {

    @Test
    public void sharingAPostHandsItsTextAndLinkToTheChosenApp() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        JSONObject me = server.addAccount("13800000081", "secret", "nick", "Chen", "group_role", 10);
        server.put("share_link", "wid", 501, "share_url", server.url() + "/s/501");
        server.put("share_link", "wid", 502, "share_url", server.url() + "/s/502");
        ServerRun.logIn("13800000081", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(main.getPackageManager()).installPackage(weibo);

        // the post screen's "more" button opens the sheet with the post it shows
        JSONObject post = new JSONObject().put("id", 502).put("uid", me.getLong("id")).put("title", "Sports day")
                .put("content", "Photos of the relay");
        JournalBottomSheet sheet = JournalBottomSheet.newPortalSheet(post.toString(), false, false, false);
        sheet.show(main.getSupportFragmentManager(), "more");
        ServerRun.waitFor("the share link", () -> server.requests().contains("/v1/weibo/get_share_url"));
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        // "More" offers the other apps that take a text, through the system's chooser
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "com.example.notes";
        notes.activityInfo.name = "com.example.notes.Share";
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens that the main screen opened on its own
        }
        find(sheet.requireView(), main.getString(R.string.XNW_JournalDetailActivity_42)).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent toNotes = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.notes", toNotes.getPackage());
        assertTrue(toNotes.getStringExtra(Intent.EXTRA_TEXT).startsWith("Photos of the relay " + server.url() + "/s/502"));
        Thread.sleep(1100);

        View toWeibo = find(sheet.requireView(), main.getString(R.string.XNW_ThirdLoginActivity_1));
        assertNotNull(toWeibo);
        toWeibo.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Platform.ShareParams shared = Platform.lastShare(); // what the share SDK was handed for Weibo
        assertEquals(SinaWeibo.NAME, shared.get("platform"));
        assertEquals("Sports day", shared.get("title"));
        assertEquals("Photos of the relay" + server.url() + "/s/502", shared.get("text"));
        assertEquals(server.url() + "/s/502", shared.get("titleUrl"));
    }

    /** The row of the sheet's lists that shows the text, after a layout pass. */
    private static View find(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found.isClickable() || !root.isClickable() ? found : root;
                }
            }
        }
        return null;
    }
}
