/*
 * Lays out RecyclerView items as a grid of cells whose positions are computed ahead of time in
 * content coordinates, and shows only the cells that overlap the scrolled viewport.
 * onLayoutChildren calls fillLayout, which resets state and posts layoutItems to the main looper.
 * That pass measures the first view of each uncached view type and builds one Rect per adapter
 * position in itemRects. It then derives the content size and attaches the cells in view.
 * Scrolling moves horizontalOffset or verticalOffset, repositions children that stay visible,
 * attaches cells that come into view and recycles those that leave, so it relies on itemRects,
 * itemAttached and the offsets filled by the layout pass.
 */
package com.prirotix.formlayoutmanager;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.prirotix.formlayoutmanager.entity.ItemViewSize;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 表格布局管理器，使用RecyclerView的功能显示表格数据。
 * </p>
 * <p>
 * 不同类型的item可以有不同的尺寸，但要么宽度都一样，要么高度都一样，不能同时宽高都不同。
 * </p>
 */
public final class FormLayoutManager extends RecyclerView.LayoutManager {

	/**
	 * Current scroll position in pixels from the content origin; subtracted from each item Rect
	 * whenever a child is laid out.
	 */
	protected int horizontalOffset;
	protected int verticalOffset;
	/**
	 * Total scrollable content size, never smaller than the padded viewport; reported as the
	 * scroll range and used to clamp scrolling.
	 */
	private int contentWidth;
	private int contentHeight;
	/**
	 * Stored by fillLayout so the posted layout pass, which takes no arguments, can fetch views.
	 */
	private RecyclerView.Recycler recycler;
	private int columnCount;
	private int rowCount;
	/**
	 * Maps a view type (Integer) to the ItemViewSize measured for its first view, with fields a
	 * and b read as width and height. fillLayout does not clear it, so later passes reuse these
	 * sizes without measuring again.
	 */
	private Map sizeCache = new HashMap();
	/**
	 * Row and column of the last Rect placed by computeItemRect; fillLayout resets them to 0
	 * before each pass.
	 */
	private int lastColumn;
	private int lastRow;
	private boolean useColumnCount = true;
	/**
	 * One Rect per adapter position, in content coordinates with the first cell at (0,0); the list
	 * index equals the adapter position.
	 */
	private List itemRects = new ArrayList();
	/**
	 * Parallel to itemRects: whether the view at that position is marked attached, checked by the
	 * attach methods so a view is not added twice.
	 */
	private List itemAttached = new ArrayList();
	/**
	 * Bound to the main looper, so the posted layout pass runs on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Starts at 0 and becomes LAYOUT_HEIGHT or LAYOUT_WIDTH once a second size shows up in
	 * checkItemSizeConsistency; it is not reset between passes.
	 */
	private int layoutMode;
	/**
	 * Item count seen by the last full layout; onLayoutChildren compares it with the current count
	 * to choose between rebuilding and rebinding.
	 */
	protected int cachedItemCount;
	private RecyclerView recyclerView;
	private boolean verticalScrollEnabled = true;
	private boolean horizontalScrollEnabled = true;
	/**
	 * Posted by fillLayout, so measuring and placement run in a later main-looper message, after
	 * onLayoutChildren has returned.
	 */
	private Runnable layoutRunnable = new Runnable() {
		@Override
		public void run() {
			// Any exception, including the size-mismatch RuntimeException from
			// checkItemSizeConsistency, ends this pass and is rethrown.
			try {
				layoutItems();
			} catch (Exception e) {
				// 布局失败时抛出
				throw e;
			}
		}
	};

	public @interface StartShowType{}

	/**
	 * 对齐方式标记位，每一位表示一个对齐方向。
	 */
	private int alignFlags;
	private static final int ALIGN_RIGHT = 2;
	private static final int ALIGN_BOTTOM = 4;
	/**
	 * When ALIGN_RIGHT or ALIGN_BOTTOM is set, layoutItems fills these once with the largest
	 * offset; 0 means not yet set.
	 */
	protected int initialHorizontalOffset;
	protected int initialVerticalOffset;

	/**
	 * 设置使用行数还是列数作为布局依据。
	 * @param useColumnCount 是否使用列数作为布局标准
	 */
	public FormLayoutManager(boolean useColumnCount, int columnCount, RecyclerView recyclerView) {
		// The int argument is a column count in column mode and a row count otherwise; in row mode
		// it must be nonzero because computeColumnCount divides by it.
		this.useColumnCount = useColumnCount;
		if(useColumnCount) this.columnCount = columnCount;
		else rowCount = columnCount;
		this.recyclerView = recyclerView;
	}
	/**
	 * 按列数进行布局。
	 *
	 * @param columnCount 每行的列数。
	 */
	public FormLayoutManager(int columnCount, RecyclerView recyclerView) {
		this(true, columnCount, recyclerView);
	}

	/**
	 * Row mode derives the column count from the current item count, which is why fillLayout
	 * recomputes it on every pass.
	 */
	private int computeColumnCount() {
		if (useColumnCount) {
			return columnCount;
		} else {
			// Rounded-up division, so rowCount must be nonzero. For example, 10 items over 3 rows
			// gives 4 columns.
			return (getItemCount() + rowCount - 1) / rowCount;
		}
	}

	private int getAvailableWidth() {
		return getWidth() - getPaddingLeft() - getPaddingRight();
	}

	private int getAvailableHeight() {
		return getHeight() - getPaddingBottom() - getPaddingTop();
	}

	/**
	 * Places a cell relative to the Rect added last, so calls must follow adapter order with
	 * lastRow and lastColumn reset first. A new row starts at x=0 below the previous cell's
	 * bottom. A new column starts at the previous cell's right edge and keeps its top and bottom.
	 * Example with 100x50 cells and 3 columns: position 0 is (0,0,100,50), position 1 is
	 * (100,0,200,50), and position 3 starts a row at (0,50,100,100).
	 */
	private Rect computeItemRect(int row, int column, int measuredWidth, int measuredHeight) {
		int left = 0;

		int top = 0;

		int right = 0;

		int bottom = 0;

		int size = itemRects.size();
		if (size > 0) {
			Rect prvRect = (Rect) itemRects.get(itemRects.size() - 1);
			if (lastRow != row) {
				left = 0;
				top = prvRect.bottom;
				lastRow = row;
				lastColumn = column;
				right = measuredWidth;
				bottom = prvRect.bottom + measuredHeight;
			} else if (lastColumn != column) {
				left = prvRect.right;
				top = prvRect.top;
				right = prvRect.right + measuredWidth;
				bottom = prvRect.bottom;
				lastRow = row;
				lastColumn = column;
			} else {
				right = measuredWidth;
				bottom = measuredHeight;
			}
		} else {
			right = measuredWidth;
			bottom = measuredHeight;
		}

		return new Rect(left, top, right, bottom);
	}

	/**
	 * Viewport in content coordinates: the padded area shifted by the current offsets, tested
	 * against itemRects to decide what is visible.
	 */
	private Rect getVisibleRect() {
		return new Rect(getPaddingLeft() + horizontalOffset, getPaddingTop() + verticalOffset, getWidth() - getPaddingRight() + horizontalOffset, getHeight() - getPaddingBottom() + verticalOffset);
	}

	private void fillLayout(RecyclerView.Recycler recycler) {
		this.recycler = recycler;
		// With no items, all children are scrapped and no layout pass is posted.
		if (getItemCount() == 0) {
			detachAndScrapAttachedViews(recycler);
			Message message = handler.obtainMessage(100);
			handler.handleMessage(message);
			return;
		}

		if (!useColumnCount) {
			columnCount = computeColumnCount();
		}
		// Both lists are rebuilt by layoutItems, which appends to them in adapter order.
		itemAttached.clear();
		itemRects.clear();
		detachAndScrapAttachedViews(recycler);

		// computeItemRect compares against these values, so they must start at the first cell.
		lastColumn = 0;
		lastRow = 0;

		// Removing any pending run first means several layout requests made before the looper runs
		// lead to a single pass.
		handler.removeCallbacks(layoutRunnable);
		handler.post(layoutRunnable);
	}

	/**
	 * Adds the view for pos only if its Rect overlaps the current viewport and it is not already
	 * marked attached. atFirst inserts it at child index 0, so a backward scroll keeps children
	 * ordered by position. The view is placed at its Rect minus both offsets.
	 */
	private void attachHorizontalItem(int pos, RecyclerView.Recycler recycler, boolean atFirst) {
		Rect visibleRect = getVisibleRect();
		Rect itemRect = (Rect) itemRects.get(pos);
		if (!Rect.intersects(visibleRect, itemRect) || (Boolean) itemAttached.get(pos)) return;

		View itemView = recycler.getViewForPosition(pos);
		if (atFirst) {
			addView(itemView, 0);
		} else {
			addView(itemView);
		}
		measureChildWithMargins(itemView, 0, 0);
		layoutDecorated(itemView,
				itemRect.left - horizontalOffset, itemRect.top - verticalOffset, itemRect.right - horizontalOffset, itemRect.bottom - verticalOffset);
		itemAttached.set(pos, true);
	}

	/**
	 * Same steps as attachHorizontalItem; called from vertical scrolling.
	 */
	private void attachVerticalItem(int pos, RecyclerView.Recycler recycler, boolean atFirst) {
		Rect visibleRect = getVisibleRect();
		Rect itemRect = (Rect) itemRects.get(pos);
		if (!Rect.intersects(visibleRect, itemRect) || (Boolean) itemAttached.get(pos)) return;

		View itemView = recycler.getViewForPosition(pos);
		if (atFirst) {
			addView(itemView, 0);
		} else {
			addView(itemView);
		}
		measureChildWithMargins(itemView, 0, 0);
		layoutDecorated(itemView,
				itemRect.left - horizontalOffset, itemRect.top - verticalOffset, itemRect.right - horizontalOffset, itemRect.bottom - verticalOffset);
		itemAttached.set(pos, true);
	}

	/**
	 * Compares a newly measured size with one cached size, the first that the map's iterator
	 * yields. A width mismatch fixes the mode to LAYOUT_HEIGHT and a height mismatch fixes it to
	 * LAYOUT_WIDTH; a mismatch against a mode already fixed throws. Example: cached 100x50, then
	 * 120x50 sets LAYOUT_HEIGHT; a later 100x60 differs in height under LAYOUT_HEIGHT and throws.
	 * A size that differs in both dimensions throws at once.
	 */
	private void checkItemSizeConsistency(int measuredWidth, int measuredHeight) {
		// With nothing cached, the first measured size becomes the reference and needs no check.
		if (sizeCache.size() <= 0) return;

		int width = 0;
		int height = 0;
		Iterator iterator = sizeCache.values().iterator();
		if (iterator.hasNext()) {
			ItemViewSize viewSize = (ItemViewSize) iterator.next();
			width = viewSize.a;
			height = viewSize.b;
		}
		if (width != measuredWidth) {
			if (layoutMode == LAYOUT_WIDTH) {
				throw new RuntimeException("\u591a\u7c7b\u578b\u8868\u683citem\u7684\u6839\u5e03\u5c40\u8981\u4e48\u5bbd\u90fd\u8981\u4e00\u6837\uff0c\u8981\u4e48\u9ad8\u90fd\u8981\u4e00\u6837\uff0c\u4e0d\u80fd\u540c\u65f6\u5b58\u5728\u5bbd\u9ad8\u90fd\u8ddf\u5176\u4ed6item\u4e0d\u540c\u7684\u5e03\u5c40\u3002");
			}
			layoutMode = LAYOUT_HEIGHT;
		}
		if (height != measuredHeight) {
			if (layoutMode == LAYOUT_HEIGHT) {
				throw new RuntimeException("\u591a\u7c7b\u578b\u8868\u683citem\u7684\u6839\u5e03\u5c40\u8981\u4e48\u5bbd\u90fd\u8981\u4e00\u6837\uff0c\u8981\u4e48\u9ad8\u90fd\u8981\u4e00\u6837\uff0c\u4e0d\u80fd\u540c\u65f6\u5b58\u5728\u5bbd\u9ad8\u90fd\u8ddf\u5176\u4ed6item\u4e0d\u540c\u7684\u5e03\u5c40\u3002");
			}
			layoutMode = LAYOUT_WIDTH;
		}
	}

	// 测量所有item并计算位置，然后填充可见区域
	private void layoutItems() {
		// Every position's view is fetched to read its view type, but only the first view of each
		// uncached type is measured; other positions reuse the cached size.
		for (int i = 0; i < getItemCount(); i++) {
			int row = i / columnCount;//行号
			int column = i % columnCount;//列号
			View itemView = recycler.getViewForPosition(i);
			Integer viewType = getItemViewType(itemView);
			int measuredWidth = 0;
			int measuredHeight = 0;
			if (sizeCache.containsKey(viewType)) {
				measuredWidth = ((ItemViewSize) sizeCache.get(viewType)).a;
				measuredHeight = ((ItemViewSize) sizeCache.get(viewType)).b;
			} else {
				measureChildWithMargins(itemView, 0, 0);

				measuredWidth = getDecoratedMeasuredWidth(itemView);
				measuredHeight = getDecoratedMeasuredHeight(itemView);
				checkItemSizeConsistency(measuredWidth, measuredHeight);
				ItemViewSize viewSize = new ItemViewSize(measuredWidth, measuredHeight);
				sizeCache.put(viewType, viewSize);

			}
			// Appended in order, so itemRects.get(i) is the Rect for position i.
			Rect rect = computeItemRect(row, column, measuredWidth, measuredHeight);
			itemRects.add(rect);
			itemAttached.add(false);
		}

		// Needs at least one rect. fillLayout posts this pass only after getItemCount() was nonzero.
		Rect lastItemRect = (Rect) itemRects.get(itemRects.size() - 1);
		// Content size comes from the last cell's far corner and is never smaller than the
		// viewport, so the largest offset used by the scroll clamps is never negative.
		contentWidth = Math.max(lastItemRect.right, getAvailableWidth());
		contentHeight = Math.max(lastItemRect.bottom, getAvailableHeight());

		//右对齐或底部对齐时，在初始偏移还为0时将其设为最大偏移。
		if((alignFlags & ALIGN_RIGHT) > 0 && initialHorizontalOffset == 0) {
			// Example: content 1500 wide in a 1000-wide viewport gives a starting offset of 500,
			// which shows the right edge.
			horizontalOffset = initialHorizontalOffset = contentWidth - getAvailableWidth();
		}

		if((alignFlags & ALIGN_BOTTOM) > 0 && initialVerticalOffset == 0) {
			verticalOffset = initialVerticalOffset = contentHeight - getAvailableHeight();
		}

		int itemRow = 0;//初始行号
		int itemColumn = 0;//初始列号
		// Finds the first position in adapter order whose Rect overlaps the viewport; its row and
		// column start the fill below. If none overlaps, the fill starts at row 0, column 0.
		for (int i = 0; i < getItemCount(); i++) {
			int row = i / columnCount;//行号
			int column = i % columnCount;//列号
			Rect itemRect = (Rect) itemRects.get(i);
			if (Rect.intersects(getVisibleRect(), itemRect)) {
				itemRow = row;
				itemColumn = column;
				break;
			}

		}

		int minItemHeight = 0;
		int minItemWidth = 0;
		// Smallest cached width and height, taken separately, with the first entry seeding both;
		// they bound how many rows and columns can fit on screen.
		for (Iterator iterator = sizeCache.values().iterator();
		     iterator.hasNext();
		) {
			ItemViewSize itemViewSize = (ItemViewSize) iterator.next();
			if (minItemWidth == 0) {
				minItemWidth = itemViewSize.a;
				minItemHeight = itemViewSize.b;
				continue;
			}
			if (itemViewSize.a < minItemWidth) {
				minItemWidth = itemViewSize.a;
			}
			if (itemViewSize.b < minItemHeight) {
				minItemHeight = itemViewSize.b;
			}
		}

		// One extra row and one extra column cover cells cut by both edges of the viewport.
		// Example: a 1000-pixel viewport with 50-pixel minimum rows gives ceil(20)+1 = 21 rows to
		// try.
		int visibleRowCount = (int) Math.ceil(getAvailableHeight() * 1f / minItemHeight) + 1;
		int visibleColumnCount = (int) Math.ceil(getAvailableWidth() * 1f / minItemWidth) + 1;
		for (int i = itemRow; i < visibleRowCount + itemRow; i++) {
			boolean fillEnd = false;
			// Walks at most visibleColumnCount columns from the starting column and never past the
			// last column. Once a position lies past the last item, the whole fill stops. Only
			// cells that overlap the viewport get a view.
			for (int j = itemColumn; j < visibleColumnCount + itemColumn && j < columnCount; j++) {
				int adapterPosition = i * columnCount + j;
				if (adapterPosition >= itemRects.size()) {
					fillEnd = true;
					break;
				}
				Rect itemRect = (Rect) itemRects.get(adapterPosition);
				if (Rect.intersects(getVisibleRect(), itemRect)) {
					View itemView = recycler.getViewForPosition(adapterPosition);
					addView(itemView);
					measureChildWithMargins(itemView, 0, 0);
					layoutDecorated(itemView,
							itemRect.left - horizontalOffset, itemRect.top - verticalOffset, itemRect.right - horizontalOffset, itemRect.bottom - verticalOffset);
				}
			}
			if (fillEnd) break;

		}
		Message message = handler.obtainMessage(100);
		handler.handleMessage(message);
	}

	@Override
	public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
		// A changed item count forces a full rebuild by zeroing the cached count.
		if(cachedItemCount != getItemCount()) {
			cachedItemCount = 0;
		}
		// Full layout runs on the first call, after a count change, or when no RecyclerView was
		// given. Otherwise only the attached views are rebound in place through the adapter's
		// onBindViewHolder, keeping positions and offsets.
		if(cachedItemCount == 0 || recyclerView == null) {
			cachedItemCount = getItemCount();
			fillLayout(recycler);
		} else {
			//item数量未变时只重新绑定已附着的view
			for(int i = 0; i < getChildCount(); i++) {
				View view = getChildAt(i);
				int adapterPosition = getPosition(view);
				recyclerView.getAdapter().onBindViewHolder(recyclerView.getChildViewHolder(view), adapterPosition);
			}
		}

	}

	/**
	 * 设置是否启用横向滚动功能。
	 *
	 * @param hScrollEnabled 是否启用横向滚动功能。
	 */
	public void setHorizontalScrollEnabled(boolean hScrollEnabled) {
		this.horizontalScrollEnabled = hScrollEnabled;
	}

	/**
	 * 设置是否启用纵向滚动功能。
	 *
	 * @param vScrollEnabled 是否启用纵向滚动功能。
	 */
	public void setVerticalScrollEnabled(boolean vScrollEnabled) {
		this.verticalScrollEnabled = vScrollEnabled;
	}

	/**
	 * These flags only decide whether RecyclerView scrolls along that axis; offsets and layout are
	 * left as they are.
	 */
	@Override
	public boolean canScrollHorizontally() {
		return horizontalScrollEnabled;
	}

	@Override
	public boolean canScrollVertically() {
		return verticalScrollEnabled;
	}

	/**
	 * Extent, offset and range let RecyclerView size its scrollbars: viewport width, current
	 * offset and total content width.
	 */
	@Override
	public int computeHorizontalScrollExtent(RecyclerView.State state) {
		return getAvailableWidth();
	}

	@Override
	public int computeHorizontalScrollOffset(RecyclerView.State state) {
		return horizontalOffset;
	}

	@Override
	public int computeHorizontalScrollRange(RecyclerView.State state) {
		return contentWidth;
	}

	@Override
	public int computeVerticalScrollExtent(RecyclerView.State state) {
		return getAvailableHeight();
	}

	@Override
	public int computeVerticalScrollOffset(RecyclerView.State state) {
		return verticalOffset;
	}

	@Override
	public int computeVerticalScrollRange(RecyclerView.State state) {
		return contentHeight;
	}

	// 宽度不一致时所有item高度必须相同
	private static final int LAYOUT_HEIGHT = 1;
	// 高度不一致时所有item宽度必须相同
	private static final int LAYOUT_WIDTH = 2;

	@Override
	public RecyclerView.LayoutParams generateDefaultLayoutParams() {
		return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	/**
	 * Returns the distance actually scrolled after the offset is clamped to the range from 0 to
	 * contentWidth minus the viewport width. With no children it returns dx unchanged and moves
	 * nothing. Example: offset 480, content 1500, viewport 1000 and dx 50 give dx 20 and offset
	 * 500.
	 */
	@Override
	public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if(getChildCount() <= 0) return dx;
		if(horizontalOffset + dx < 0) {
			dx = -horizontalOffset;
		} else if(horizontalOffset + dx > contentWidth - getAvailableWidth()) {
			dx = contentWidth - getAvailableWidth() - horizontalOffset;
		}
		horizontalOffset += dx;
		Rect visibleRect = getVisibleRect();
		List detachedPositions = new ArrayList();
		List detachedViews = new ArrayList();
		// Off-screen children are only collected here. They are removed after the attach loops, so
		// getChildAt(0) and getChildAt(getChildCount() - 1) still give the first and last positions from before this scroll.
		for(int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			int adapterPosition = getPosition(child);
			Rect rect = (Rect) itemRects.get(adapterPosition);

			if(!Rect.intersects(rect, visibleRect)) {
				detachedPositions.add(adapterPosition);
				detachedViews.add(child);
			} else {
				// Children still in view move to their new position and are marked attached, so
				// the attach loops below skip them.
				layoutDecorated(child,
						rect.left - horizontalOffset, rect.top - verticalOffset, rect.right - horizontalOffset, rect.bottom - verticalOffset);
				itemAttached.set(adapterPosition, true);
			}
		}

		View child = getChildAt(getChildCount() - 1);
		int firstItemPositon = getPosition(getChildAt(0));
		int lastItemPositon = getPosition(child);
		// Scrolling forward walks positions from the first child to the end and appends views;
		// scrolling backward walks from the last child down to 0 and inserts at index 0. Only
		// positions that overlap and are not yet attached get a view.
		if(dx >= 0) {
			for(int i = firstItemPositon; i < getItemCount(); i++) {
				attachHorizontalItem(i, recycler, false);
			}
		} else {
			for(int i = lastItemPositon; i >= 0; i--) {
				attachHorizontalItem(i, recycler, true);
			}
		}

		// Off-screen views are recycled only now and their flags cleared, so a later scroll can
		// attach those positions again.
		for(int i = 0; i < detachedViews.size(); i++) {
			removeAndRecycleView((View) detachedViews.get(i), recycler);
			itemAttached.set((Integer) detachedPositions.get(i), false);
		}

		return dx;
	}

	/**
	 * Clamps verticalOffset to the range from 0 to contentHeight minus the viewport height and
	 * returns the distance applied, as the horizontal method does.
	 */
	@Override
	public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
		if(getChildCount() <= 0) return dy;
		if(verticalOffset + dy < 0) {
			dy = -verticalOffset;
		} else if(verticalOffset + dy > contentHeight - getAvailableHeight()) {
			dy = contentHeight - getAvailableHeight() - verticalOffset;
		}
		verticalOffset += dy;
		Rect visibleRect = getVisibleRect();
		List detachedPositions = new ArrayList();
		List detachedViews = new ArrayList();
		// Children that left the viewport are only collected here, so getChildAt(0) and the last
		// child still give the positions from before the scroll when the attach loops start.
		for(int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			int adapterPosition = getPosition(child);
			Rect rect = (Rect) itemRects.get(adapterPosition);
			if(!Rect.intersects(rect, visibleRect)) {
				detachedPositions.add(adapterPosition);
				detachedViews.add(child);
			} else {
				layoutDecorated(child,
						rect.left - horizontalOffset, rect.top - verticalOffset, rect.right - horizontalOffset, rect.bottom - verticalOffset);
				itemAttached.set(adapterPosition, true);
			}
		}
		View child = getChildAt(getChildCount() - 1);
		int firstItemPositon = getPosition(getChildAt(0));
		int lastItemPositon = getPosition(child);
		// attachVerticalItem skips positions that are already attached or still outside the
		// viewport.
		if(dy >= 0) {
			for(int i = firstItemPositon; i < getItemCount(); i++) {
				attachVerticalItem(i, recycler, false);
			}
		} else {
			for(int i = lastItemPositon; i >= 0; i--) {
				attachVerticalItem(i, recycler, true);
			}
		}

		for(int i = 0; i < detachedViews.size(); i++) {
			removeAndRecycleView((View) detachedViews.get(i), recycler);
			itemAttached.set((Integer) detachedPositions.get(i), false);
		}

		return dy;
	}
}
