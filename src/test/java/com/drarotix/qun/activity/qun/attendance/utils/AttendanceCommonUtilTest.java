package com.drarotix.qun.activity.qun.attendance.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J24 attendance: how the records of the server's attendance list are sectioned and named. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // these rules need none of the app start that Xnw does
public class AttendanceCommonUtilTest {

    @Test
    public void recordsOfOneDateShareASectionAndTheSubjectFallsBackToTheTeachersFirst() throws Exception {
        JSONArray answer = new JSONArray("[{\"a_date\":\"2026-12-01\",\"subject_name\":\"Maths\"},"
                + "{\"a_date\":\"2026-12-01\",\"teacher_subject\":[{\"subject_tid\":\"7\",\"name\":\"Art\"}]},"
                + "{\"a_date\":\"2026-12-02\"},{\"a_date\":\"2026-12-01\"}]");
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < answer.length(); i++) {
            records.add(answer.getJSONObject(i));
        }
        AttendanceCommonUtil.assignSectionColorType(records);
        int[] sections = new int[records.size()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = records.get(i).getInt("section_color_type");
        }
        assertEquals("[0, 0, 1, 2]", java.util.Arrays.toString(sections));

        assertEquals("Maths", AttendanceCommonUtil.getSubjectName(records.get(0)));
        assertEquals("Art", AttendanceCommonUtil.getSubjectName(records.get(1)));
        assertEquals("7", AttendanceCommonUtil.getSubjectTid(records.get(1)));
        assertEquals("", AttendanceCommonUtil.getSubjectName(records.get(2)));
    }
}
