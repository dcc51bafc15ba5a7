package com.drarotix.qun.activity.qun.curriculum;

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
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.ScreenRun;
import com.drarotix.qun.ServerRun;
import com.drarotix.qun.activity.main.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.SchoolServer;

/** J25 timetable: from the Me tab's timetable row, my timetable shows the lessons that the stand-in holds in their period and day; a lesson added in an empty slot (its date wheel opening at the date shown), its subject added by the subject picker's "Add course" and then listed there, goes to the stand-in in that slot. */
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

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        tap(main.findViewById(R.id.rl_me));
        tap(main.findViewById(R.id.rl_schedule));
        MyCurriculumActivity timetable = next(main, MyCurriculumActivity.class);
        ListView list = timetable.findViewById(R.id.list_view);
        ServerRun.waitFor("the lessons", () -> "Maths".equals(name(list, 6, 3)));
        assertEquals("Art", name(list, 6, 4));
        assertEquals("", name(list, 6, 5));
        tap(timetable.findViewById(R.id.guide_layout)); // the first visit's guide lies over the timetable until a tap closes it

        tap(cell(list, 6, 5)); // the first tap shows the add button, the second opens the editor
        tap(cell(list, 6, 5));
        CurriculumForPortalActivity editor = next(timetable, CurriculumForPortalActivity.class);
        assertFalse(editor.findViewById(R.id.tv_right).isEnabled()); // no subject picked: nothing to save
        TextView start = editor.findViewById(R.id.tv_course_start_time);
        String today = start.getText().toString();
        tap(start); // the date wheel opens at the date shown, so its confirm keeps that date
        tap(button(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
        assertEquals(today, start.getText().toString());
        tap(editor.findViewById(R.id.tv_course_name));
        SelectCourseActivity adding = next(editor, SelectCourseActivity.class);
        tap(adding.findViewById(R.id.btn_add_course)); // the picker's "Add course" asks for the subject's name
        Dialog named = ShadowDialog.getLatestDialog();
        ((EditText) named.findViewById(R.id.et_course_name)).setText("Music");
        tap(named.findViewById(R.id.tv_str_ok));
        ServerRun.waitFor("the subject kept", adding::isFinishing);
        shadowOf(editor).receiveResult(adding.getIntent(), shadowOf(adding).getResultCode(), shadowOf(adding).getResultIntent());
        assertEquals("Music", ((TextView) editor.findViewById(R.id.tv_course_name)).getText().toString());
        Thread.sleep(1100);
        tap(editor.findViewById(R.id.tv_course_name)); // the picker opened again lists the subject added
        SelectCourseActivity picker = next(editor, SelectCourseActivity.class);
        ListView subjects = picker.findViewById(R.id.lv_course_list);
        ServerRun.waitFor("the subjects", () -> shown(subjects, "Music") != null);
        tapRow(subjects, shown(subjects, "Music"));
        assertTrue(picker.isFinishing());
        shadowOf(editor).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        tap(ScreenRun.shown(editor.getWindow().getDecorView(), editor.getString(R.string.save_tip)));
        ServerRun.waitFor("the lesson kept", () -> editor.isFinishing());
        JSONObject kept = server.items("syllabus").get(2);
        assertEquals("Music", kept.getString("name"));
        assertEquals(46, kept.getInt("index"));
        assertTrue(kept.getLong("end_time") >= kept.getLong("start_time"));
        screen.pause().stop().destroy(); // a main screen left open would follow the log-in of a later test
    }

    /** A class lesson's detail: an edit saved, then another edit cancelled, and back still hands the saved lesson to the timetable. */
    @Test
    public void aSavedLessonEditIsHandedBackAfterALaterCancelledOne() throws Exception {
        SchoolServer server = ServerRun.start();
        server.addAccount("13800000001", "secret", "nick", "Ms Li", "group_role", 10);
        ServerRun.logIn("13800000001", "secret");
        Course lesson = new Course();
        lesson.setName("Maths");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), QunCurriculumDetailActivity.class)
                .putExtra("course", lesson).putExtra("qid", "5").putExtra("schedule_id", "9");
        QunCurriculumDetailActivity detail = Robolectric.buildActivity(QunCurriculumDetailActivity.class, open).setup().get();
        Course edited = new Course();
        edited.setName("Art");
        Thread.sleep(1100);
        tap(detail.findViewById(R.id.tv_edit));
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().putExtra("course", edited));
        Thread.sleep(1100);
        tap(detail.findViewById(R.id.tv_edit));
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        detail.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertEquals("Art", ((Course) shadowOf(detail).getResultIntent().getParcelableExtra("course")).getName());
    }

    /** The first button under the view (the date wheel's confirm); null when none. */
    private static Button button(View view) {
        for (int i = 0; !(view instanceof Button) && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Button found = button(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof Button ? (Button) view : null;
    }

    /** The lesson name that the row of the period shows in the column (0 is the period's number). */
    private static String name(ListView list, int period, int column) {
        ViewGroup row = (ViewGroup) list.getAdapter().getView(period, null, list);
        return ((TextView) row.getChildAt(column).findViewById(R.id.name_txt)).getText().toString();
    }

    /** The cell of the period's row in the column, as the list shows it, scrolled into view. */
    private static View cell(ListView list, int period, int column) {
        list.setSelection(period);
        shadowOf(Looper.getMainLooper()).idle();
        return ((ViewGroup) list.getChildAt(period - list.getFirstVisiblePosition())).getChildAt(column);
    }

    /** Taps the list's row that holds the view given as a finger does: the row must be shown and have a size. */
    private static void tapRow(ListView list, View inRow) {
        View row = inRow;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        if (!row.isShown() || row.getWidth() == 0 || row.getHeight() == 0) {
            throw new AssertionError("no finger can tap the row of " + inRow);
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text that a row of the list shows, as the list lays it out; null when none shows it. */
    private static TextView shown(ListView list, String text) {
        shadowOf(Looper.getMainLooper()).idle();
        return ScreenRun.showing(list, text);
    }
}
