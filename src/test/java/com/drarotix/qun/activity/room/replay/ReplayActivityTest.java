package com.drarotix.qun.activity.room.replay;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenText;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.startup.SplashActivity;

import org.json.JSONObject;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import server.SchoolServer;

/**
 * J11 recorded lessons: a chapter's link that starts the app (a web page or another app hands it to the start
 * screen; the app has no other opener of a replay's notes page) opens its replay on the notes page; the replay plays the chapter's
 * video, and the chapter's notes and handouts come from the stand-in; a note written shows in the notes.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    @Test
    public void chapterOpensItsReplayAndANoteWrittenShowsInItsNotes() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        JSONObject me = server.addAccount("13800000041", "secret", "nick", "Lily", "group_role", 30);
        JSONObject course = server.put("course", "name", "Algebra");
        JSONObject qun = server.put("qun", "name", "Algebra class", "kind", 1, "members", new JSONArray().put(me.get("id")));
        JSONObject chapter = server.put("chapter", "course_id", course.get("id"), "name", "Decimals", "learn_method", 7, "allow_test", 1,
                "datum_list", new JSONArray().put(new JSONObject().put("id", "d1").put("type", "video")
                        .put("video", new JSONObject().put("url", server.url() + "/decimals.mp4").put("duration", 600))));
        server.put("remark", "chapter_id", chapter.get("id"), "msec", 600, "type", 8, "content_type", "remark", "is_my", 1,
                "remark", new JSONObject().put("content", "Decimals start here"));
        server.put("handout", "chapter_id", chapter.get("id"), "msec", 5000, "fileid", "h1");
        ServerRun.logIn("13800000041", "secret");

        String link = "xnw://com.drarotix.xnw/course/video/play_room?course_id=" + course.get("id") + "&qid=" + qun.get("id") + "&tabs=note";
        MainActivity from = startFromLink(link); // no chapter in the link
        assertEquals(from.getString(R.string.error_params), ShadowToast.getTextOfLatestToast());
        Thread.sleep(1100);
        MainActivity again = startFromLink(link + "&chapter_id=" + chapter.get("id"));
        ServerRun.waitFor("the replay", () -> shadowOf(again).peekNextStartedActivity() != null);
        ActivityController<ReplayActivity> controller = Robolectric.buildActivity(ReplayActivity.class, shadowOf(again).getNextStartedActivity()).setup();
        ReplayActivity replay = controller.get();
        RecyclerView notes = replay.findViewById(R.id.xRecyclerView);
        ServerRun.waitFor("the chapter's notes", () -> ScreenText.shown(replay, "Decimals start here") != null);
        int shown = notes.getAdapter().getItemCount();
        assertTrue(server.requests().contains("/decimals.mp4")); // the chapter's video plays
        assertNotNull(ScreenText.shown(replay, replay.getString(R.string.live_note)));

        Thread.sleep(1100);
        tap(replay.findViewById(R.id.ivAdd));
        ServerRun.waitFor("the note written", () -> notes.getAdapter().getItemCount() == shown + 1);
        assertNotNull(ScreenText.shown(replay, "Decimals start here"));
        assertEquals(replay.getString(R.string.str_note_success), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(replay).getNextStartedActivity());
        controller.pause().stop().destroy(); // the replay's player and suppliers are released for the next test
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
