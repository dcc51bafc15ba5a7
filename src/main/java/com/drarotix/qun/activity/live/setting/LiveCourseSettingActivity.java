/*
 * Shows the live course settings screen and, in initView, looks up the view_forbidden item and
 * attaches a click listener to it. initView must run after setContentView, because findViewById
 * only finds views in a layout that has already been set.
 */
package com.drarotix.qun.activity.live.setting;

import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.widget.MySetItemView;

public class LiveCourseSettingActivity extends BaseActivity {

    private MySetItemView forbiddenView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_course_setting);

        initView();
    }

    private void initView() {
        forbiddenView = findViewById(R.id.view_forbidden);

        forbiddenView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
