/*
 * Shows a screen built from the activity_school_identify layout, doing nothing beyond the base
 * activity's own creation steps.
 */
package com.drarotix.qun.activity.identifyschool;

import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public class SchoolIdentifyActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_identify);

    }

}
