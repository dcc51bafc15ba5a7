package com.drarotix.qun.activity.room.replay;

import static com.drarotix.qun.ScreenRun.find;
import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.shown;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ScreenText;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.classCenter.note.ModifyNoteActivity;
import com.drarotix.qun.activity.classCenter.note.Remark;
import com.drarotix.qun.activity.live.LiveCourseQunActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.room.note.teacher2.RemoteControlActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import server.SchoolServer;

/**
 * J11 recorded lessons: a buyer taps a bought chapter in the course's lesson list; its replay plays the chapter's whole
 * video with no trial cover, and its notes page shows the chapter's notes and handouts at their own times, a handout
 * with its name; the video moved by a finger to two places takes a note at each, which the notes show at its own time;
 * its remote control opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class ReplayActivityTest {

    @Test
    public void boughtChapterPlaysWholeAndItsNotesShowTheirTimes() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        JSONObject me = server.addAccount("13800000041", "secret", "nick", "Lily", "group_role", 30);
        JSONObject course = server.put("course", "name", "Algebra");
        server.put("qun", "name", "Algebra class", "kind", 8, "label_int", 8, "members", new JSONArray().put(me.get("id")),
                "live_class", new JSONObject().put("course_id", course.get("id")));
        String video = server.url() + "/decimals.mp4";
        JSONObject chapter = server.put("chapter", "course_id", course.get("id"), "name", "Decimals", "learn_method", 7, "allow_test", 0, "is_paid", 1,
                "datum_list", new JSONArray().put(new JSONObject().put("id", "d1").put("type", "video")
                        .put("video", new JSONObject().put("url", video).put("duration", 600_000))),
                "video_list", new JSONArray().put(new JSONObject().put("video_480p_url", video).put("duration", 600_000)
                        .put("video_begin_time", 1000))); // the recording begins a second into the lesson, whose times notes keep
        server.put("unit", "course_id", course.get("id"), "name", "Numbers", "chapter_list", new JSONArray().put(chapter));
        for (Object[] note : new Object[][] {{3000, "Decimals start here"}, {8000, "Tenths"}}) {
            server.put("remark", "chapter_id", chapter.get("id"), "msec", note[0], "type", 8, "content_type", "remark",
                    "remark", new JSONObject().put("content", note[1]));
        }
        server.put("handout", "chapter_id", chapter.get("id"), "msec", 4000, "fileid", "h1", "name", "Map of Rome");
        server.put("handout", "chapter_id", chapter.get("id"), "msec", 10_000, "fileid", "h2", "name", "Number line");
        ServerRun.logIn("13800000041", "secret");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenRun.openCourse(main.get(), "Algebra class");
        LiveCourseQunActivity lessons = next(main.get(), LiveCourseQunActivity.class);
        ServerRun.waitFor("the lesson list", () -> ScreenText.shown(lessons, "Decimals") != null);
        Thread.sleep(1100);
        tap(find(lessons.getWindow().getDecorView(), "Decimals"));
        ServerRun.waitFor("the replay", () -> shadowOf(lessons).peekNextStartedActivity() != null);
        ActivityController<ReplayActivity> controller = Robolectric.buildActivity(ReplayActivity.class, shadowOf(lessons).getNextStartedActivity()).setup();
        ReplayActivity replay = controller.get();
        ServerRun.waitFor("the video", () -> server.requests().contains("/decimals.mp4"));
        assertNotNull(shown(replay.findViewById(R.id.media_controller), "10:00")); // the whole video, not a trial of it
        assertNull(replay.findViewById(R.id.bind_mobile_layout)); // no trial cover
        assertNull(replay.findViewById(R.id.replay_layout));

        TextView notesTab = shown(replay.getWindow().getDecorView(), replay.getString(R.string.live_note));
        assertEquals(((View) notesTab.getParent()).getWidth(), notesTab.getWidth()); // the tab's word fills its tab
        tap(notesTab);
        ServerRun.waitFor("the chapter's notes", () -> replay.findViewById(R.id.xRecyclerView) != null
                && shown(replay.findViewById(R.id.xRecyclerView), "Decimals start here") != null);
        RecyclerView notes = replay.findViewById(R.id.xRecyclerView);
        for (String[] row : new String[][] {{"Decimals start here", "00:02"}, {"Tenths", "00:07"}, {"Map of Rome", "00:03"}, {"Number line", "00:09"}}) {
            View shownRow = (View) find(notes, row[0]).getParent();
            TextView text = shown(shownRow, row[0]);
            TextView time = shown(shownRow, row[1]);
            assertNotNull(row[0], text);
            assertNotNull(row[1], time);
            assertFalse(row[0], new Rect(text.getLeft(), text.getTop(), text.getRight(), text.getBottom()) // beside its time, not on it
                    .intersects(time.getLeft(), time.getTop(), time.getRight(), time.getBottom()));
        }
        View controls = replay.findViewById(R.id.media_controller);
        String[] times = new String[2];
        for (int i = 0; i < 2; i++) { // the video moved by a finger on its seek bar, a note written at each place
            int count = notes.getAdapter().getItemCount();
            slide(controls.findViewById(R.id.seek_bar), i == 0 ? 0.25f : 0.6f);
            times[i] = ((TextView) controls.findViewById(R.id.progress_txt)).getText().toString();
            Thread.sleep(1100);
            tap(replay.findViewById(R.id.ivAdd));
            ServerRun.waitFor("the note written", () -> notes.getAdapter().getItemCount() == count + 1);
            assertEquals(replay.getString(R.string.str_note_success), ShadowToast.getTextOfLatestToast());
            notes.scrollToPosition(count + 1); // the list's end (after its refresh header): the latest note
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(times[i], ScreenRun.showing(notes, times[i])); // at its place of the video, to the millisecond
        }
        assertNotEquals(times[0], times[1]);
        assertEquals(4, server.items("remark").size()); // kept by the stand-in

        Thread.sleep(1100);
        tap(replay.findViewById(R.id.iv_remote)); // the remote control opens on its own page
        ServerRun.waitFor("the remote control", () -> shadowOf(replay).peekNextStartedActivity() != null);
        Intent remote = shadowOf(replay).getNextStartedActivity();
        assertEquals(RemoteControlActivity.class.getName(), remote.getComponent().getClassName());
        ActivityController<RemoteControlActivity> control = Robolectric.buildActivity(RemoteControlActivity.class, remote).setup();
        ServerRun.waitFor("its page", () -> shown(control.get().findViewById(R.id.fl_fragment), control.get().getString(R.string.mode_remote)) != null);
        control.pause().stop().destroy();
        controller.pause().stop().destroy(); // the replay's player and suppliers are released for the next test
        main.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    /** A finger that touches the bar (shown, with a size) at this part of its length and lifts, as the window hands it on. */
    private static void slide(SeekBar bar, float part) {
        if (!bar.isShown() || bar.getWidth() == 0 || bar.getHeight() == 0) {
            throw new AssertionError("no finger can move " + bar + ": shown " + bar.isShown() + ", size " + bar.getWidth() + "x" + bar.getHeight());
        }
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        float x = at[0] + bar.getPaddingLeft() + part * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        float y = at[1] + bar.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(down, down + 100 * i, actions[i], x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Back on a note's editor asks first: the editor stays open behind its question. */
    @Test
    public void backOnTheNoteEditorAsksBeforeItCloses() {
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), ModifyNoteActivity.class)
                .putExtra("chapterId", "5").putExtra("remark", new Remark("7", 30L, "", "Tenths"));
        ActivityController<ModifyNoteActivity> editor = Robolectric.buildActivity(ModifyNoteActivity.class, edit).setup();
        editor.get().onBackPressed(); // the back key
        assertFalse(editor.get().isFinishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        editor.pause().stop().destroy();
    }
}
