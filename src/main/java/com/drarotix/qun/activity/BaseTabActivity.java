/*
 * Base for tab-host screens: it applies the shared orientation, font-size and screen-size handling
 * from BaseActivity, and builds tabs whose indicators are inflated layouts and whose content is an
 * activity started from an Intent. The add methods append a tab to the TabHost. The badge setters
 * later find a count TextView inside an indicator by its tab index and show, cap or hide a number.
 */
package com.drarotix.qun.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.utils.TextUtil;

public class BaseTabActivity extends TabActivity
{
	/**
	 * Makes font fitting run once, on the first onResume only; later resumes skip it.
	 */
	private boolean mIsFirstResume = true;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Runs after super.onCreate, so the window exists when the orientation check applies to
		// it.
		BaseActivity.checkOrientation(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (mIsFirstResume)
		{
			mIsFirstResume = false;
			BaseActivity.fitFontSize(this);
		}
	}
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// The switch has only a default branch, so every orientation value, portrait or landscape,
		// leads to the screen parameters being recomputed.
		switch(newConfig.orientation){
		default:{
			BaseActivity.updateScreenParams(this,newConfig);
		}
		}
	}
	
	/**
	 * Only the icon is set on the indicator. The tab count is read before the new tab is added, so
	 * on a 1080 px screen the fifth call sets the first four existing tabs to a minimum width of
	 * 270 px; calls with fewer than four tabs resize nothing.
	 */
	public void addNewBottomTab(int drawableid,int textid,Class<?> classname,String tag){
		TabWidget tabs = getTabHost().getTabWidget();
		int count = tabs.getChildCount();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth=dm.widthPixels;
		if(count>=4){
			for(int i=0;i<count;i++){
				View tabv = tabs.getChildTabViewAt(i);
				tabv.setMinimumWidth(screenWidth/4);	
			}
		}
		// The indicator is inflated against the TabWidget so it gets that parent's layout params,
		// but it is not attached; addTab attaches it.
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabpage_bottom,tabs,false);
		ImageView ivbottom = view.findViewById(R.id.bottom_icon);
		ivbottom.setImageResource(drawableid);
		TabHost.TabSpec ts = getTabHost().newTabSpec(tag);
		ts.setIndicator(view);
		// Content is an Intent, so TabActivity starts that activity inside the tab when it is
		// selected.
		Intent i = new Intent(this, classname);
		ts.setContent(i);
		getTabHost().addTab(ts);
	}
	
	/**
	 * Same flow as addNewBottomTab with five columns (screenWidth/5 once five or more tabs exist)
	 * and a different indicator layout. The ChaoQun is passed to the tab's activity as a
	 * Parcelable under the key "chaoQun".
	 */
	public void addChaoQunBottomTab(int drawableid,int textid,Class<?> classname,String tag,ChaoQun chaoQun){
		TabWidget tabs = getTabHost().getTabWidget();
		int count = tabs.getChildCount();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenWidth=dm.widthPixels;
		if(count>=5){
			for(int i=0;i<count;i++){
				View tabv = tabs.getChildTabViewAt(i);
				tabv.setMinimumWidth(screenWidth/5);	
			}
		}
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabchaoqun_bottom,tabs,false);
		ImageView ivbottom = view.findViewById(R.id.chaoqun_bottom_icon);
		ivbottom.setImageResource(drawableid);
		TabHost.TabSpec ts = getTabHost().newTabSpec(tag);
		ts.setIndicator(view);
		Intent i = new Intent(this, classname);
		Bundle bundle = new Bundle();
		bundle.putParcelable("chaoQun", chaoQun);
		i.putExtras(bundle);
		ts.setContent(i);
		getTabHost().addTab(ts);
	}
	
	public void addNewTopTab(String text,int drawableid,Class<?> classname,String tag){
		RelativeLayout view = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tabpage_top,getTabHost().getTabWidget(),false);
		ImageView ivtop = view.findViewById(R.id.top_icon);
		// A non-positive drawable id hides the icon instead of setting it, so a text-only top tab
		// can pass 0.
		if(drawableid<=0)
			ivtop.setVisibility(View.GONE);
		else
			ivtop.setImageResource(drawableid);
		TextView tvtop = view.findViewById(R.id.tvTitle);
		// Only null hides the title; an empty string still leaves the TextView visible.
		if(text == null)
			tvtop.setVisibility(View.GONE);
		else
			tvtop.setText(text);

		TabHost.TabSpec ts = getTabHost().newTabSpec(tag);
		ts.setIndicator(view);
		Intent i = new Intent(this, classname);
		ts.setContent(i);
		getTabHost().addTab(ts);
	}
	
	/**
	 * An index at or beyond the child count is ignored, and indicators with no bottom_count view
	 * are left alone. A count of 0 or less hides the badge, 1 to 99 shows the number, and anything
	 * larger shows "99+" (150 shows "99+").
	 */
	public void setTabNewNum(int index,int num){
		TabWidget tabs = getTabHost().getTabWidget();
		if(index <tabs.getChildCount()){
			View view = tabs.getChildAt(index);
			TextView tv = view.findViewById(R.id.bottom_count);
			if (tv != null)
			{
				if(num <=0)
					tv.setVisibility(View.GONE);
				else{
					tv.setVisibility(View.VISIBLE);
					tv.setBackgroundResource(R.drawable.bg_circle_remind);
								
					if(num <=99)
						tv.setText(Integer.toString(num));
					else
						tv.setText("99+");
				}
			}
		}	
	}
	
	public void setTabNewNum(TextView tv,int num){
		if (tv != null)
		{
			// Display is delegated to TextUtil.isVisibleCount for a badge view the caller already
			// holds; a null view does nothing.
			TextUtil.isVisibleCount(tv, num);
		}
	}
	
	
	/**
	 * Unlike setTabNewNum, this uses the tvCount view, shows any positive count with no 99+ cap,
	 * and sets no background.
	 */
	public void setTabTopNum(int index,int num){
		TabWidget tabs = getTabHost().getTabWidget();
		if(index <tabs.getChildCount()){
			View view = tabs.getChildAt(index);
			TextView tv = view.findViewById(R.id.tvCount);
			if (tv != null)
			{
				if(num >0)
				{	tv.setVisibility(View.VISIBLE);
					tv.setText(Integer.toString(num));
				}else
					tv.setVisibility(View.GONE);
			}
		}	
	}
	
}
