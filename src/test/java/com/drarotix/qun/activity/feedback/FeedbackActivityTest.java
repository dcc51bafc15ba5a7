package com.drarotix.qun.activity.feedback;

import static com.drarotix.qun.ScreenRun.next;
import static com.drarotix.qun.ScreenRun.tap;
import static com.drarotix.qun.ScreenText.laidOut;
import static com.drarotix.qun.ScreenText.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.feedback.edit.FeedbackEditActivity;
import com.drarotix.qun.activity.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.SchoolServer;

/** J30 feedback, from a student's Me tab: feedback of a chosen type is sent to the stand-in and shows in my feedback. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    @Test
    public void feedbackOfATypeIsSentAndShowsInMyFeedback() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000031", "secret", "nick", "Zhao", "group_role", 20, "portal_url", server.url() + "/portal");
        server.put("feedback_type", "type", 7, "content", "Lessons do not play");
        server.put("feedback_type", "type", 8, "content", "Ideas for the app");
        ServerRun.logIn("13800000031", "secret");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.rl_me)); // a student's Me tab, whose grid holds the feedback entry
        ServerRun.waitFor("the feedback entry", () -> ScreenRun.find(main.getWindow().getDecorView(), "Feedback") != null);
        tap(ScreenRun.find(main.getWindow().getDecorView(), "Feedback"));
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        ServerRun.waitFor("the feedback types", () -> shown(feedback, "Lessons do not play") != null);
        Thread.sleep(1100);
        tap(shown(feedback, "Lessons do not play"));

        FeedbackEditActivity edit = next(feedback, FeedbackEditActivity.class);
        assertEquals("Lessons do not play", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        View send = edit.findViewById(R.id.tv_right);
        assertFalse(send.isEnabled()); // nothing written yet
        EditText text = laidOut(edit).findViewById(R.id.et_content);
        text.setText("The replay stops after a minute");
        assertTrue(send.isEnabled());
        tap(send);
        ServerRun.waitFor("the feedback sent", edit::isFinishing);
        assertEquals(7, server.items("feedback").get(0).getInt("type"));

        Thread.sleep(1100);
        tap(feedback.findViewById(R.id.ll_right));
        FeedbackTabActivity tabs = next(feedback, FeedbackTabActivity.class);
        ServerRun.waitFor("my feedback", () -> shown(tabs, "The replay stops after a minute") != null);
        ServerRun.waitFor("the tabs' counts", () -> shown(tabs, "All(1)") != null);
        assertNotNull(shown(tabs, "Answered")); // nobody answered it: the Answered tab counts none
    }
}
