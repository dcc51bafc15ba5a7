package com.drarotix.qun.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.engine.online.OnlineData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.SchoolServer;

/**
 * J04 main screen: the shell follows the role (group_role) of the log-in reply: a teacher's tabs, then a student's, side by
 * side along the bottom, the current one told apart from the others.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void teachersAndStudentsAccountsGetTheirOwnShells() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        String portal = server.url() + "/portal";
        server.addAccount("13800000006", "secret", "nick", "Teacher Sun", "group_role", 0, "portal_url", portal);
        long student = server.addAccount("13800000007", "secret", "nick", "Student Qian", "group_role", 20, "portal_url", portal).getLong("id");

        ServerRun.logIn("13800000006", "secret");
        ActivityController<MainActivity> teachers = openMain();
        assertEquals(Arrays.asList("Groups", "Messages", "School", "Discover", "Me"), bottomBar(teachers.get()));
        assertTrue(teachers.get().findViewById(R.id.iv_portal).isSelected()); // the school tab is the current one
        ScreenRun.tap(teachers.get().findViewById(R.id.rl_msg));
        LottieAnimationView messages = teachers.get().findViewById(R.id.lottieMsg);
        ServerRun.waitFor("the tabs' icons", () -> messages.getComposition() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the tapped tab's icon turns to its checked colour
        List<Float> icons = new ArrayList<>();
        for (int id : new int[] {R.id.lottieQun, R.id.lottieMsg, R.id.lottieClass, R.id.lottieMe}) {
            icons.add(((LottieAnimationView) teachers.get().findViewById(id)).getProgress());
        }
        assertTrue(icons.remove(1) > 0);
        assertEquals(Arrays.asList(0f, 0f, 0f), icons); // the others stay unchecked
        assertFalse(teachers.get().findViewById(R.id.iv_portal).isSelected());
        teachers.get().finish();
        teachers.pause().stop().destroy();

        Thread.sleep(1100); // the engine takes one log-in a second
        OnlineData.getInstance().loginEncrypted("13800000007", "secret", null);
        ServerRun.waitFor("the student's log-in", () -> OnlineData.getCurrentGid() == student);
        ActivityController<MainActivity> students = openMain();
        assertEquals(Arrays.asList("Before class", "After class", "In class", "Wrong-question book", "Me"), bottomBar(students.get()));
        int[] screen = new int[2];
        View content = students.get().findViewById(android.R.id.content);
        content.getLocationInWindow(screen);
        ScreenRun.tap(students.get().findViewById(R.id.rl_after));
        int right = 0;
        List<Integer> colours = new ArrayList<>();
        for (int id : new int[] {R.id.rl_before, R.id.rl_after, R.id.rl_learn, R.id.rl_correct, R.id.rl_me}) { // side by side along the bottom
            ViewGroup tab = students.get().findViewById(id);
            int[] at = new int[2];
            tab.getLocationInWindow(at);
            assertTrue(tab.isShown() && tab.getWidth() > 0 && tab.getHeight() > 0 && at[0] >= right);
            assertEquals(screen[1] + content.getHeight(), at[1] + tab.getHeight());
            TextView word = (TextView) tab.getChildAt(0); // its icon and its words (two lines), whole inside the tab
            assertTrue(word.getCompoundDrawables()[1].getBounds().height() > 0 && word.getTop() >= 0 && word.getBottom() <= tab.getHeight());
            colours.add(word.getCurrentTextColor());
            right = at[0] + tab.getWidth();
        }
        assertEquals(1, java.util.Collections.frequency(colours, colours.get(1))); // the current tab's colour is its own
        assertEquals(4, java.util.Collections.frequency(colours, colours.get(0))); // the other four share theirs
        students.get().finish(); // left open, the screen would follow the role of the next test's log-in
        students.pause().stop().destroy();
    }

    private static ActivityController<MainActivity> openMain() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        MainActivity.jump(caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, intent).setup();
        ServerRun.waitFor("the main screen", () -> ((ViewGroup) main.get().findViewById(R.id.frame_bottom)).getChildCount() > 0);
        return main;
    }

    /** The labels of the bottom bar. */
    private static List<String> bottomBar(MainActivity main) {
        return texts(main.findViewById(R.id.frame_bottom), new ArrayList<>());
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
