/*
 * Hosts the login screen with two tabs, account login and dynamic SMS login, each backed by a
 * fragment swapped into frame_main. The stored LoginMode picks the first tab. A tab click replaces
 * the fragment, recolours the tabs, disables the selected one and shows the matching slice image.
 * On creation it also runs an upgrade check when an update is already known or twelve hours have
 * passed since the last recorded check.
 */
package com.drarotix.qun.activity.login2;

import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.UpgradeManager;
import com.drarotix.qun.activity.base.BaseActivity;

/**
 * 登录页面
 */
public class  MainLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Fragments are created lazily and kept in these fields, so switching back to a tab reuses the
     * same instance.
     */
    private AccountLoginFragment  accountLoginFragment;
    private DynamicLoginFragment  dynamicLoginFragment;
    private TextView              dynamicLoginTab;
    private TextView              accountLoginTab;
    private ImageView             leftSlice;
    private ImageView             rightSlice;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate( savedInstanceState );
        setContentView(R.layout.fragment_activity_login);
        initViews();
        initFragment();

        // 12 × 3600 × 1000 = 43,200,000 ms.
        final long elapsed = 12 * 3600
                *1000L; // 12 hours
        long lastTime = getLastUpgradeTime();
        // With no saved time lastTime is 0, and 0 + 43,200,000 is below the current time, so the
        // check runs. A last check 13 hours ago also triggers it, while one 5 hours ago triggers
        // it only if getHasUpdate is true.
        boolean isNeedUpdate = UpgradeManager.getInstance().getHasUpdate() || ( lastTime + elapsed ) < System.currentTimeMillis();
        if ( isNeedUpdate ) {
            UpgradeManager.getInstance().prepareCheck();
            // The time is recorded only when checkUpgrade returns true, so a false result leaves
            // the twelve-hour window unchanged and the next creation checks again.
            if (UpgradeManager.getInstance().checkUpgrade(this)) {
                saveUpgradeTime();
            }
        }

        disableAutoFit();
        log2sd( "onCreate() " + this.toString() );
    }

    private long getLastUpgradeTime() {
        return getSharedPreferences( "upgrade_login_alert", MODE_PRIVATE ).getLong( "last_time", 0 );
    }

    private void saveUpgradeTime() {
        SharedPreferences preferences = getSharedPreferences("upgrade_login_alert", MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_time", System.currentTimeMillis());
        editor.apply();
    }

    private void initFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // Mode 0 means account login; any other value, including the default 1, opens the dynamic
        // tab.
        if(LoginMode.getLoginMode(this) == 0){
            if ( accountLoginFragment == null ) {
                accountLoginFragment = new AccountLoginFragment();
            }
            accountLoginFragment.setRetainInstance( true );
            updateTabStyles( accountLoginTab, dynamicLoginTab );
            fragmentTransaction.replace(R.id.frame_main, accountLoginFragment);
            // The selected tab is disabled so tapping it again fires no click, and the other tab
            // stays enabled for switching.
            accountLoginTab.setEnabled(false);
            dynamicLoginTab.setEnabled(true);
            // The right slice marks the account tab and the left slice marks the dynamic tab.
            rightSlice.setVisibility(View.VISIBLE);
            leftSlice.setVisibility(View.INVISIBLE);
        } else {
            if ( dynamicLoginFragment == null ) {
                dynamicLoginFragment = new DynamicLoginFragment();
            }
            updateTabStyles( dynamicLoginTab, accountLoginTab );
            fragmentTransaction.replace(R.id.frame_main, dynamicLoginFragment);
            dynamicLoginTab.setEnabled(false);
            accountLoginTab.setEnabled(true);
            rightSlice.setVisibility(View.INVISIBLE);
            leftSlice.setVisibility(View.VISIBLE);
        }
        fragmentTransaction.commit();
    }

    private void initViews() {
        leftSlice = findViewById(R.id.img_slice_left);
        rightSlice = findViewById(R.id.img_slice_right);
        dynamicLoginTab = findViewById(R.id.dynamic_login);
        accountLoginTab = findViewById(R.id.account_login);
        dynamicLoginTab.setOnClickListener(this);
        accountLoginTab.setOnClickListener(this);
    }

    /**
     * The first argument is the tab being selected and gets bg_ffaa33; the second gets gray_31.
     */
    private void updateTabStyles(TextView updateTab,TextView resumeTab){
        updateTab.setTextColor( ContextCompat.getColorStateList(this, R.color.bg_ffaa33));
        resumeTab.setTextColor( ContextCompat.getColorStateList(this, R.color.gray_31));
    }

    @Override
    public void onClick( View v ) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        // These branches mirror the two branches of initFragment, so tab behaviour has to be
        // changed in both places together.
        switch ( v.getId() ) {
            case R.id.account_login:
                if ( accountLoginFragment == null ) {
                    accountLoginFragment = new AccountLoginFragment();
                }
                updateTabStyles(accountLoginTab, dynamicLoginTab);
                fragmentTransaction.replace(R.id.frame_main, accountLoginFragment);
                rightSlice.setVisibility(View.VISIBLE);
                leftSlice.setVisibility(View.INVISIBLE);
                accountLoginTab.setEnabled(false);
                dynamicLoginTab.setEnabled(true);
                break;
            case R.id.dynamic_login:
                if ( dynamicLoginFragment == null ) {
                    dynamicLoginFragment = new DynamicLoginFragment();
                }
                updateTabStyles( dynamicLoginTab, accountLoginTab );
                fragmentTransaction.replace(R.id.frame_main, dynamicLoginFragment);
                rightSlice.setVisibility(View.INVISIBLE);
                leftSlice.setVisibility(View.VISIBLE);
                dynamicLoginTab.setEnabled(false);
                accountLoginTab.setEnabled(true);
                break;
            default:
                // Any other id leaves the transaction empty, and committing it changes nothing.
                break;
        }
        fragmentTransaction.commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        log2sd( "onDestroy()" );
    }
}
