package com.drarotix.qun.activity.qun.curriculum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J25 timetable: my timetable shows this week's lessons in their period and day; a lesson opens its detail, an empty slot the lesson editor. */
@RunWith(RobolectricTestRunner.class)
public class MyCurriculumActivityTest {

    @Test
    public void lessonShowsInItsSlotAndOpensItsDetailAndAnEmptySlotOpensTheEditor() throws Exception {
        Thread.sleep(1100); // a tap of the test before must fall outside the openers' one-tap-a-second guard
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        long now = System.currentTimeMillis() / 1000L;
        // the server's syllabus_map as the last sync kept it: slot 44 = 7th period (44 / 7 = 6), 3rd day (44 % 7 = 2)
        CurriculumStore.setMyPortalCurriculum(AppUtils.getCurrentUidString(), "{\"44\":[{\"id\":\"5\",\"name\":\"Maths\","
                + "\"address\":\"Room 3\",\"start_time\":" + (now - 86400) + ",\"end_time\":" + (now + 86400 * 30) + "}],"
                + "\"45\":[{\"id\":\"6\",\"name\":\"Old art\",\"start_time\":1000,\"end_time\":2000}]}");

        MyCurriculumActivity timetable = Robolectric.buildActivity(MyCurriculumActivity.class,
                new Intent(app, MyCurriculumActivity.class)).setup().get();
        ListView list = timetable.findViewById(R.id.list_view);
        assertEquals(12, list.getAdapter().getCount());
        ViewGroup seventh = (ViewGroup) list.getAdapter().getView(6, null, list);
        assertEquals("7", ((TextView) seventh.getChildAt(0)).getText().toString());
        assertEquals("Maths", ((TextView) seventh.getChildAt(3).findViewById(R.id.name_txt)).getText().toString());
        assertEquals("", ((TextView) seventh.getChildAt(4).findViewById(R.id.name_txt)).getText().toString()); // ended term

        seventh.getChildAt(3).performClick();
        Intent detail = shadowOf(timetable).getNextStartedActivity();
        assertEquals(MyCurriculumDetailActivity.class.getName(), detail.getComponent().getClassName());
        Course course = detail.getParcelableExtra("course");
        assertEquals("Maths", course.getName());
        assertEquals("Room 3", course.getAddress());
        assertTrue(detail.getStringExtra("title").endsWith(
                timetable.getResources().getStringArray(R.array.curriculum_array_01)[6]));

        View empty = seventh.getChildAt(5);
        empty.performClick(); // the first tap shows the add button
        assertEquals(View.VISIBLE, empty.findViewById(R.id.add_img).getVisibility());
        assertNull(shadowOf(timetable).getNextStartedActivity());
        empty.performClick();
        Intent editor = shadowOf(timetable).getNextStartedActivity();
        assertEquals(CurriculumForPortalActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(46, ((Course) editor.getParcelableExtra("course")).getIndex());
        assertTrue(editor.getBooleanExtra("action", false));
    }
}
