package com.drarotix.qun.activity.live.test.question.result.student.startpage;

import static com.drarotix.qun.ScreenRun.find;
import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ScreenText;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.h5.WebWeiboActivity;
import com.drarotix.qun.activity.live.LiveCourseQunActivity;
import com.drarotix.qun.activity.live.test.question.answer.LinkLineFragment;
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser;
import com.drarotix.qun.activity.live.test.question.model.Question;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.CorrectStartActivity;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.UnCommitActivity;
import com.drarotix.qun.activity.live.test.wrong.view.ExplainListLayout;
import com.drarotix.qun.activity.live.test.wrong.view.ExplainListLayoutPresenterImpl;
import com.drarotix.qun.activity.room.star.EncourageSettingsActivity;
import com.drarotix.qun.activity.main.MainActivity;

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
 * J12 tests: a student opens a test chapter from the lesson list; its start page shows the paper that the
 * stand-in holds (a choice and a fill-in question), and starting it is kept by the stand-in and opens the
 * paper's answer page on the school's site (where the student answers and hands it in); a test whose time is over
 * does not open, and once handed in (as the school's answer page sends it) the test opens its marked result on the
 * school's site. A teacher opens a test chapter on the students' papers that the stand-in keeps from their answers
 * (sent as the school's answer page sends them): who handed in, each with a score or "Not marked", and the counts; who
 * has not handed in; and the test's reward of stars, kept through Edit and Save.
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
        server.put("unit", "course_id", course.get("id"), "name", "Numbers", "chapter_list", new JSONArray().put(open).put(over));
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

        // the student answers and hands in on the school's answer page; the test tapped again opens its marked result on the
        // school's site instead of the start page
        String id = "&exam_id=" + exam.get("id") + "&question_id=";
        webPage(server, "13800000061", id + "11&option_id=1", id + "12&answer_content=2");
        Thread.sleep(1100);
        tap(find(lessons.getWindow().getDecorView(), "Fractions test"));
        ServerRun.waitFor("the result page", () -> shadowOf(lessons).peekNextStartedActivity() != null);
        Intent result = shadowOf(lessons).getNextStartedActivity();
        assertEquals(WebWeiboActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(result.getStringExtra("url"), result.getStringExtra("url").startsWith(
                server.url() + "/web/exam/" + exam.get("id") + "/result?qid=" + qun.get("id")));
        main.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    @Test
    public void teacherMarksATestFromTheLessonList() throws Exception {
        Thread.sleep(1100);
        SchoolServer server = ServerRun.start();
        // the teacher's stars (a star item, which the personal data sums), read with the personal data that the log-in says
        // has changed (user_time)
        JSONObject teacher = server.addAccount("13800000065", "secret", "nick", "Mr Wu", "group_role", 10,
                "user_time", new JSONObject().put("personal", System.currentTimeMillis() / 1000));
        server.put("star", "uid", teacher.get("id"), "star_value", 20);
        JSONObject amy = server.addAccount("13800000066", "secret", "nick", "Amy");
        JSONObject ben = server.addAccount("13800000067", "secret", "nick", "Ben");
        JSONObject cal = server.addAccount("13800000068", "secret", "nick", "Cal");
        JSONObject course = server.put("course", "name", "Algebra");
        JSONObject qun = server.put("qun", "id", 2204, "name", "Algebra class", "kind", 8, "label_int", 8,
                "is_qunmaster", 1, "members", new JSONArray().put(teacher.get("id")).put(amy.get("id")).put(ben.get("id")).put(cal.get("id")),
                "live_class", new JSONObject().put("course_id", course.get("id")));
        JSONObject exam = server.put("exam", "name", "Fractions test", "qid", qun.get("id"));
        JSONObject choice = server.put("exam_question", "exam_id", exam.get("id"), "type", 0, "score", 5, "right_chose", 1);
        JSONObject written = server.put("exam_question", "exam_id", exam.get("id"), "type", 2, "score", 5, "subjective", 1);
        JSONObject test = server.put("chapter", "course_id", course.get("id"), "name", "Fractions test", "learn_method", 9, "allow_test", 1,
                "replay_end_time", System.currentTimeMillis() / 1000 + 86400, "datum_list", new JSONArray().put(new JSONObject()
                        .put("type", "exam").put("live_paper_exam", new JSONObject().put("id", exam.get("id")))));
        server.put("unit", "course_id", course.get("id"), "name", "Numbers", "chapter_list", new JSONArray().put(test));
        // the students answer on the school's answer page, which sends each answer, then the paper: Ben the right choice, then
        // Amy a wrong choice and a written answer; Cal answers without handing in
        String id = "&exam_id=" + exam.get("id") + "&question_id=";
        webPage(server, "13800000067", id + choice.get("id") + "&option_id=1");
        webPage(server, "13800000066", id + choice.get("id") + "&option_id=2", id + written.get("id") + "&answer_content=2");
        JSONObject calAnswer = new JSONObject(post(server, "/v2/live/exam/student_answer_question", "passport=" + passport(server, "13800000068")
                + id + choice.get("id") + "&option_id=1"));
        assertEquals(0, calAnswer.getInt("errcode"));
        ServerRun.logIn("13800000065", "secret");

        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ScreenRun.openCourse(main.get(), "Algebra class");
        LiveCourseQunActivity lessons = next(main.get(), LiveCourseQunActivity.class);
        ServerRun.waitFor("the lesson list", () -> find(lessons.getWindow().getDecorView(), "Fractions test") != null);
        Thread.sleep(1100);
        tap(find(lessons.getWindow().getDecorView(), "Fractions test"));
        ServerRun.waitFor("the marking page", () -> shadowOf(lessons).peekNextStartedActivity() != null);
        CorrectStartActivity marking = next(lessons, CorrectStartActivity.class);
        RecyclerView papers = marking.findViewById(R.id.xRecyclerView);
        ServerRun.waitFor("the papers handed in", () -> ScreenRun.row(papers, "Amy") != null && ScreenRun.row(papers, "Ben") != null);
        // each student who handed in with the marks of the choices, or the written answers waiting; best first
        assertEquals("5", ((TextView) ScreenRun.row(papers, "Ben").findViewById(R.id.tvScore)).getText().toString());
        assertEquals(marking.getString(R.string.str_not_correct), ((TextView) ScreenRun.row(papers, "Amy").findViewById(R.id.tvScore)).getText().toString());
        assertNull(ScreenRun.row(papers, "Cal"));
        assertTrue(ScreenRun.bounds(ScreenRun.row(papers, "Ben")).top < ScreenRun.bounds(ScreenRun.row(papers, "Amy")).top); // Amy handed in last
        assertNotNull(ScreenRun.shown(marking.getWindow().getDecorView(), "Handed in 2/3"));
        TextView notHandedIn = ScreenRun.shown(marking.getWindow().getDecorView(), "Not handed in 1");
        assertNotNull(notHandedIn);

        Thread.sleep(1100);
        tap(notHandedIn);
        UnCommitActivity missing = next(marking, UnCommitActivity.class);
        ServerRun.waitFor("who has not handed in", () -> ScreenRun.row(missing.findViewById(R.id.recycler_view), "Cal") != null);
        assertNotNull(ScreenRun.shown(missing.getWindow().getDecorView(), String.format(missing.getString(R.string.un_commit_title_format), 1)));
        assertNull(ScreenRun.row(missing.findViewById(R.id.recycler_view), "Amy"));

        // a tap on a student opens the student's paper on the school's page
        Thread.sleep(1100);
        tap(ScreenRun.row(papers, "Amy"));
        Intent paper = shadowOf(marking).getNextStartedActivity();
        assertEquals(WebWeiboActivity.class.getName(), paper.getComponent().getClassName());
        assertTrue(paper.getStringExtra("url"), paper.getStringExtra("url").startsWith(server.url() + "/web/exam/" + exam.get("id") + "/result?")
                && paper.getStringExtra("url").contains("student_id=" + amy.get("id")));

        // the "more" menu's reward settings: shown, then Edit opens the form, and Save keeps the rewards
        Thread.sleep(1100);
        tap(marking.findViewById(R.id.iv_more));
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ll_reward_set));
        EncourageSettingsActivity rewards = next(marking, EncourageSettingsActivity.class);
        Button edit = rewards.findViewById(R.id.btn_right);
        assertEquals(rewards.getString(R.string.modify), edit.getText().toString());
        assertFalse(rewards.findViewById(R.id.saveController).isShown());
        tap(edit);
        assertEquals(rewards.getString(R.string.save_tip), edit.getText().toString());
        EditText handIn = rewards.findViewById(R.id.saveController).findViewById(R.id.etCount);
        assertTrue(handIn.isShown());
        handIn.setText("2");
        tap(ScreenRun.shown(rewards.getWindow().getDecorView(), rewards.getString(R.string.taps_add)));
        View tier = ((ViewGroup) rewards.findViewById(R.id.saveController).findViewById(R.id.layoutItems)).getChildAt(0);
        assertTrue(tier.isShown());
        ((EditText) tier.findViewById(R.id.etRate)).setText("80");
        ((EditText) tier.findViewById(R.id.etCount)).setText("5");
        tap(edit);
        ServerRun.waitFor("the rewards kept", () -> rewards.findViewById(R.id.modifyController).isShown());
        JSONObject kept = server.items("exam_reward").get(0).getJSONObject("setting");
        assertEquals("2", kept.getString("committed_reward_value"));
        assertEquals(80, kept.getJSONArray("choice_question_setting").getJSONObject(0).getInt("percentage_ge"));
        assertEquals(rewards.getString(R.string.modify), edit.getText().toString());
        View shown = rewards.findViewById(R.id.modifyController);
        assertNotNull(ScreenRun.shown(shown, "80"));
        assertNotNull(ScreenRun.shown(shown, "5"));
        assertNotNull(ScreenRun.shown(shown, "2"));
        main.pause().stop().destroy();
    }

    @Test
    public void linkLineAnswerPageKeepsItsQuestionWhenThePhoneTurns() throws Exception {
        Question question = JsonObjectParser.parseQuestion(new JSONObject().put("id", 11).put("type", 6).put("score", 5).put("title", "Match the halves")
                .put("option_list", new JSONArray().put(new JSONObject().put("id", 1).put("content", "4"))), true, RuntimeEnvironment.getApplication());
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, LinkLineFragment.Companion.newInstance(question), "answer").commitNow();
        host.recreate();
        assertNotNull(ScreenRun.text(host.get().getSupportFragmentManager().findFragmentByTag("answer").requireView(), "Match the halves"));
    }

    @Test
    public void wrongAnswerKnowledgePointsAreListedOncePerLoad() throws Exception {
        ExplainListLayout points = new ExplainListLayout(RuntimeEnvironment.getApplication());
        ExplainListLayoutPresenterImpl presenter = new ExplainListLayoutPresenterImpl(points, new View(RuntimeEnvironment.getApplication()));
        JSONObject detail = new JSONObject().put("remark_list", new JSONArray().put(new JSONObject().put("id", 1).put("content", "Halves"))
                .put(new JSONObject().put("id", 2).put("content", "Quarters")));
        presenter.bindData(detail);
        presenter.bindData(detail); // the detail read again after the question is answered anew
        assertEquals(3, points.getChildCount()); // the header and the two points
    }

    /** A student's answers sent from the school's answer page (each a form after exam_id), then the paper handed in. */
    private static void webPage(SchoolServer server, String account, String... answers) throws Exception {
        String passport = "passport=" + passport(server, account);
        for (String answer : answers) {
            assertEquals(0, new JSONObject(post(server, "/v2/live/exam/student_answer_question", passport + answer)).getInt("errcode"));
        }
        String examId = answers[0].split("&")[1];
        assertEquals(0, new JSONObject(post(server, "/v2/live/exam/student_submit_paper", passport + "&" + examId)).getInt("errcode"));
    }

    /** The page's session: the student signed in on the site. */
    private static String passport(SchoolServer server, String account) throws Exception {
        return new JSONObject(post(server, "/v1/weibo/do_login", "account=" + account + "&password=" + SchoolServer.md5("secret"))).getString("passport");
    }

    private static String post(SchoolServer server, String path, String form) throws Exception {
        java.net.HttpURLConnection page = (java.net.HttpURLConnection) new java.net.URL(server.url() + path).openConnection();
        page.setDoOutput(true);
        page.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (java.io.OutputStream out = page.getOutputStream()) {
            out.write(form.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try (java.io.InputStream in = page.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }
}
