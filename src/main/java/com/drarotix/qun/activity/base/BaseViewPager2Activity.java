/*
 * Activity base holding a ViewPager2 that, after each configuration change, tells the pager's
 * adapter its whole data set changed so all pages rebind, unless a subclass sets disableNotify.
 */
package com.drarotix.qun.activity.base;

import android.content.res.Configuration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public abstract class BaseViewPager2Activity extends BaseActivity {
    protected ViewPager2 viewPager;

    /**
     * 为 true 时，配置变化后不刷新适配器
     */
    protected boolean disableNotify;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pager and adapter may both still be unset; either one being null skips the refresh.
        if (viewPager != null && !disableNotify) {
            RecyclerView.Adapter adapter = viewPager.getAdapter();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }
}
