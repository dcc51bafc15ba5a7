package com.drarotix.qun.activity.qun.aplyforjoinqun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.StartActivityUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J27 verification: joining a class as a student opens the student check, whose submit waits for the student's real name. */
@RunWith(RobolectricTestRunner.class)
public class VerifyStudentActivityTest {

    @Test
    public void studentCheckSubmitsOnlyWithAName() throws Exception {
        Activity qun = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf((ConnectivityManager) qun.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Bundle join = new Bundle();
        join.putString("qid", "501");
        Thread.sleep(1100); // the opener takes one tap a second
        StartActivityUtils.openVerifyStudent(qun, join, 4);
        Intent intent = shadowOf(qun).getNextStartedActivity();
        assertEquals(VerifyStudentActivity.class.getName(), intent.getComponent().getClassName());

        VerifyStudentActivity check = Robolectric.buildActivity(VerifyStudentActivity.class, intent).setup().get();
        assertFalse(check.findViewById(R.id.tv_right).isEnabled());
        ((EditText) check.findViewById(R.id.et_name)).setText("Ann Lee");
        assertTrue(check.findViewById(R.id.tv_right).isEnabled());
        ((EditText) check.findViewById(R.id.et_name)).setText("");
        assertFalse(check.findViewById(R.id.tv_right).isEnabled());
    }
}
