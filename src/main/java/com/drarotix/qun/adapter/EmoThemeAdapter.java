package com.drarotix.qun.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.EmoThemeUtil;

import java.util.List;

/**
 * Shows one page of theme icons, starting at offset and at most pageSize long.
 */
public class EmoThemeAdapter extends XnwBaseAdapter {
	private List<String> themeNames;
	private Context context;
	private static int itemHeight = 100;
	private int itemWidth, offset, pageSize, totalCount;

	/** Theme icons shown per page (one row). */
	private static final int PAGE_SIZE = 7;

	/**
	 * @param page which page of themeNames this grid shows; each page is one row of PAGE_SIZE
	 *             icons, each a seventh of the screen wide
	 */
	public EmoThemeAdapter(Context context, List<String> themeNames, int page) {
		this.context = context;
		this.themeNames = themeNames;
		this.pageSize = PAGE_SIZE;
		this.offset = page * PAGE_SIZE;
		this.totalCount = themeNames.size();
		this.itemWidth = context.getResources().getDisplayMetrics().widthPixels / PAGE_SIZE;
	}

	@Override
	public int getCount() {
		// E.g. 10 themes, offset 8, pageSize 8 gives 2 cells.
		// A page past the last theme is empty.
		int count = Math.max(0, themeNames.size() - offset);
		if(count >= pageSize){
			return pageSize;
		}else{
			return count;
		}
	}

	@Override
	public Object getItem(int position) {
		if(offset + position < totalCount){
			return themeNames.get(offset + position);
		}else{
			return "";
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView _item_icon = null;
		if(convertView == null){
			_item_icon = new ImageView(context);
			_item_icon.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
			_item_icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
			_item_icon.setPadding(1, 1, 1, 1);
		}else{
			_item_icon = (ImageView)convertView;
		}
		
		// Indexes themeNames directly, so offset + position must stay below its size.
		_item_icon.setImageDrawable(EmoThemeUtil.getThemeDrawable(context, themeNames.get(offset + position)));
		return _item_icon;
	}

	class AppItem {
	}
}
