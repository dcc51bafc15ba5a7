/*
 * Base for tab-host screens that keeps language, screen orientation and the back button in line
 * with app settings. onCreate applies the language and rotation, then registers one receiver for
 * the orientation-update broadcast. onDestroy clears the tabs, unregisters that receiver and runs
 * the input-method leak cleanup. onStart looks up an optional back view, enlarges its touch area
 * and wires it to onBackPressed. Finishing uses the no-animation pair, and a pause that is not a
 * finish slides in from the right.
 */
package com.drarotix.qun.activity.base;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.LanguageSettings;
import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.LeakUtils;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.TouchUtil;

public class BaseTabActivity extends TabActivity {

    private View backView;
    private UpdateReceiver updateReceiver;

    private final View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    private void registerUpdateReceiver() {
        // Guard keeps a second call from registering another receiver, which onDestroy would then
        // never unregister.
        if (updateReceiver != null) {
            return;
        }
        updateReceiver = new UpdateReceiver();
        IntentFilter filterInternet = new IntentFilter(Constants.ACTION_UPDATE_ORIENTATION);
        registerReceiver(updateReceiver, filterInternet);
    }

    private void bindBackClick(View backView) {
        backView.setOnClickListener(backClickListener);
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the no-animation pair replaces the default exit transition.
        overridePendingTransition(R.anim.activity_no_anim, R.anim.activity_no_anim);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int orientation =newConfig.orientation;
        // Reapplies the language on each configuration change so the resources follow the app's
        // language setting.
        LanguageSettings.getInstance().applyIfChanged(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LanguageSettings.getInstance().applyIfChanged(this);
        BaseActivityUtils.autoRotateOrientation(this);
        registerUpdateReceiver();
    }

    @Override
    protected void onDestroy() {
        getTabHost().clearAllTabs();
        super.onDestroy();
        // Unregisters only if registration took place, avoiding an exception for an unknown
        // receiver.
        if (updateReceiver != null) {
            unregisterReceiver(updateReceiver);
        }

        LeakUtils.fixInputMethodLeak(this);
    }

    @Override
    protected void onPause() {
        // A finishing activity keeps the no-animation pair set in finish; only other pauses get
        // the slide-in transition.
        if (!isFinishing()) {
            overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_no_anim);
        }
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        backView = findViewById(R.id.iv_back);
        // Layouts without R.id.iv_back get no back handling.
        if (backView != null) {
            TouchUtil.expandTouchArea(backView);
            bindBackClick(backView);
        }
    }

    private final class UpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_UPDATE_ORIENTATION.equals(action)) {
                updateOrientation();
            }
        }
    }

    private void updateOrientation() {
        // Large-screen mode keeps the current orientation; otherwise the setting picks free sensor
        // rotation or sensor-driven portrait.
        if (BaseActivityUtils.isLargeScreenMode()) {
            return;
        }
        boolean orientationEnable = SettingHelper.isAlwaysEnabled(this);
        setRequestedOrientation(orientationEnable ? ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }
}
