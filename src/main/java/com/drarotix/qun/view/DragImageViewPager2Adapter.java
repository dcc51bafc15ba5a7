/*
 * Supplies ViewPager2 pages. The item count and each page's JSON come from a DataSource, every
 * page is a DragImagePageView, and per-position ImageData lives in a SparseArray that callers fill
 * with putImageData and that each holder reads when it is bound. currentHolder is the holder bound
 * most recently, which need not be the page on screen.
 */
package com.drarotix.qun.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.utils.CqObjectUtils;

import me.panpf.sketch.SketchImageView;

import org.json.JSONObject;

public final class DragImageViewPager2Adapter extends RecyclerView.Adapter<DragImageViewPager2Adapter.HorizontalVpViewHolder> {

	private final SparseArray imageDataArray = new SparseArray();
	private OnPageListener pageListener;
	private final DataSource dataSource;
	private HorizontalVpViewHolder currentHolder;

	public DragImageViewPager2Adapter(DataSource dataSource) {
		super();
		this.dataSource = dataSource;
	}

	@Override
	public int getItemCount() {
		return dataSource.getCount();
	}

	public void putImageData(int position, ImageData imageData) {
		imageDataArray.put(position, imageData);
	}

	public HorizontalVpViewHolder getCurrentHolder() {
		return currentHolder;
	}

	public ImageData getImageData(int position) {
		return (ImageData) imageDataArray.get(position, null);
	}

	/**
	 * A page counts as loaded when its ImageData says so. Failing that, it counts as loaded when
	 * the JSON's "big" url has a cached path or CqObjectUtils.isExtremeAspectImage accepts the
	 * JSON. Negative positions never count as loaded.
	 */
	public boolean isLoaded(int position, JSONObject json) {
		if (position < 0) {
			return false;
		}
		ImageData imageData = (ImageData) imageDataArray.get(position, null);
		if (imageData != null && imageData.loaded) {
			return true;
		}

		if (json != null) {
			return CacheImages.getCachedImagePath(json.optString("big")) != null || CqObjectUtils.isExtremeAspectImage(json);
		}
		return false;
	}

	@Override
	public void onBindViewHolder(HorizontalVpViewHolder holder, int position) {
		// Out-of-range positions are skipped and leave currentHolder unchanged. A null item sets
		// the holder to NO_POSITION, so its bound position matches no page.
		if (position >= 0 && position < dataSource.getCount()) {
			JSONObject json = dataSource.getItem(position);
			if (json != null) {
				holder.bind(position, json, imageDataArray);
			} else {
				holder.position = RecyclerView.NO_POSITION;
			}
			currentHolder = holder;
		}
	}

	public void setOnPageListener(OnPageListener l) {
		pageListener = l;
	}

	@Override
	public HorizontalVpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		DragImagePageView view = new DragImagePageView(parent.getContext());
		view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT));
		HorizontalVpViewHolder holder = new HorizontalVpViewHolder(view);
		// The listener is copied into each page when the page is created, so setOnPageListener
		// must be called before any pages are built.
		view.setOnPageListener(pageListener);
		return holder;
	}

	public interface DataSource {
		int getCount();

		JSONObject getItem(int position);
	}

	public static class HorizontalVpViewHolder extends RecyclerView.ViewHolder {
		private final DragImagePageView pageView;
		private int position;
		public boolean loaded;

		public HorizontalVpViewHolder(View itemView) {
			super(itemView);
			// The cast requires itemView to be a DragImagePageView, and the page view is also
			// stored as the view's tag.
			this.pageView = (DragImagePageView) itemView;
			pageView.bindViews();
			itemView.setTag(pageView);
		}

		public SketchImageView getImageView() {
			return pageView.getDisplayImageView();
		}

		public void bind(int position, JSONObject json, SparseArray imageDataArray) {
			this.position = position;
			pageView.bindPage(position, json, imageDataArray);
			// loaded is copied at bind time and does not follow later changes to the ImageData.
			ImageData imageData = (ImageData) imageDataArray.get(position, null);
			if (imageData != null) {
				loaded = imageData.loaded;
			} else {
				loaded = false;
			}
		}

		public int getBoundPosition() {
			return position;
		}
	}

	public static class ImageData {
		public boolean loaded;
		public boolean downloaded;
		public JSONObject json;
	}

	public interface OnPageListener {
		void onPageShown(View pageView, int position);
		void onPageHidden(View pageView, int position);
	}
}
