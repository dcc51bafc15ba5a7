package com.drarotix.qun.activity.room.replay;

import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenText;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.protocol.scheme.PlayRoom;

import org.json.JSONObject;
import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * J11 recorded lessons: a chapter's link opens its replay on the notes page; the replay plays the chapter's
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
        BaseActivity from = Robolectric.buildActivity(BaseActivity.class).setup().get();

        String link = "xnw://com.drarotix.xnw/course/video/play_room?course_id=" + course.get("id") + "&qid=" + qun.get("id") + "&tabs=note";
        new PlayRoom().handle(from, link); // no chapter in the link
        assertEquals(from.getString(R.string.error_params), ShadowToast.getTextOfLatestToast());
        new PlayRoom().handle(from, link + "&chapter_id=" + chapter.get("id"));
        ServerRun.waitFor("the replay", () -> shadowOf(from).peekNextStartedActivity() != null);
        ActivityController<ReplayActivity> controller = Robolectric.buildActivity(ReplayActivity.class, shadowOf(from).getNextStartedActivity()).setup();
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
}
