/*
 * Minimal base activity that only sets the activity_bind_base layout when it is created.
 */
package com.drarotix.qun.activity.login2;

import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public class BindBaseActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_base);
    }
}
