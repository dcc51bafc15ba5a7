/*
 * Records, for each setting-row child, the child indexes of its neighbours, so that a pressed row
 * can find the separator line of the row above it. After XML inflation, applyLineStyles walks the
 * children and registerItem stores [previous, self, next] under the row's itemKey in the public
 * itemGroups map, which ItemForSetPageRelativeLayout reads during touch handling. Each constructor
 * loads the line-style array from resources first. On attach, it also paints its parent's
 * background.
 */
package com.drarotix.qun.view.common.itemview;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.lava;

import java.util.HashMap;

public final class ItemForSetPageContainerRelativeLayout extends RelativeLayout{
	
	/*保存所有需要高亮显示线条的ItemForSetPageRelativeLayout*/
	public HashMap<String, Integer[]> itemGroups = new HashMap<String, Integer[]>();
	
	/*lineStyles为用来定义线条的分割样式，其长度应为6*/
	private int[] lineStyles;
	
	/**
	 * Every constructor loads lineStyles before inflation can finish and call applyLineStyles.
	 */
	public ItemForSetPageContainerRelativeLayout(Context context) {
		super(context);
		
		initLineStyles();
	}

	public ItemForSetPageContainerRelativeLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
		
		initLineStyles();
	}

	public ItemForSetPageContainerRelativeLayout(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		initLineStyles();
	}
	
	private void initLineStyles() {
		// In the layout editor no resources are read, lineStyles stays null and no rows are
		// registered.
		if (!isInEditMode()) {
			Resources res = this.getResources();
			lineStyles = res.getIntArray(
					R.array.set_pages_line_style);
		}
	}
	
	/**
	 * Indexes are child positions, and -1 means no neighbour. One child gets [-1,0,-1]. Two
	 * children get [-1,0,1] and [0,1,-1]. With n of three or more, the first child gets [-1,0,-1],
	 * a middle child i gets [i-1,i,i+1], and the last gets [n-2,n-1,-1]. For n = 4 these are
	 * [0,1,2], [1,2,3] and [2,3,-1]. Children of other types are skipped but still take up their
	 * positions.
	 */
	private void applyLineStyles() {
		final int childCount = this.getChildCount();
		// Only logs; a null array returns early below, and at least
		// 6 entries are needed once there are three children.
		if (lineStyles == null 
				|| lineStyles.length <= 0 
				|| lineStyles.length > 6) {
			/*wrong style*/
			lava.d("com.drarotix.qun", "wrong lineStyle in ItemForSetPageContainerRelativeLayout");
		}
		if (lineStyles == null) {
			return;
		}
		
		if (childCount > 0) {
			if (childCount == 1) {
				/*当前容器内只有一个子元素，因此其对应的线条分割样式为lineStyles[0]*/
				View obj = this.getChildAt(0);
				if (obj instanceof ItemForSetPageRelativeLayout) {
					ItemForSetPageRelativeLayout item = (ItemForSetPageRelativeLayout)obj;
					registerItem(item, lineStyles[0], -1, 0, -1);
				}
			} else if (childCount == 2) {
				/*当前容器内有两个子元素*/
				View obj = this.getChildAt(0);
				if (obj instanceof ItemForSetPageRelativeLayout) {
					ItemForSetPageRelativeLayout item = (ItemForSetPageRelativeLayout)obj;
					registerItem(item, lineStyles[1], -1, 0, 1);
				}
				
				obj = this.getChildAt(1);
				if (obj instanceof ItemForSetPageRelativeLayout) {
					ItemForSetPageRelativeLayout item = (ItemForSetPageRelativeLayout)obj;
					registerItem(item, lineStyles[2], 0, 1, -1);
				}
			} else {
				/*当前容器内有三个及以上的子元素*/
				View obj = this.getChildAt(0);
				if (obj instanceof ItemForSetPageRelativeLayout) {
					ItemForSetPageRelativeLayout item = (ItemForSetPageRelativeLayout)obj;
					registerItem(item, lineStyles[3], -1, 0, -1);
				}
				
				View item;
				for (int i = 1; i < (childCount - 1); i++) {
					obj = this.getChildAt(i);
					if (obj instanceof ItemForSetPageRelativeLayout) {
						item = obj;
						ItemForSetPageRelativeLayout tmpItem = (ItemForSetPageRelativeLayout)item;
						
						// The loop stops before the last child, so this always gives i + 1.
						int nextItem = i + 1 <= (childCount - 1) ? (i + 1) : -1;
						registerItem(tmpItem, lineStyles[4], i - 1, i, nextItem);
					}
				}
				
				if (childCount - 1 > 0) {
					obj = this.getChildAt(childCount - 1);
					if (obj instanceof ItemForSetPageRelativeLayout) {
						item = obj;
						ItemForSetPageRelativeLayout tmpItem = (ItemForSetPageRelativeLayout)item;
						
						registerItem(tmpItem, lineStyles[5], childCount - 2, childCount - 1, -1);
					}
				}
			}
		}
	}
	
	/**
	 * A second row with the same itemKey replaces the first entry. Rows built without attributes
	 * all share the null key, which HashMap accepts.
	 */
	private void registerItem(ItemForSetPageRelativeLayout item, int lineStyle, 
			int pre, int me, int next) {
		Integer[] values = {pre, me, next};	//!注意，顺序不要改动，否则会出现问题！
		
		/*保存item的前一项、自身和后一项的索引*/
		itemGroups.put(item.itemKey, values);
	}
	
	/**
	 * Runs once after the XML children exist, so children added later in code are never
	 * registered.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		applyLineStyles();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		
		// Only the direct parent is painted, and only when it is a ViewGroup.
		if (getParent() instanceof ViewGroup) {
			ViewGroup grandpa = (ViewGroup)getParent();
			grandpa.setBackgroundColor(getResources().getColor(R.color.gray_f8));
		}
	}
}
