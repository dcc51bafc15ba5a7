package com.drarotix.qun.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.character.CharacterItemLayout;
import com.drarotix.qun.activity.set.ChangeCharacterActivity;

import org.json.JSONArray;
import org.json.JSONObject;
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
 * J04 main screen: the shell follows the role (group_role) of the log-in reply: a teacher's tabs, then, the role switched
 * to student on the Me tab and kept by the stand-in, a student's, side by side along the bottom, the current one told
 * apart from the others.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void teachersAndStudentsAccountsGetTheirOwnShells() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        SchoolServer server = ServerRun.start();
        String portal = server.url() + "/portal";
        JSONObject sun = server.addAccount("13800000006", "secret", "nick", "Teacher Sun", "group_role", 10,
                "group_role_list", new JSONArray().put(10).put(20), "portal_url", portal); // a teacher who is a student too
        server.put("qun", "name", "Class 1", "kind", 1, "members", new JSONArray().put(sun.getLong("id")));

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

        // the Me tab counts the class and offers the role switch, which the stand-in keeps and the open shell follows
        Thread.sleep(1100);
        ScreenRun.tap(teachers.get().findViewById(R.id.rl_me));
        View role = teachers.get().findViewById(R.id.rl_character);
        ServerRun.waitFor("the Me tab's counts", () -> "1".equals(count(teachers.get(), "My classes")));
        assertTrue(ScreenRun.shown(role, "At school") != null);
        role.requestRectangleOnScreen(new Rect(0, 0, role.getWidth(), role.getHeight()), true); // the page scrolled to the row
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(1100);
        ScreenRun.tap(role);
        ChangeCharacterActivity roles = ScreenRun.next(teachers.get(), ChangeCharacterActivity.class);
        assertTrue(((CharacterItemLayout) roles.findViewById(R.id.item_teacher)).isChecked());
        ScreenRun.tap(roles.findViewById(R.id.item_student));
        ScreenRun.tap(roles.findViewById(R.id.tv_confirm));
        ServerRun.waitFor("the switch", roles::isFinishing);
        assertEquals(20, sun.getInt("group_role"));
        List<String> studentsTabs = Arrays.asList("Before class", "After class", "In class", "Wrong-question book", "Me");
        ServerRun.waitFor("the student's shell", () -> studentsTabs.equals(bottomBar(teachers.get())));
        teachers.get().finish();
        teachers.pause().stop().destroy();

        ServerRun.logIn("13800000006", "secret"); // signed in again, the log-in gives the role kept
        ActivityController<MainActivity> students = openMain();
        assertEquals(studentsTabs, bottomBar(students.get()));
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

    /** The number of the Me tab's count cell of this name; null while none shows. */
    private static String count(MainActivity main, String name) {
        TextView cell = ScreenRun.shown(main.getWindow().getDecorView(), name);
        return cell == null ? null : ((TextView) ((View) cell.getParent()).findViewById(R.id.tv_num)).getText().toString();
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
