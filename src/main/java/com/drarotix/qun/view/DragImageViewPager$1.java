package com.drarotix.qun.view;

import android.view.View;

class DragImageViewPager$1 implements View.OnClickListener {
		DragImageViewPager pager;

		@Override
		public void onClick(View arg0) {
			// Does nothing when no single-tap listener has been set.
			if (DragImageViewPager.getSingleTapListener(pager) != null) {
				DragImageViewPager.getSingleTapListener(pager).onSingleTapConfirm();
			}
		}
	}
