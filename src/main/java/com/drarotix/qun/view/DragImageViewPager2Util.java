/*
 * Finds the SketchImageView of the page a ViewPager2 is showing by reading its inner RecyclerView
 * through reflection on the private field named "j". A missing field, denied access or a null
 * along the way is caught and treated as not found.
 */
package com.drarotix.qun.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.lang.reflect.Field;

import me.panpf.sketch.SketchImageView;

public final class DragImageViewPager2Util {

	public static SketchImageView findCurrentImageView(ViewPager2 vp,
	                                                  DragImageViewPager2Adapter adapter) {
		SketchImageView sketchImageView = null;
		int currentPosition = vp.getCurrentItem();
		try {
			Field field = ViewPager2.class.getDeclaredField("j");
			field.setAccessible(true);
			Object object = field.get(vp);
			if (object instanceof RecyclerView) {
				RecyclerView recyclerView = (RecyclerView) object;
				// findViewByPosition returns null when the page is not laid out, and
				// getChildViewHolder then throws; the catch below ends the lookup.
				RecyclerView.ViewHolder current = recyclerView.getChildViewHolder(recyclerView.getLayoutManager().findViewByPosition(currentPosition));
				if (current instanceof DragImageViewPager2Adapter.HorizontalVpViewHolder) {
					DragImageViewPager2Adapter.HorizontalVpViewHolder viewHolder
							= (DragImageViewPager2Adapter.HorizontalVpViewHolder) current;
					sketchImageView = viewHolder.getImageView();
				}
			}
		} catch (NoSuchFieldException | IllegalAccessException | NullPointerException e) {
			// do nothing
		}
		// As a fallback, the adapter's last bound holder is used, but only when its bound position
		// equals the current item.
		if (sketchImageView == null) {
			DragImageViewPager2Adapter.HorizontalVpViewHolder currentHolder = adapter.getCurrentHolder();
			if (currentHolder != null && currentHolder.getBoundPosition() == vp.getCurrentItem()) {
				return currentHolder.getImageView();
			}
		}
		return sketchImageView;
	}

	public static SketchImageView getCurrentPageImageView(ViewPager2 vp) {
		int currentIndex = vp.getCurrentItem();
		try {
			Field field = ViewPager2.class.getDeclaredField("j");
			field.setAccessible(true);
			Object object = field.get(vp);
			if (object instanceof RecyclerView) {
				RecyclerView recyclerView = (RecyclerView) object;
				RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
				if (layoutManager == null) {
					return null;
				}
				View currentPage = layoutManager.findViewByPosition(currentIndex);
				if (currentPage == null) {
					return null;
				}

				// Returns the page's tag only when that tag is a SketchImageView, and null
				// otherwise.
				if (!(currentPage.getTag() instanceof SketchImageView)) {
					return null;
				}

				return (SketchImageView) currentPage.getTag();
			}
		} catch (NoSuchFieldException | IllegalAccessException | NullPointerException e) {
			// do nothing
		}
		return null;
	}
}
