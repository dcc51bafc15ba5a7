/*
 * Activity base for a DragImageViewPager that also listens for page changes. After a configuration
 * change it passes the new screen width and height to the pager. Unless suppressPageCallback is
 * set, it then calls onPageSelected for the current page again 300 ms later.
 */
package com.drarotix.qun.activity.base;

import android.content.res.Configuration;

import androidx.viewpager.widget.ViewPager;

import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.view.DragImageViewPager;

public abstract class BaseViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    /**
     * 设置为true即可在配置变化后不回调onPageSelected
     **/
    protected boolean suppressPageCallback;

    protected DragImageViewPager viewPager;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (viewPager != null) {
            viewPager.setViewSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this));
            if (!suppressPageCallback) {
                // The runnable reads getCurrentItem when it runs, 300 ms after the change, not at
                // the moment of the change.
                getWindow().getDecorView().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPageSelected(viewPager.getCurrentItem());
                    }
                }, 300);
            }
        }
    }
}
