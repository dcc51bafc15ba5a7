/*
 * Supplies a ViewPager with exactly four pages. Each page is inflated the first time it is asked
 * for and then cached in mListViews, so instantiateItem and destroyItem keep attaching and
 * detaching the same view. Pages 0 and 3 use the voice layout, and pages 1 and 2 use the camera
 * layout.
 */
package com.drarotix.qun.adapter;

import android.app.Activity;
import android.content.Context;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;

import java.util.ArrayList;

public class FastNotePagerAdapter extends PagerAdapter {

	private LayoutInflater mInflater;
	private ArrayList<View> mListViews;

	public FastNotePagerAdapter(Activity act) {
		mInflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Filled with one null per page, because getView stores pages with set(position), and set
		// throws on an index the list does not yet have.
		mListViews = new ArrayList<View>();
		for (int i = 0; i < getCount(); i++) {
			mListViews.add(null);
		}
	}

	@Override
	public int getCount() {
		return 4;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == (View) object;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View v = getView(position);
		((ViewGroup) container).addView(v);
		return v;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewGroup) container).removeView(getView(position));
	}

	public View getView(int position) {
		View v = null;
		try {
			v = mListViews.get(position);
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		// A null slot means the page was never built. Once inflated, it stays cached for the
		// adapter's lifetime.
		if (v == null) {
			int rid = R.layout.fastnote_vp_carmera;
			switch (position) {
			case 0:
				rid = R.layout.fastnote_vp_voice_page;
				break;

			case 1:
			case 2:
				rid = R.layout.fastnote_vp_carmera;
				break;

			case 3:
				rid = R.layout.fastnote_vp_voice_page;
				break;
			}
			v = mInflater.inflate(rid, null);
			mListViews.set(position, v);
		}
		return v;
	}
}
