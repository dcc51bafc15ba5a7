/*
 * Adds right and bottom gaps to each item of a RecyclerView that uses a GridLayoutManager or
 * StaggeredGridLayoutManager. getItemOffsets asks an IRowColumnJudge where the item sits and
 * starts from the item's offsets. It then trims them by orientation and applies fullEdges and then
 * keepEdges, so later steps override earlier ones. Offsets come from the fixed pixel fields unless
 * OffsetsCreator entries exist.
 */
package com.drarotix.qun.activity.filemanager.view;

import android.graphics.Rect;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.IntDef;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class GridOffsetsItemDecoration extends RecyclerView.ItemDecoration {

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({StaggeredGridLayoutManager.HORIZONTAL,
            StaggeredGridLayoutManager.VERTICAL})
    private @interface Orientation {
    }

    private boolean keepEdges;    //默认为true，为false时去掉最后一行底部或最后一列右边的偏移
    private boolean fullEdges;   //默认为true，每个item的右边和底部都保留偏移
    private int rightOffset;
    private int bottomOffset;
    private int orientation;
    private IRowColumnJudge rowColumnJudge;
    /**
     * Keyed by adapter view type. Once it holds any entry, the fixed offsets are ignored, and a
     * view type without a creator gets 0.
     */
    private final SparseArray<OffsetsCreator> offsetsCreators;

    public interface OffsetsCreator {
        int getRightOffset(RecyclerView parent, int adapterDataPosition);

        int getBottomOffset(RecyclerView parent, int adapterDataPosition);
    }

    public GridOffsetsItemDecoration(@Orientation int orientation) {
        offsetsCreators = new SparseArray<>();

        setOrientation(orientation);
        this.keepEdges = true;
        this.fullEdges = true;
        // Both flags start true, so by default every item keeps its right and bottom offset.
        this.rowColumnJudge = new DefaultRowColumnJudge();
    }

    /**
     * 如果没有设置过 offsetsCreators 则统一使用 rightOffset
     */
    private int getRightOffset(RecyclerView parent, View view) {
        if (offsetsCreators.size() == 0) {
            return rightOffset;
        } else {
            final int adapterPosition = parent.getChildAdapterPosition(view);
            final int viewType = parent.getAdapter().getItemViewType(adapterPosition);
            OffsetsCreator creator = offsetsCreators.get(viewType);
            if (creator != null) {
                return creator.getRightOffset(parent, adapterPosition);
            }
        }
        return 0;
    }

    private int getSpanCount(RecyclerView parent) {
        int spanCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spanCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            spanCount = ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        } else {
            // Any other layout manager, such as a plain LinearLayoutManager, fails on the first
            // offset query.
            throw new UnsupportedOperationException(
                    "the GridDividerItemDecoration can only be used in the RecyclerView which use a " +
                            "GridLayoutManager or StaggeredGridLayoutManager");
        }
        return spanCount;
    }

    /**
     * 如果没有设置过 offsetsCreators 则统一使用 bottomOffset
     */
    private int getBottomOffset(RecyclerView parent, View view) {
        if (offsetsCreators.size() == 0) {
            return bottomOffset;
        } else {
            final int adapterPosition = parent.getChildAdapterPosition(view);
            final int viewType = parent.getAdapter().getItemViewType(adapterPosition);
            OffsetsCreator creator = offsetsCreators.get(viewType);
            if (creator != null) {
                return creator.getBottomOffset(parent, adapterPosition);
            }
        }
        return 0;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int spanCount = getSpanCount(parent);
        final int adapterDataItemCount = parent.getAdapter().getItemCount();
        final int adapterPosition = parent.getChildAdapterPosition(view);

        final int rightOffset = getRightOffset(parent, view);
        final int bottomOffset = getBottomOffset(parent, view);

        // The judge receives the orientation as its first argument and works from adapter
        // positions.
        boolean inFirstLine = rowColumnJudge.isInFirstLine(orientation, adapterPosition, spanCount);
        boolean inLastLine = rowColumnJudge.isInLastLine(orientation, adapterPosition, spanCount, adapterDataItemCount);
        boolean lineStart = rowColumnJudge.isLineStart(orientation, adapterPosition, spanCount, adapterDataItemCount);
        boolean lineEnd = rowColumnJudge.isLineEnd(orientation, adapterPosition, spanCount, adapterDataItemCount);

        //默认为右边和底部分别保留一个分割线
        //若有多个行或多列，则中间的每个item的右边的分割线就包含了左边的分割线
        outRect.set(0, 0, rightOffset, bottomOffset);

        //以下代码对右边和底部的分割线分别进行调整
        //1.列优先(HORIZONTAL), inLastLine时去掉底部的分割线
        //2.行优先(VERTICAL), lineEnd时去掉右边的分割线
        outRect.bottom = (orientation == StaggeredGridLayoutManager.VERTICAL || !inLastLine)
                ? bottomOffset : 0;
        outRect.right = (orientation == StaggeredGridLayoutManager.HORIZONTAL || !lineEnd)
                ? rightOffset : 0;

        // When set, this undoes the orientation trimming above. For example, with offsets 8 and
        // span 3 in VERTICAL, position 2 is a line end and had right 0, but it leaves here with
        // right 8.
        if (fullEdges) {
            //右边和底部都保留偏移
            outRect.top = 0;
            outRect.left = 0;
            outRect.right = rightOffset;
            outRect.bottom = bottomOffset;
        }

        if (!keepEdges) {
            // In VERTICAL only the bottom of last-line items is dropped; in HORIZONTAL only the
            // right of line-end items is dropped. The other side keeps whatever the steps above
            // left.
            if (orientation == StaggeredGridLayoutManager.VERTICAL && inLastLine) {
                //去除最后一行底部的分界线， 垂直排列
                outRect.bottom = 0;
            } else if (orientation == StaggeredGridLayoutManager.HORIZONTAL && lineEnd) {
                //去除最后一列右边的分界线， 水平排列
                outRect.right = 0;
            }
        }
    }

    /**
     * In pixels; used only while no OffsetsCreator is registered, and read on each offset query.
     */
    public void setRightOffset(int px) {
        this.rightOffset = px;
    }

    /**
     * Chooses the judge branch. It is set separately from the layout manager's own orientation.
     */
    public void setOrientation(@Orientation int orientation) {
        this.orientation = orientation;
    }

    /**
     * Must not be null, because getItemOffsets calls the judge without a check.
     */
    public void setRowColumnJudge(IRowColumnJudge judge) {
        rowColumnJudge = judge;
    }

    public void setBottomOffset(int px) {
        this.bottomOffset = px;
    }
}
