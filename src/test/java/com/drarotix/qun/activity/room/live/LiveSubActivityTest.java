package com.drarotix.qun.activity.room.live;

import static com.drarotix.qun.ScreenRun.find;
import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ScreenText;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.live.EnterClassUtil;
import com.drarotix.qun.activity.live.LiveCourseQunActivity;
import com.drarotix.qun.activity.live.chat.courselink.adapter.CourseLinkAdapter;
import com.drarotix.qun.activity.live.chat.courselink.model.CourseItemData;
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkDialogPresenter;
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkListModel;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.room.live.controller.countdown.CountdownFragment;
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils;
import com.drarotix.qun.activity.room.replay.ReplayActivity;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.engine.online.OnlineData;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import server.SchoolServer;

/**
 * J10 live classes: a student opens a live lesson from the lesson list that the stand-in holds, enters the room
 * that the stand-in gives and sends two chat lines that the room shows once each with the sender's name (a recorded one of the same list opens its
 * replay); a teacher starts and ends a lesson in the room, and the lesson list then shows it over; one who enters
 * a lesson that has not begun sees the room's countdown to its start, and the course group's Forum tab its posts, where
 * a member writes one from the Forum's Write.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveSubActivityTest {

    @Test
    @Config(qualifiers = "h1200dp") // a phone's height: the room's chat page lies below the video and the class's bars
    public void studentOpensALiveLessonFromTheListAndEntersItsRoom() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        JSONObject me = server.addAccount("13800000051", "secret", "nick", "Lily", "group_role", 30);
        JSONObject course = server.put("course", "name", "Algebra", "chat", new JSONObject().put("allow_chat", 1).put("enabled_chat", 1));
        // a group id of its own: the group screen\'s opener skips the group it last opened (a static)
        JSONObject qun = server.put("qun", "id", 2201, "name", "Algebra class", "kind", 8, "label_int", 8, "members", new JSONArray().put(me.get("id")),
                "live_class", new JSONObject().put("course_id", course.get("id")));
        server.put("member", "qid", qun.get("id"), "id", me.get("id"), "nick", "Lily", "nickname", "Lily", "role", 2);
        JSONObject live = server.put("chapter", "course_id", course.get("id"), "name", "Fractions", "learn_method", 1, "live_status", 1, "allow_test", 1);
        JSONObject recorded = server.put("chapter", "course_id", course.get("id"), "name", "Decimals", "learn_method", 7, "allow_test", 1);
        server.put("unit", "course_id", course.get("id"), "name", "Numbers", "chapter_list", new JSONArray().put(live).put(recorded));
        ServerRun.logIn("13800000051", "secret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenRun.openCourse(main.get(), "Algebra class");
        LiveCourseQunActivity lessons = next(main.get(), LiveCourseQunActivity.class);
        ServerRun.waitFor("the lesson list", () -> ScreenText.shown(lessons, "Fractions") != null);
        assertNotNull(ScreenText.shown(lessons, lessons.getString(R.string.lesson_on))); // the live one is on

        Thread.sleep(1100);
        tap(find(lessons.getWindow().getDecorView(), "Fractions"));
        ServerRun.waitFor("the room", () -> shadowOf(lessons).peekNextStartedActivity() != null);
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        assertEquals(LiveSubActivity.class.getName(), intent.getComponent().getClassName());
        EnterClassModel entered = EnterClassUtil.parseModel(intent); // the room that the stand-in gave, with its token
        assertEquals("Fractions", entered.getTitle());
        assertEquals(server.items("live_class").get(0).getString("id"), entered.getToken());
        ActivityController<LiveSubActivity> controller = Robolectric.buildActivity(LiveSubActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        LiveSubActivity room = controller.get();
        assertFalse(room.isFinishing());
        int session = EnterClassSupplierUtils.maxActiveId(); // the room's class, as the room registered it
        ActivityController<LiveSubActivity> twin = Robolectric.buildActivity(LiveSubActivity.class, intent).create();
        assertTrue(twin.get().isFinishing()); // one live page at a time: a second one is turned away,
        twin.destroy(); // and its end leaves the running room's class registered
        assertEquals(session, EnterClassSupplierUtils.maxActiveId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the chat page sets itself up once laid out
        assertNotNull(ScreenRun.shown(room.findViewById(R.id.small_controller), room.getString(R.string.taps_switch_view))); // off the room's tabs
        TextView line = room.findViewById(R.id.et_chat);
        line.setText("   "); // a line of spaces is not sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // typed, the line shows Send, laid out on the next frame
        tap(room.findViewById(R.id.btn_send));
        assertEquals(room.getString(R.string.XNW_ChatActivity_9), ShadowToast.getTextOfLatestToast());
        String[] sent = {"Hello class", "See you"};
        for (int i = 0; i < sent.length; i++) {
            Thread.sleep(3000); // the room takes a student's line once every three seconds
            line.setText(sent[i]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            tap(room.findViewById(R.id.btn_send));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the line is shown, then sent
            int kept = i + 1;
            ServerRun.waitFor("the chat line", () -> server.items("live_chat").size() == kept
                    && server.requests().stream().filter("/v1/live/get_chat_list"::equals).count() == kept + 1); // then the room reads its chat
        }
        Thread.sleep(500); // the room takes in the chat it read
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hello class", server.items("live_chat").get(0).getString("content"));
        RecyclerView chat = room.findViewById(R.id.recycler_view);
        assertEquals(2, chat.getAdapter().getItemCount()); // each line once, and no blank row
        for (String text : sent) { // both lines shown at once: each row inside the list's height, with its sender's name
            TextView shownLine = ScreenRun.shown(chat, text);
            assertNotNull(text, shownLine);
            View row = chat.findContainingItemView(shownLine);
            assertTrue(text, row.getTop() >= 0 && row.getBottom() <= chat.getHeight());
            assertNotNull(text, ScreenRun.shown(row, "Lily"));
        }
        room.getModel().setAI(1); // an AI lesson, live: its course links list only the courses begun
        CourseLinkListModel links = new CourseLinkListModel();
        links.setCourseList(new JSONObject().put("course_list", new JSONArray()
                .put(new JSONObject().put("msec", 5000).put("course_info", new JSONObject().put("id", 1)))
                .put(new JSONObject().put("msec", 0).put("course_info", new JSONObject().put("id", 2)))), true);
        links.updateVisibleIndices(room, 1000);
        CourseLinkAdapter.DataSource shownLinks = new CourseLinkDialogPresenter(room, links, 1).getDataSource();
        assertEquals(1, shownLinks.getItemCount());
        assertEquals(2, ((CourseItemData) shownLinks.getItemData(0)).getCourseData().getId());
        room.getModel().setAI(0);
        controller.pause().stop().destroy(); // one live room at a time: leave it for the next test

        Thread.sleep(1100);
        tap(find(lessons.getWindow().getDecorView(), "Decimals"));
        ServerRun.waitFor("the replay", () -> shadowOf(lessons).peekNextStartedActivity() != null);
        assertEquals(ReplayActivity.class.getName(), shadowOf(lessons).getNextStartedActivity().getComponent().getClassName());
        main.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: the room's pages have room below the video
    public void teacherStartsAndEndsTheLessonAndTheListShowsIt() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        JSONObject me = server.addAccount("13800000052", "secret", "nick", "Mr Wu", "group_role", 10);
        JSONObject course = server.put("course", "name", "Algebra", "chat", new JSONObject().put("allow_chat", 1).put("enabled_chat", 1),
                "room_info", new JSONObject().put("type", 0));
        JSONObject qun = server.put("qun", "id", 2202, "name", "Algebra class", "kind", 8, "label_int", 8, "members", new JSONArray().put(me.get("id")),
                "live_class", new JSONObject().put("course_id", course.get("id")));
        server.put("member", "qid", qun.get("id"), "id", me.get("id"), "nick", "Mr Wu", "role", 1);
        JSONObject lesson = server.put("chapter", "course_id", course.get("id"), "name", "Fractions", "learn_method", 1, "live_status", 0, "allow_test", 1,
                "chapter_end_time", System.currentTimeMillis() + 2 * 3600_000L); // its planned end, two hours from now
        server.put("unit", "course_id", course.get("id"), "name", "Numbers", "chapter_list", new JSONArray().put(lesson));
        ServerRun.logIn("13800000052", "secret");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenRun.openCourse(main.get(), "Algebra class");
        Intent courseScreen = shadowOf(main.get()).peekNextStartedActivity();
        LiveCourseQunActivity lessons = next(main.get(), LiveCourseQunActivity.class);
        ServerRun.waitFor("the lesson list", () -> ScreenText.shown(lessons, "Fractions") != null);
        Thread.sleep(1100);
        tap(find(lessons.getWindow().getDecorView(), "Fractions"));
        ServerRun.waitFor("the room", () -> shadowOf(lessons).peekNextStartedActivity() != null);
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        assertEquals(MajorVideoActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<MajorVideoActivity> controller = Robolectric.buildActivity(MajorVideoActivity.class, intent).setup();
        MajorVideoActivity room = controller.get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View pages = room.findViewById(R.id.view_pager);
        View chatBox = pages.findViewById(R.id.et_chat); // the chat page's box, on its page inside the window
        assertTrue("no finger reaches the room's chat box", chatBox.isShown() && chatBox.getHeight() > 0
                && ScreenRun.bounds(pages).contains(ScreenRun.bounds(chatBox))
                && ScreenRun.bounds(chatBox).bottom <= room.getWindow().getDecorView().getHeight());
        tap(find(room.findViewById(R.id.start_lesson_bar), "Start the lesson"));
        ServerRun.waitFor("the lesson's start", () -> lesson.optInt("live_status") == 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        tap(ScreenRun.shown(room.findViewById(R.id.finish_lesson_bar), "End the lesson"));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.cancel))); // not yet
        Thread.sleep(1100);
        tap(ScreenRun.shown(room.findViewById(R.id.finish_lesson_bar), "End the lesson"));
        assertEquals(1, lesson.optInt("live_status"));
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), room.getString(R.string.str_ok)));
        ServerRun.waitFor("the lesson's end", () -> lesson.optInt("live_status") == 2);
        room.finish();
        controller.pause().stop().destroy(); // the teacher leaves the room

        LiveCourseQunActivity again = Robolectric.buildActivity(LiveCourseQunActivity.class, courseScreen).setup().get(); // the course opened again
        ServerRun.waitFor("the lesson list", () -> ScreenText.shown(again, "Fractions") != null);
        assertNotNull(ScreenText.shown(again, again.getString(R.string.str_over)));
        main.pause().stop().destroy();
    }

    @Test
    @Config(qualifiers = "h800dp") // a phone's height: the forum's page has room below the course's bars
    public void studentEnteringBeforeTheStartSeesTheCountdown() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        JSONObject me = server.addAccount("13800000053", "secret", "nick", "Amy", "group_role", 30);
        JSONObject course = server.put("course", "name", "Algebra");
        JSONObject qun = server.put("qun", "id", 2203, "name", "Algebra class", "full_name", "Algebra class", "kind", 8, "label_int", 8,
                "channel_list", new JSONArray().put(new JSONObject().put("channel_id", "weibo").put("enabled", true)), // its posts channel, open to writing
                "members", new JSONArray().put(me.get("id")), "live_class", new JSONObject().put("course_id", course.get("id")));
        server.put("member", "qid", qun.get("id"), "id", me.get("id"), "nick", "Amy", "role", 2);
        server.put("weibo", "owner", me.get("id"), "target_list", qun.get("id"), "channel_id", "weibo", "content", "Bring rulers on Friday");
        server.put("weibo", "owner", me.get("id"), "target_list", 2204, "channel_id", "weibo", "content", "Another group's post");
        ServerRun.logIn("13800000053", "secret");
        long start = OnlineData.getCurrentTime() + 2 * 3600_000L + 30_000L; // two hours and thirty seconds from now
        JSONObject lesson = server.put("chapter", "course_id", course.get("id"), "name", "Fractions", "learn_method", 1, "live_status", 0,
                "allow_test", 1, "chapter_start_time", start);
        server.put("unit", "course_id", course.get("id"), "name", "Numbers", "chapter_list", new JSONArray().put(lesson));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenRun.openCourse(main.get(), "Algebra class");
        LiveCourseQunActivity lessons = next(main.get(), LiveCourseQunActivity.class);
        ServerRun.waitFor("the lesson list", () -> ScreenText.shown(lessons, "Fractions") != null);
        Thread.sleep(1100);
        tap(find(lessons.getWindow().getDecorView(), "Fractions"));
        ServerRun.waitFor("the room", () -> shadowOf(lessons).peekNextStartedActivity() != null);
        Intent intent = shadowOf(lessons).getNextStartedActivity();
        assertEquals(LiveSubActivity.class.getName(), intent.getComponent().getClassName());
        EnterClassModel model = EnterClassUtil.parseModel(intent); // the room that the stand-in gave
        assertTrue(model.isWaitStartTime());

        ActivityController<LiveSubActivity> controller = Robolectric.buildActivity(LiveSubActivity.class, intent).setup();
        LiveSubActivity room = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment wait = room.getSupportFragmentManager().findFragmentByTag("wait_start");
        assertTrue(wait instanceof CountdownFragment);
        String clock = ((TextView) wait.getView().findViewById(R.id.tv_clock)).getText().toString();
        assertTrue(clock, clock.startsWith("02:00:"));
        controller.pause().stop().destroy(); // one live room at a time: leave it for the next test

        Thread.sleep(1100);
        tap(lessons.findViewById(R.id.str_forum)); // the course's forum, a tab at the screen's foot: the course group's posts
        View forum = lessons.findViewById(R.id.frame_main);
        ServerRun.waitFor("the forum's posts on its page", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // the rows are laid out on a frame
            TextView post = ScreenRun.showing(forum, "Bring rulers on Friday");
            return post != null && post.getHeight() > 0 && ScreenRun.bounds(forum).contains(ScreenRun.bounds(post));
        });
        assertNull(ScreenRun.showing(forum, "Another group's post"));

        Thread.sleep(1100);
        List<View> writes = ScreenRun.shownViews(forum, R.id.fab_write); // the Forum's Write, shown to a member
        assertEquals(1, writes.size());
        tap(writes.get(0));
        WriteWeiboActivity write = next(lessons, WriteWeiboActivity.class);
        tap(write.findViewById(R.id.rl_first_write_weibo)); // a first post: the guide over the box closes on a tap
        ((TextView) write.findViewById(R.id.et_weibocontent)).setText("Homework is on page 12");
        Thread.sleep(1100); // the outbox's send thread starts at most once a second
        tap(write.findViewById(R.id.btn_send_weibo));
        ServerRun.waitFor("the member's post sent", () -> server.items("weibo").size() == 3);
        JSONObject post = server.items("weibo").get(2);
        assertEquals("Homework is on page 12", post.getString("content"));
        assertEquals(me.getLong("id"), post.getLong("owner"));
        assertEquals(qun.getString("id"), post.getString("target_list")); // to the course group
        main.pause().stop().destroy();
    }
}
