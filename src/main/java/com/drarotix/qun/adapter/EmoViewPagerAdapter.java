/*
 * Pager adapter over GridView pages split into four consecutive groups, each with a tab, that also
 * listens for page changes. indicatorLayout holds one dot per page in the same order as the pages,
 * and onPageSelected shows only the current group's dots, highlights that group's tab and moves
 * the enabled state from the previous dot to the new one. Pages are added and removed as
 * themselves, so isViewFromObject is an identity check; currentPage carries the previous selection
 * between calls.
 */
package com.drarotix.qun.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

public class EmoViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {
	private List<GridView> pages;
	private int firstGroupSize, secondGroupSize, thirdGroupSize, fourthGroupSize, currentPage;
	private LinearLayout indicatorLayout;
	private RelativeLayout firstTab, secondTab, thirdTab, fourthTab;

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).addView(pages.get(position));
		return pages.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager)container).removeView((View)object);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		// Groups switch only on boundary pages; e.g. group sizes 3, 2, 2 and 1 send positions 0
		// and 2 to this branch, 3 and 4 to the second, 5 and 6 to the third and 7 to the fourth,
		// while position 1 changes only the enabled dot.
		if(position == 0 || position == firstGroupSize - 1){
			for(int i = 0; i < firstGroupSize; i++){
				View _no_select = indicatorLayout.getChildAt(i);
				// Visibility is written only when it differs from the target, here and in the
				// second branch.
				if(_no_select.getVisibility() != View.VISIBLE){
					_no_select.setVisibility(View.VISIBLE);
				}
			}
			for(int i = firstGroupSize; i < firstGroupSize + secondGroupSize + thirdGroupSize + fourthGroupSize; i++){
				View _select = indicatorLayout.getChildAt(i);
				if(_select.getVisibility() == View.VISIBLE){
					_select.setVisibility(View.GONE);
				}
			}
			// The first tab is selected only on page 0 or when the previous page was the second
			// group's first page.
			if(position == 0 || currentPage == firstGroupSize){
				if(firstTab != null){
					firstTab.setSelected(true);
				}
				if(secondTab != null){
					secondTab.setSelected(false);
				}
				if(thirdTab != null){
					thirdTab.setSelected(false);
				}
				if(fourthTab != null){
					fourthTab.setSelected(false);
				}
			}
		}else if(position == firstGroupSize || position == firstGroupSize + secondGroupSize - 1){
			for(int i = 0; i < firstGroupSize; i++){
				View _no_select = indicatorLayout.getChildAt(i);
				if(_no_select.getVisibility() == View.VISIBLE){
					_no_select.setVisibility(View.GONE);
				}
			}
			for(int i = firstGroupSize; i < firstGroupSize + secondGroupSize; i++){
				View _select = indicatorLayout.getChildAt(i);
				if(_select.getVisibility() != View.VISIBLE){
					_select.setVisibility(View.VISIBLE);
				}
			}
			for(int i = firstGroupSize + secondGroupSize; i < firstGroupSize + secondGroupSize + thirdGroupSize + fourthGroupSize; i++){
				View _no_select = indicatorLayout.getChildAt(i);
				if(_no_select.getVisibility() == View.VISIBLE){
					_no_select.setVisibility(View.GONE);
				}
			}
			if(firstTab != null){
				firstTab.setSelected(false);
			}
			if(secondTab != null){
				secondTab.setSelected(true);
			}
			if(thirdTab != null){
				thirdTab.setSelected(false);
			}
			if(fourthTab != null){
				fourthTab.setSelected(false);
			}
		}else if(position == firstGroupSize + secondGroupSize || position == firstGroupSize + secondGroupSize + thirdGroupSize - 1){
			for(int i = 0; i < firstGroupSize + secondGroupSize; i++){
				View _no_select = indicatorLayout.getChildAt(i);
				if(_no_select.getVisibility() == View.VISIBLE){
					_no_select.setVisibility(View.GONE);
				}
			}
			for(int i = firstGroupSize + secondGroupSize; i < firstGroupSize + secondGroupSize + thirdGroupSize; i++){
				indicatorLayout.getChildAt(i).setVisibility(View.VISIBLE);
			}
			for(int i = firstGroupSize + secondGroupSize + thirdGroupSize; i < firstGroupSize + secondGroupSize + thirdGroupSize + fourthGroupSize; i++){
				indicatorLayout.getChildAt(i).setVisibility(View.GONE);
			}
			if(firstTab != null){
				firstTab.setSelected(false);
			}
			if(secondTab != null){
				secondTab.setSelected(false);
			}
			if(thirdTab != null){
				thirdTab.setSelected(true);
			}
			if(fourthTab != null){
				fourthTab.setSelected(false);
			}
		}else if(position == firstGroupSize + secondGroupSize + thirdGroupSize){
			for(int i = 0; i < firstGroupSize + secondGroupSize + thirdGroupSize; i++){
				indicatorLayout.getChildAt(i).setVisibility(View.GONE);
			}
			for(int i = firstGroupSize + secondGroupSize + thirdGroupSize; i < firstGroupSize + secondGroupSize + thirdGroupSize + fourthGroupSize; i++){
				indicatorLayout.getChildAt(i).setVisibility(View.VISIBLE);
			}
			if(firstTab != null){
				firstTab.setSelected(false);
			}
			if(secondTab != null){
				secondTab.setSelected(false);
			}
			if(thirdTab != null){
				thirdTab.setSelected(false);
			}
			if(fourthTab != null){
				fourthTab.setSelected(true);
			}
		}
		// Dot indices equal page positions across all groups; the new dot is enabled first, then
		// the previous one disabled, and currentPage records this position.
		indicatorLayout.getChildAt(position).setEnabled(true);
		indicatorLayout.getChildAt(currentPage).setEnabled(false);
		currentPage = position;
	}
}
