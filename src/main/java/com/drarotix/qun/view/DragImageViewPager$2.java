package com.drarotix.qun.view;

import android.view.View;

class DragImageViewPager$2 implements View.OnLongClickListener {
		DragImageViewPager pager;

		@Override
		public boolean onLongClick(View v) {
			// Returns true only when a listener handled the long press, so otherwise the event
			// passes on.
			if (DragImageViewPager.getLongPressListener(pager) != null) {
				DragImageViewPager.getLongPressListener(pager).onLongPress();
				return true;
			}
			return false;
		}
	}
