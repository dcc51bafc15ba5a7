/*
 * Activity that only shows the activity_live_course_set layout and has no logic of its own.
 */
package com.drarotix.qun.activity.live;

import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public class LiveCourseSetActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_course_set);

    }
}
