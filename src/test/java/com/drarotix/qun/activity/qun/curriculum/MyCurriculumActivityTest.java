package com.drarotix.qun.activity.qun.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ServerRun;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.SchoolServer;

/** J25 timetable: my timetable shows the lessons that the stand-in holds in their period and day; a lesson added in an empty slot goes to the stand-in in that slot. */
@RunWith(RobolectricTestRunner.class)
public class MyCurriculumActivityTest {

    @Test
    public void timetableShowsTheHeldLessonsAndAnAddedLessonIsKeptInItsSlot() throws Exception {
        Thread.sleep(1100); // the openers take one tap a second
        SchoolServer server = ServerRun.start();
        long me = server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 10).getLong("id");
        long now = System.currentTimeMillis() / 1000L;
        // slot 44 = 7th period (44 / 7 = 6), 3rd day (44 % 7 = 2); slot 45 the 4th day of that period
        server.put("syllabus", "owner", me, "index", 44, "name", "Maths", "address", "Room 3", "start_time", now - 86400, "end_time", now + 86400 * 30);
        server.put("syllabus", "owner", me, "index", 45, "name", "Art", "start_time", now - 86400, "end_time", now + 86400 * 30);
        ServerRun.logIn("13800000001", "secret");

        Activity portal = Robolectric.buildActivity(Activity.class).setup().get();
        MyCurriculumActivity timetable = Robolectric.buildActivity(MyCurriculumActivity.class,
                new Intent(portal, MyCurriculumActivity.class)).setup().get(); // as the portal's schedule key opens it
        ListView list = timetable.findViewById(R.id.list_view);
        ServerRun.waitFor("the lessons", () -> "Maths".equals(name(list, 6, 3)));
        assertEquals("Art", name(list, 6, 4));
        assertEquals("", name(list, 6, 5));

        View empty = ((ViewGroup) list.getAdapter().getView(6, null, list)).getChildAt(5);
        empty.performClick(); // the first tap shows the add button, the second opens the editor
        empty.performClick();
        Intent open = shadowOf(timetable).getNextStartedActivity();
        CurriculumForPortalActivity editor = Robolectric.buildActivity(CurriculumForPortalActivity.class, open).setup().get();
        editor.findViewById(R.id.tv_right).performClick(); // no subject picked
        assertEquals(editor.getString(R.string.course_name_not_null), ShadowToast.getTextOfLatestToast());
        editor.findViewById(R.id.tv_course_name).performClick();
        Intent picker = shadowOf(editor).getNextStartedActivity();
        assertEquals(SelectCourseActivity.class.getName(), picker.getComponent().getClassName());
        Course music = new Course();
        music.setName("Music");
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("course", music));
        editor.findViewById(R.id.tv_right).performClick();
        ServerRun.waitFor("the lesson kept", () -> editor.isFinishing());
        JSONObject kept = server.items("syllabus").get(2);
        assertEquals("Music", kept.getString("name"));
        assertEquals(46, kept.getInt("index"));
        assertTrue(kept.getLong("end_time") >= kept.getLong("start_time"));
    }

    /** The lesson name that the row of the period shows in the column (0 is the period's number). */
    private static String name(ListView list, int period, int column) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(period, null, list);
        return ((TextView) row.getChildAt(column).findViewById(R.id.name_txt)).getText().toString();
    }
}
