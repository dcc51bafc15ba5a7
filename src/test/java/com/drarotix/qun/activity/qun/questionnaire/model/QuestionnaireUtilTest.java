package com.drarotix.qun.activity.qun.questionnaire.model;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.activity.qun.QunHome6Activity;
import com.drarotix.qun.activity.qun.questionnaire.QuestionnaireChoiceActivity;
import com.drarotix.qun.activity.qun.questionnaire.QuestionnaireCreateActivity;
import com.drarotix.qun.activity.qun.questionnaire.answer.AnswerCoverActivity;
import com.drarotix.qun.activity.qun.questionnaire.answer.AnsweringActivity;
import com.drarotix.qun.activity.qun.questionnaire.answerdetails.MemberCheckDetailActivity;

import java.time.Duration;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/**
 * J20 questionnaires: a teacher makes one from the class's write menu (not without a title), a member finds it in
 * the class's feed of posts, opens and answers it, and one already answered and closed opens on the answers.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireUtilTest {

    @Test
    public void aQuestionnaireMadeInAClassOpensForAMemberToAnswer() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long teacher = server.addAccount("13800000001", "secret", "nickname", "Ms Wang", "group_role", 10).getLong("id");
        long student = server.addAccount("13800000002", "secret", "nickname", "Tom Li").getLong("id");
        server.put("qun", "name", "Class 1", "kind", 1, "follow_status", "following", "uid", teacher,
                "members", new JSONArray().put(teacher).put(student),
                "channel_list", new JSONArray().put(new JSONObject().put("channel_id", "weibo").put("name", "Posts").put("enabled", true))); // its posts' channel, where the write button shows
        ServerRun.logIn("13800000001", "secret");

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        tap(main.findViewById(R.id.rl_qun));
        ListView groups = main.findViewById(R.id.lv_home_group);
        ServerRun.waitFor("the groups synced", () -> ScreenRun.showing(groups, "Class 1") != null);
        tapRow(groups, "Class 1");
        ServerRun.waitFor("the group read", () -> shadowOf(main).peekNextStartedActivity() != null);
        QunHome6Activity home = next(main, QunHome6Activity.class);
        ServerRun.waitFor("the write button", () -> home.findViewById(R.id.fab_dock_write).isShown());
        Thread.sleep(1100);
        tap(home.findViewById(R.id.fab_dock_write)); // the class's write menu
        Dialog menu = ShadowDialog.getLatestDialog();
        tap(ScreenRun.row((RecyclerView) menu.findViewById(R.id.recyclerView), "Questionnaire"));
        ServerRun.waitFor("the drafts asked", () -> shadowOf(home).peekNextStartedActivity() != null);
        QuestionnaireCreateActivity editor = next(home, QuestionnaireCreateActivity.class); // no drafts: a new one

        tap(editor.findViewById(R.id.right_txt)); // send with no title
        assertEquals(editor.getString(R.string.hint_input_title), ShadowToast.getTextOfLatestToast());
        assertFalse(server.requests().contains("/v1/weibo/update_questionnaire"));

        ((EditText) editor.findViewById(R.id.et_title)).setText("Class trip");
        Thread.sleep(1100);
        tap(editor.findViewById(R.id.iv_add));
        tapRow((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view), "Single choice");
        ShadowActivity.IntentForResult asked = shadowOf(editor).getNextStartedActivityForResult();
        QuestionnaireChoiceActivity question = Robolectric.buildActivity(QuestionnaireChoiceActivity.class, asked.intent).setup().get();
        ((EditText) question.findViewById(R.id.et_title)).setText("Where shall we go?");
        ListView options = question.findViewById(R.id.lvp_qunItemList);
        String[] places = {"The zoo", "The museum"};
        for (int i = 0, n = 0; i < options.getChildCount(); i++) {
            EditText option = options.getChildAt(i).findViewById(R.id.et_content);
            if (option != null) {
                option.setText(places[n++]);
            }
        }
        tap(question.findViewById(R.id.right_txt));
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());
        shadowOf(editor).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(question).getResultIntent());

        ListView made = editor.findViewById(R.id.lvp_qunItemList); // the question shows folded: unfolded, an option tapped shows as chosen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the next frames lay the list out again
        tap(made.findViewById(R.id.iv_expand));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(made.findViewWithTag("iv_choice"));
        ImageView first = made.getAdapter().getView(made.getHeaderViewsCount(), null, made).findViewWithTag("iv_choice");
        assertEquals(R.drawable.vote_select_ok, shadowOf(first.getDrawable()).getCreatedFromResId());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        tap(made.findViewById(R.id.iv_expand)); // folded again, the deadline's row below shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        tap(editor.findViewById(R.id.rl_activities_end_time)); // the deadline: tomorrow at 8 as offered
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_datatime_ok));
        tap(editor.findViewById(R.id.right_txt));
        ServerRun.waitFor("the questionnaire sent", editor::isFinishing);
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test

        // the member finds it in the class's feed of posts, opens it and answers it
        ServerRun.logIn("13800000002", "secret");
        ActivityController<MainActivity> students = Robolectric.buildActivity(MainActivity.class).setup();
        QunHome6Activity classHome = ScreenRun.openClass(students.get(), "Class 1");
        ListView feed = classHome.findViewById(R.id.lvp_qunItemList);
        ServerRun.waitFor("the questionnaire in the class's feed", () -> ScreenRun.showing(feed, "Class trip") != null);
        Thread.sleep(1100);
        ScreenRun.tapRow(feed, ScreenRun.showing(feed, "Class trip").getText().toString());
        AnswerCoverActivity cover = next(classHome, AnswerCoverActivity.class);
        TextView title = cover.findViewById(R.id.tv_title);
        String expected = String.format(cover.getString(R.string.str_questionnaire), "Class trip");
        ServerRun.waitFor("the questionnaire read", () -> expected.equals(title.getText().toString()));
        assertEquals(String.format(cover.getString(R.string.str_answer_count), 1),
                ((TextView) cover.findViewById(R.id.tv_count)).getText().toString());
        tap(cover.findViewById(R.id.btn_answer_start));
        AnsweringActivity answering = Robolectric.buildActivity(AnsweringActivity.class,
                shadowOf(cover).getNextStartedActivityForResult().intent).setup().get();
        tap(ScreenRun.shown(answering.getWindow().getDecorView(), "The museum"));
        tap(answering.findViewById(R.id.btn_answer_next)); // the last question: finish
        ServerRun.waitFor("the answer kept", () -> server.items("answer").size() == 1);
        assertTrue(server.items("answer").get(0).optString("answer").contains("The museum"));
        students.pause().stop().destroy();

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        long now = System.currentTimeMillis() / 1000;
        Thread.sleep(1100);
        QuestionnaireUtil.openQuestionnaire(other, new JSONObject().put("id", "802").put("uid", String.valueOf(teacher))
                .put("questionnaire", new JSONObject().put("finish", true).put("end_time", now - 86400)));
        Intent closed = shadowOf(other).getNextStartedActivity();
        assertEquals(MemberCheckDetailActivity.class.getName(), closed.getComponent().getClassName());
        assertEquals("802", closed.getStringExtra("wid"));
    }

    /** Taps the list's row that shows the text as a finger does: the row must be shown and have a size. */
    private static void tapRow(ListView list, String text) {
        View row = ScreenRun.showing(list, text);
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        if (!row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) {
            throw new AssertionError("no finger can tap the row of " + text);
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}
