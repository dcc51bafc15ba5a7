package com.drarotix.qun.activity.qun.questionnaire.model;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.drarotix.qun.activity.qun.questionnaire.answer.AnswerCoverActivity;
import com.drarotix.qun.activity.qun.questionnaire.answerdetails.MemberCheckDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J20 questionnaires: a member opens an open questionnaire to answer it, and one already answered and closed to see the answers. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireUtilTest {

    @Test
    public void openQuestionnaireGoesToAnswerOrToTheAnswersByItsState() throws Exception {
        long now = System.currentTimeMillis() / 1000;
        Intent open = openPost("{\"id\":\"801\",\"uid\":\"99001\",\"questionnaire\":{\"finish\":false,\"end_time\":" + (now + 86400) + "}}");
        assertEquals(AnswerCoverActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("801", open.getStringExtra("wid"));

        Intent closed = openPost("{\"id\":\"802\",\"uid\":\"99001\",\"questionnaire\":{\"finish\":true,\"end_time\":" + (now - 86400) + "}}");
        assertEquals(MemberCheckDetailActivity.class.getName(), closed.getComponent().getClassName());
        assertEquals("802", closed.getStringExtra("wid"));
    }

    /** Opens the questionnaire post as the group's post list reads it from the server; the screen that opens. */
    private static Intent openPost(String post) throws Exception {
        Activity list = Robolectric.buildActivity(Activity.class).setup().get();
        Thread.sleep(1100); // the openers take one tap a second
        QuestionnaireUtil.openQuestionnaire(list, new JSONObject(post));
        return shadowOf(list).getNextStartedActivity();
    }
}
