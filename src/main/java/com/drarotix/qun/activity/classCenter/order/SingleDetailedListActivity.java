/*
 * Opens a screen that fills frame_main with a single DetailedListFragment; start puts the course
 * id into the Intent under "course_id" and launches the screen through StartActivityUtils.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.StartActivityUtils;

public final class SingleDetailedListActivity extends BaseActivity {

    public static void start(Activity context, String courseId) {
        Intent intent = new Intent(context, SingleDetailedListActivity.class);
        intent.putExtra("course_id", courseId);
        StartActivityUtils.startActivity(context, intent);
    }

    private void initFragment() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        DetailedListFragment fragment = new DetailedListFragment();
        // replace swaps out whatever frame_main holds, so on recreation any restored fragment
        // there is replaced by a new one each time onCreate runs.
        transaction.replace(R.id.frame_main, fragment);
        transaction.commit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_detail_list);
        // Must follow setContentView, since frame_main exists only once the layout is set.
        initFragment();
    }
}
