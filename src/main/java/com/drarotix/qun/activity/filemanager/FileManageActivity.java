/*
 * Hosts a two-tab file picker: a segment tab bar switches between a mobile-file fragment and a
 * local-file fragment inside one frame, starting on the local tab. The static launchers first
 * check write-storage permission, then pack a nested "bundle" extra. readIntentArgs unpacks that
 * extra in onCreate before any fragment is shown, so selectedCount and mixMusic are already set
 * when showTab first runs. Each fragment is created once, found again by its tag on later
 * switches, and receives configuration changes forwarded from the activity.
 */
package com.drarotix.qun.activity.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.BaseBundle;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.flyco.tablayout.SegmentTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.filemanager.fragment.LocalFileFragment;
import com.drarotix.qun.activity.filemanager.fragment.MobileFileFragment;
import com.drarotix.qun.activity.filemanager.listener.IFileManageExt;
import com.drarotix.qun.utils.RequestPermission;

import java.util.List;

/**
 * 文件管理页面
 */
public final class FileManageActivity extends BaseActivity implements IFileManageExt {
    /**
     * Number of files the caller has already chosen, read from "selected_file_count". It is pushed
     * to the local-file fragment on every switch to that tab.
     */
    private int         selectedCount;
    /**
     * True only when the launching bundle has "from" equal to "mix_music". This is the value
     * isAllSelected reports.
     */
    private boolean     mixMusic;

    public static void startForResult(Activity activity, int selectedFiles, int requestCode) {
        // Without write-storage permission the method returns without launching anything, so the
        // caller gets no result for requestCode.
        if (!RequestPermission.hasWriteStorage(activity)) {
            return;
        }
        final Bundle bundle = new Bundle();
        bundle.putInt("selected_file_count", selectedFiles);
        final Intent intent = new Intent(activity, FileManageActivity.class);
        // The arguments travel as one nested Bundle under "bundle", which is the key
        // readIntentArgs looks up.
        intent.putExtra("bundle", bundle);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startFromMixMusic(Activity activity) {
        if (!RequestPermission.hasWriteStorage(activity)) {
            return;
        }
        final Bundle bundle = new Bundle();
        // This launcher uses plain startActivity, so no result comes back. A count of zero means
        // nothing is preselected.
        bundle.putInt("selected_file_count", 0);
        bundle.putString("from", "mix_music");
        final Intent intent = new Intent(activity, FileManageActivity.class);
        intent.putExtra("bundle", bundle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_manage);
        // Must run before showTab below, because the local fragment is handed selectedCount when
        // it is shown.
        readIntentArgs();

        final String[] mTitles = {getString(R.string.file_mobile_install), getString(R.string.file_local)};

        final SegmentTabLayout tabLayout = findViewById(R.id.tl_1);
        tabLayout.setTabData(mTitles);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                onTabChanged(FileManageActivity.this, position);
            }
        });

        // 默认为本地文件
        tabLayout.setCurrentTab(1);
        // The fragment for the default tab is shown here directly, so the frame is filled on first
        // launch.
        showTab(1);
    }

    private static void onTabChanged(FileManageActivity activity, int position) {
        activity.showTab(position);
    }

    private void showTab(int position) {
        // Position 0 is the mobile tab and 1 the local tab, matching the order of mTitles. Any
        // other position changes nothing.
        switch (position) {
        case 0:
            showMobileFileFragment();
            break;
        case 1:
            showLocalFileFragment();
            break;
        }
    }

    private void showLocalFileFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        // Reusing the fragment found by its tag keeps a single instance across tab switches
        // instead of adding a new one each time.
        LocalFileFragment fragment = (LocalFileFragment) fragmentManager.findFragmentByTag("local_file");
        if (null == fragment) {
            final Bundle bundle2 = new Bundle();
            fragment = new LocalFileFragment();
            fragment.setArguments(bundle2);
            ft.add(R.id.frame_main, fragment, "local_file");
        }
        // Set on both new and reused fragments, so the count the fragment holds stays current.
        fragment.setSelectedCount(selectedCount);
        showFragment(ft, fragment);
        ft.commit();
    }

    private void showMobileFileFragment() {
        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        MobileFileFragment fragment = (MobileFileFragment) fragmentManager.findFragmentByTag("mobile_file");
        if (null == fragment) {
            final Bundle bundle2 = new Bundle();
            // The intent's data Uri is passed only when the fragment is first created. Later
            // switches reuse the fragment with its original arguments.
            bundle2.putParcelable("uri", getIntent().getData());
            fragment = new MobileFileFragment();
            fragment.setArguments(bundle2);
            ft.add(R.id.frame_main, fragment, "mobile_file");
        }
        showFragment(ft, fragment);
        ft.commit();
    }

    public void readIntentArgs() {
        final BaseBundle bundle = getIntent().getBundleExtra("bundle");
        if (null != bundle) {
            selectedCount = bundle.getInt("selected_file_count", 0);
            // Comparing against the literal first means a missing "from" value simply leaves
            // mixMusic false.
            if ("mix_music".equals(bundle.getString("from"))) {
                mixMusic = true;
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final List<Fragment> list = getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            // Null entries are skipped before the new configuration is forwarded to each fragment.
            if (null != fragment) {
                fragment.onConfigurationChanged(newConfig);
            }
        }
    }

    @Override
    public boolean isAllSelected() {
        return this.mixMusic;
    }
}
