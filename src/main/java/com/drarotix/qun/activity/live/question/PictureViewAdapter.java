/*
 * A ViewPager adapter that shows each ImageInfo in a zoomable SketchImageView loaded by Glide,
 * with a progress dialog per loading page. For each item the URL is big, else medium, else small.
 * Views detached in destroyItem are kept in recycledViews and reused once they have no parent. The
 * dialogs map lets destroyItem close the dialog of a page that is still loading. POSITION_NONE
 * makes notifyDataSetChanged rebuild every page, which is how DrawingCorrectPreviewActivity shows
 * a corrected picture.
 */
package com.drarotix.qun.activity.live.question;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.utils.XnwProgressDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

/**
 * 图片预览的适配器
 */
public class PictureViewAdapter extends PagerAdapter {

	/**
	 * A weak reference so the adapter does not keep the activity alive.
	 */
	private WeakReference<Activity> activityRef;
	private List<ImageInfo> images;
	/**
	 * Filled only by destroyItem, and each view is added once.
	 */
	LinkedList<SketchImageView> recycledViews = new LinkedList<SketchImageView>();
	HashMap<SketchImageView, XnwProgressDialog> dialogs = new HashMap<SketchImageView, XnwProgressDialog>();

	public PictureViewAdapter(ArrayList<ImageInfo> images, Activity activity) {
		super();
		this.images = images;
		this.activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		SketchImageView view = null;
		try {
			final ImageInfo image = images.get(position);
			int count = recycledViews.size();
			for (int i = 0; i < count; i++) {
				// Only a view with no parent is reused, so one still shown by the pager is never
				// taken twice.
				if (recycledViews.get(i).getParent() == null) {
					view = recycledViews.get(i);
					break;
				}
			}
			if (view == null) {
				view = new SketchImageView(activityRef.get());
				view.setZoomEnabled(true);
			}
			container.addView(view);

			// The URL falls back from big to medium to small; an item whose big URL is empty but
			// whose medium URL is set loads the medium picture.
			String url = TextUtils.isEmpty(image.getBig())? TextUtils.isEmpty(image.getMedium())? image.getSmall(): image.getMedium():image.getBig();
			final XnwProgressDialog dialog = new XnwProgressDialog(activityRef.get());
			dialog.show();
			dialogs.put(view, dialog);
			// Skipping the memory cache makes a rebuilt page fetch its picture again, and
			// thumbnail(0.5f) shows a half-size copy first.
			final RequestOptions opts = new RequestOptions().placeholder(com.drarotix.qun.R.color.transparent).skipMemoryCache(true).dontAnimate();
			Glide.with(activityRef.get()).load(url).thumbnail(0.5f).apply(opts).listener(new RequestListener<Drawable>() {
				@Override
				public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// Returning false lets Glide update the target itself.
					return false;
				}

				@Override
				public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					return false;
				}
			}).into(view);
		} catch (NullPointerException e) {
			//images为空时会抛出空指针异常
		}
		return view;
	}

	@Override
	public int getCount() {
		return images != null ? images.size() : 0;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		SketchImageView view = (SketchImageView) object;
		container.removeView(view);
		XnwProgressDialog dialog = dialogs.remove(view);
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// The contains check keeps a view from being listed twice when a page is destroyed again.
		if(!recycledViews.contains(view)){
			recycledViews.add(view);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Every page counts as changed, so notifyDataSetChanged destroys and recreates each one
		// with current data.
		return POSITION_NONE;
	}
}
