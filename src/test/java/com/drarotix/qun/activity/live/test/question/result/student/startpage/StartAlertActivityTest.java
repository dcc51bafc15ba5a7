package com.drarotix.qun.activity.live.test.question.result.student.startpage;

import static com.drarotix.qun.ScreenRun.find;
import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ScreenText;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.activity.live.LiveCourseQunActivity;
import com.drarotix.qun.activity.main.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * J12 tests: a student opens a test chapter from the lesson list; its start page shows the paper that the
 * stand-in holds (a choice and a fill-in question), and starting it is kept by the stand-in and opens the
 * paper's answer page on the school's site (where the student answers and hands it in); a test whose time is over
 * does not open, and a handed-in one opens its marked result on the school's site.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAlertActivityTest {

    @Test
    public void studentStartsATestFromTheLessonList() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        JSONObject me = server.addAccount("13800000061", "secret", "nick", "Lily", "group_role", 30);
        JSONObject course = server.put("course", "name", "Algebra");
        // a group id of its own: the group screen\'s opener skips the group it last opened (a static)
        JSONObject qun = server.put("qun", "id", 2202, "name", "Algebra class", "kind", 8, "label_int", 8, "members", new JSONArray().put(me.get("id")),
                "live_class", new JSONObject().put("course_id", course.get("id")));
        JSONObject exam = server.put("exam", "name", "Fractions test");
        exam.put("data_info", new JSONObject().put("id", exam.get("id")).put("exam_name", "Fractions test").put("exam_status", 3)
                .put("answer_time", 30).put("score", "10").put("chose_count", 1).put("unchose_count", 1)
                .put("question_list", new JSONArray()
                        .put(new JSONObject().put("id", 11).put("type", 1).put("score", 5).put("content", "Half of 8?")
                                .put("option_list", new JSONArray().put(new JSONObject().put("id", 1).put("content", "4"))
                                        .put(new JSONObject().put("id", 2).put("content", "2"))))
                        .put(new JSONObject().put("id", 12).put("type", 4).put("score", 5).put("content", "A quarter of 8 is ___"))));
        long now = System.currentTimeMillis() / 1000;
        JSONObject open = server.put("chapter", "course_id", course.get("id"), "name", "Fractions test", "learn_method", 9,
                "allow_test", 1, "replay_end_time", now + 86400, "datum_list", new JSONArray().put(new JSONObject().put("type", "exam")
                        .put("live_paper_exam", new JSONObject().put("id", exam.get("id")))));
        JSONObject over = server.put("chapter", "course_id", course.get("id"), "name", "Old test", "learn_method", 9,
                "allow_test", 1, "replay_end_time", now - 86400);
        // a test this student has handed in (on the school's answer page): the stand-in's chapter says so
        JSONObject marked = server.put("exam", "name", "Decimals test");
        JSONObject handedIn = server.put("chapter", "course_id", course.get("id"), "name", "Decimals test", "learn_method", 9,
                "allow_test", 1, "replay_end_time", now + 86400, "datum_list", new JSONArray().put(new JSONObject().put("type", "exam")
                        .put("live_paper_exam", new JSONObject().put("id", marked.get("id")).put("is_submit", 1))));
        server.put("unit", "course_id", course.get("id"), "name", "Numbers", "chapter_list", new JSONArray().put(open).put(over).put(handedIn));
        ServerRun.logIn("13800000061", "secret");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenRun.openCourse(main.get(), "Algebra class");
        LiveCourseQunActivity lessons = next(main.get(), LiveCourseQunActivity.class);
        ServerRun.waitFor("the lesson list", () -> find(lessons.getWindow().getDecorView(), "Old test") != null);
        Thread.sleep(1100);
        tap(find(lessons.getWindow().getDecorView(), "Old test"));
        assertEquals(lessons.getString(R.string.str_exam_invalid), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(lessons).getNextStartedActivity());

        Thread.sleep(1100);
        tap(find(lessons.getWindow().getDecorView(), "Fractions test"));
        ServerRun.waitFor("the start page", () -> shadowOf(lessons).peekNextStartedActivity() != null);
        StartAlertActivity start = next(lessons, StartAlertActivity.class);
        assertNotNull(ScreenText.shown(start, "Fractions test"));
        assertEquals("1", ((android.widget.TextView) start.findViewById(R.id.tv_choice_count)).getText().toString());
        assertEquals("1", ((android.widget.TextView) start.findViewById(R.id.tv_nonchoice_count)).getText().toString());
        assertNotNull(ScreenText.shown(start, String.format(start.getString(R.string.str_rating), "10")));
        // the words of the counts and of the time
        assertNotNull(ScreenText.shown(start, start.getString(R.string.str_choice_questions)));
        assertNotNull(ScreenText.shown(start, start.getString(R.string.str_written_questions)));
        assertNotNull(ScreenText.shown(start, start.getString(R.string.str_time_limit)));

        tap(ScreenText.shown(start, start.getString(R.string.str_start_test)));
        ServerRun.waitFor("the answer page", () -> shadowOf(start).peekNextStartedActivity() != null);
        Intent page = shadowOf(start).getNextStartedActivity();
        assertEquals(WebWeiboActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url"), page.getStringExtra("url").startsWith(server.url() + "/web/exam/" + exam.get("id") + "/detail"));
        assertTrue(server.items("exam").get(0).getJSONArray("started_list").toString().contains(me.get("id").toString()));
        assertTrue(start.isFinishing());

        // a handed-in test opens its marked result on the school's site instead of the start page
        Thread.sleep(1100);
        tap(find(lessons.getWindow().getDecorView(), "Decimals test"));
        ServerRun.waitFor("the result page", () -> shadowOf(lessons).peekNextStartedActivity() != null);
        Intent result = shadowOf(lessons).getNextStartedActivity();
        assertEquals(WebWeiboActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("url"), result.getStringExtra("url").startsWith(
                server.url() + "/web/exam/" + marked.get("id") + "/result?qid=" + qun.get("id")));
        main.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }
}
