package com.drarotix.qun.activity.live;

import static com.drarotix.qun.ScreenRun.find;
import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.room.replay.ReplayActivity;
import com.drarotix.qun.activity.room.replay.trylearn.TryLearnFragment;
import com.drarotix.qun.activity.room.replay.widget.IMediaController;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * J13 courses: in a course group opened from the main screen's groups tab, the outline lists the stand-in's
 * chapters; a chapter that is not bought stays locked and a free one opens its replay, a trial whose covers start hidden.
 * A chapter tried for a minute, opened by its link, is covered at the trial's limit, the cover as large as the video.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveCourseQunActivityTest {

    @Test
    public void unboughtChapterStaysLockedAndAFreeOneOpensItsReplay() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        JSONObject me = server.addAccount("13800000031", "secret", "nick", "Lily", "group_role", 30);
        JSONObject course = server.put("course", "name", "Algebra");
        JSONObject qun = server.put("qun", "name", "Algebra class", "kind", 8, "label_int", 8, "members", new JSONArray().put(me.get("id")),
                "live_class", new JSONObject().put("course_id", course.get("id")));
        JSONObject paid = server.put("chapter", "course_id", course.get("id"), "name", "Fractions", "learn_method", 7, "allow_test", 0);
        JSONObject free = server.put("chapter", "course_id", course.get("id"), "name", "Decimals", "learn_method", 7, "allow_test", 1, "trial_limit", 60,
                "datum_list", new JSONArray().put(new JSONObject().put("id", "d1").put("type", "video")
                        .put("video", new JSONObject().put("url", server.url() + "/decimals.mp4").put("duration", 600_000))));
        JSONObject minute = server.put("chapter", "course_id", course.get("id"), "name", "Percent", "learn_method", 7, "allow_test", 2, "trial_limit", 60,
                "datum_list", new JSONArray().put(new JSONObject().put("id", "d2").put("type", "video")
                        .put("video", new JSONObject().put("url", server.url() + "/percent.mp4").put("duration", 600_000))));
        server.put("unit", "course_id", course.get("id"), "name", "Numbers", "chapter_list", new JSONArray().put(paid).put(free).put(minute));
        ServerRun.logIn("13800000031", "secret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenRun.openCourse(main.get(), "Algebra class");
        LiveCourseQunActivity group = next(main.get(), LiveCourseQunActivity.class);
        ServerRun.waitFor("the outline", () -> find(group.getWindow().getDecorView(), "Decimals") != null);

        Thread.sleep(1100);
        tap(find(group.getWindow().getDecorView(), "Fractions"));
        assertEquals(group.getString(R.string.str_pls_buy_serial), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(group).getNextStartedActivity());

        Thread.sleep(1100);
        tap(find(group.getWindow().getDecorView(), "Decimals"));
        ServerRun.waitFor("the replay", () -> shadowOf(group).peekNextStartedActivity() != null);
        Intent replay = shadowOf(group).getNextStartedActivity();
        assertEquals(ReplayActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals("Decimals", EnterClassUtil.parseModel(replay).getTitle());
        ActivityController<ReplayActivity> trial = Robolectric.buildActivity(ReplayActivity.class, replay).setup();
        assertFalse(trial.get().findViewById(R.id.bind_mobile_layout).isShown()); // the trial's covers wait for the trial's end
        assertFalse(trial.get().findViewById(R.id.replay_layout).isShown());
        trial.pause().stop().destroy();
        main.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test

        // a chapter tried for a minute, opened by its shared link: at the trial's limit its cover hides the whole video
        MainActivity linked = ScreenRun.startApp(new Intent(Intent.ACTION_VIEW, Uri.parse("xnw://com.drarotix.xnw/course/video/play_room?course_id="
                + course.get("id") + "&chapter_id=" + minute.get("id") + "&qid=" + qun.get("id"))), MainActivity.class);
        ServerRun.waitFor("the trial", () -> shadowOf(linked).peekNextStartedActivity() != null);
        ActivityController<ReplayActivity> limited = Robolectric.buildActivity(ReplayActivity.class, shadowOf(linked).getNextStartedActivity()).setup();
        ReplayActivity covered = limited.get();
        Fragment video = covered.getSupportFragmentManager().findFragmentByTag("video");
        TryLearnFragment trialCovers = (TryLearnFragment) video.getChildFragmentManager().findFragmentByTag("TryLearn");
        IMediaController player = covered.getPlayController();
        // no video plays under Robolectric: the video is put at the trial's limit, and the trial hears the position it reports
        player.seekTo(60_000);
        trialCovers.onPlayPositionChanged(player.getCurrentPosition());
        shadowOf(Looper.getMainLooper()).idle();
        View cover = covered.findViewById(R.id.replay_layout);
        View shownVideo = covered.findViewById(R.id.cl_video);
        assertEquals(shownVideo.getWidth() + "x" + shownVideo.getHeight(), cover.getWidth() + "x" + cover.getHeight());
        Thread.sleep(1100);
        tap(ScreenRun.shown(cover, covered.getString(R.string.str_play_back))); // its word says what to do: the trial plays again
        assertFalse(cover.isShown());
        assertEquals(0, player.getCurrentPosition()); // from the start
        trialCovers.onPlayPositionChanged(player.getCurrentPosition()); // the position the video reports next
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cover.isShown()); // the cover stays away until the trial's limit
        limited.pause().stop().destroy();
    }
}
