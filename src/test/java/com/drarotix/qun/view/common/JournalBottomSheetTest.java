package com.drarotix.qun.view.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.activity.weibo.DetailActivity;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.sina.weibo.SinaWeibo;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** J33 share out: the share sheet that a post's "more" button opens hands the post's text and the stand-in's share link to the system's chooser and its title, text and link to the chosen platform through the share SDK. */
@RunWith(RobolectricTestRunner.class)
public class JournalBottomSheetTest {

    @Test
    public void sharingAPostHandsItsTextAndLinkToTheChosenApp() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000081", "secret", "nick", "Chen", "group_role", 10).getLong("id");
        long qid = server.put("qun", "name", "Class 1", "kind", 1, "uid", me, "members", new JSONArray().put(me)).getLong("id");
        server.put("weibo", "target_list", qid, "channel_id", "weibo", "owner", me, "title", "Sports day", "content", "Photos of the race");
        long wid = server.put("weibo", "target_list", qid, "channel_id", "weibo", "owner", me, "title", "Sports day",
                "content", "Photos of the relay").getLong("id");
        ServerRun.logIn("13800000081", "secret");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(caller.getPackageManager()).installPackage(weibo);

        // the post screen's "more" button opens the sheet with the post it shows
        DetailActivity.start(caller, false, String.valueOf(wid), null, null, 0, 0);
        DetailActivity detail = ScreenRun.next(caller, DetailActivity.class);
        ServerRun.waitFor("the post", () -> ScreenRun.showing(detail.getWindow().getDecorView(), "Photos of the relay") != null);
        Thread.sleep(1100);
        ScreenRun.tap(detail.findViewById(R.id.ib_menu_more));
        ServerRun.waitFor("the share link", () -> server.requests().contains("/v1/weibo/get_share_url"));
        Thread.sleep(1100); // the sheet's taps, too, take one a second
        ServerRun.waitFor("the share sheet", () -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && detail.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        JournalBottomSheet sheet = (JournalBottomSheet) detail.getSupportFragmentManager().findFragmentByTag("dialog");
        String link = server.items("weibo").stream().filter(post -> post.optLong("id") == wid).findFirst().get().optString("share_url");
        assertTrue(link, link.startsWith(server.url() + "/")); // the post's share address, on the stand-in's site
        // "More" offers the other apps that take a text, through the system's chooser
        ResolveInfo notes = new ResolveInfo();
        notes.activityInfo = new ActivityInfo();
        notes.activityInfo.packageName = "com.example.notes";
        notes.activityInfo.name = "com.example.notes.Share";
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), notes);
        ScreenRun.tap(find(sheet.requireView(), detail.getString(R.string.XNW_JournalDetailActivity_42)));
        Intent chooser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent toNotes = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.notes", toNotes.getPackage());
        assertTrue(toNotes.getStringExtra(Intent.EXTRA_TEXT).startsWith("Photos of the relay " + link));
        Thread.sleep(1100);

        // the sheet closed with the share; opened again, it shares to Weibo
        ScreenRun.tap(detail.findViewById(R.id.ib_menu_more));
        ServerRun.waitFor("the share sheet again", () -> detail.getSupportFragmentManager().findFragmentByTag("dialog") != null
                && detail.getSupportFragmentManager().findFragmentByTag("dialog").getView() != null);
        Thread.sleep(1100);
        View again = detail.getSupportFragmentManager().findFragmentByTag("dialog").requireView();
        ScreenRun.tap(find(again, detail.getString(R.string.XNW_ThirdLoginActivity_1)));

        Platform.ShareParams shared = Platform.lastShare(); // what the share SDK was handed for Weibo
        assertEquals(SinaWeibo.NAME, shared.get("platform"));
        assertEquals("Sports day", shared.get("title"));
        assertEquals("Photos of the relay" + link, shared.get("text"));
        assertEquals(link, shared.get("titleUrl"));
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
