/*
 * Keeps a drag-image pager sized to the screen after each configuration change. After resizing,
 * unless an initialisation is flagged in progress, it replays onPageSelected for the current page
 * 300 ms later on the decor view, so subclasses relayout the shown page.
 */
package com.drarotix.qun.activity;

import android.content.res.Configuration;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import com.drarotix.qun.view.DragImageViewPager;

public abstract class BaseViewPagerActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	protected DragImageViewPager mViewPager;
	/**
	 * Subclasses set this while building the pager, which suppresses the delayed onPageSelected
	 * replay during that time.
	 */
	protected boolean mIsIniting = false;
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(mViewPager!=null){
			mViewPager.setViewSize(mScreenWidth, mScreenHeight);
			
			if(!mIsIniting){
				View v = getWindow().getDecorView();
				v.postDelayed(new Runnable(){
					@Override
					public void run() {
						onPageSelected(mViewPager.getCurrentItem());
					}
				}, 300);
			}
		}
	}
}
