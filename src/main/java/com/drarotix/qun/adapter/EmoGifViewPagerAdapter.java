/*
 * Pager adapter over prebuilt LinearLayout pages that also listens for page changes to drive
 * indicator dots and two group buttons. indicatorLayout holds one dot per page: the first
 * pageCount dots belong to the first group and the next groupSize dots to the second.
 * instantiateItem adds the stored page to the pager and returns it as the key, so isViewFromObject
 * is an identity check, and currentPage carries the previous selection between calls.
 */
package com.drarotix.qun.adapter;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.List;

public class EmoGifViewPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener{
	private List<LinearLayout> pages;
	private int pageCount, groupSize, currentPage;
	private LinearLayout indicatorLayout;
	private RelativeLayout prevButton, nextButton;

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
		// Groups switch only on boundary pages; e.g. pageCount 3 and groupSize 2: positions 0 and
		// 2 show dots 0-2 and hide 3-4, position 3 does the reverse, and positions 1 and 4 change
		// only the enabled dot.
		if(position == 0 || position == pageCount - 1){
			for(int i = 0; i < pageCount; i++){
				indicatorLayout.getChildAt(i).setVisibility(View.VISIBLE);
			}
			for(int i = pageCount; i < pageCount + groupSize; i++){
				indicatorLayout.getChildAt(i).setVisibility(View.GONE);
			}
			// The first button is highlighted only on page 0 or when the previous page was the
			// second group's first page.
			if(position == 0 || currentPage == pageCount){
				if(prevButton != null){
					prevButton.setSelected(true);
				}
				if(nextButton != null){
					nextButton.setSelected(false);
				}
			}
		}else if(position == pageCount){
			for(int i = 0; i < pageCount; i++){
				indicatorLayout.getChildAt(i).setVisibility(View.GONE);
			}
			for(int i = pageCount; i < pageCount + groupSize; i++){
				indicatorLayout.getChildAt(i).setVisibility(View.VISIBLE);
			}
			if(prevButton != null){
				prevButton.setSelected(false);
			}
			if(nextButton != null){
				nextButton.setSelected(true);
			}
		}
		// The new dot is enabled before the previous one is disabled, then currentPage records
		// this position for the next change.
		indicatorLayout.getChildAt(position).setEnabled(true);
		indicatorLayout.getChildAt(currentPage).setEnabled(false);
		currentPage = position;
	}
}
