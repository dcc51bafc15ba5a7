/*
 * Decides from position arithmetic alone whether an item is in the first or last line, or at the
 * start or end of a line. The grid is taken as filled row by row when the first argument equals
 * StaggeredGridLayoutManager.VERTICAL, and column by column otherwise. GridOffsetsItemDecoration
 * passes its orientation as that argument. Most branches take a remainder by spanCount, so it must
 * not be zero.
 */
package com.drarotix.qun.activity.filemanager.view;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public final class DefaultRowColumnJudge implements IRowColumnJudge {
    @Override
    public boolean isInLastLine(int itemPosition, int adapterDataItemPosition, int spanCount, int adapterDataItemCount) {
        if (itemPosition == StaggeredGridLayoutManager.VERTICAL) {
            // With 10 items and span 3, the last line holds 10 % 3 = 1 item, position 9. With 9
            // items it holds a full 3, positions 6 to 8.
            final int lastLineSpanCount = adapterDataItemCount % spanCount == 0 ?
                    spanCount : adapterDataItemCount % spanCount;

            return adapterDataItemPosition >= (adapterDataItemCount - lastLineSpanCount);

        } else {
            // When the grid fills by column, the last item of each column is at the bottom: with
            // span 3 these are positions 2, 5 and 8.
            return (adapterDataItemPosition + 1) % spanCount == 0;
        }
    }

    @Override
    public boolean isLineStart(int itemPosition, int adapterDataItemPosition, int spanCount, int adapterDataItemCount) {
        if (itemPosition == StaggeredGridLayoutManager.VERTICAL) {
            // With span 3, positions 0, 3 and 6 start a row.
            return adapterDataItemPosition % spanCount == 0;
        }

        // For HORIZONTAL, this is true for every item in the first column. With span 3, that is
        // positions 0 to 2.
        return adapterDataItemPosition < spanCount;
    }

    @Override
    public boolean isLineEnd(int itemPosition, int adapterDataItemPosition, int spanCount, int adapterDataItemCount) {
        if (itemPosition == StaggeredGridLayoutManager.VERTICAL) {
            return (adapterDataItemPosition + 1) % spanCount == 0;
        }

        final int lastLineSpanCount = adapterDataItemCount % spanCount == 0 ?
                spanCount : adapterDataItemCount % spanCount;
        return adapterDataItemPosition >= (adapterDataItemCount - lastLineSpanCount);
    }

    @Override
    public boolean isInFirstLine(int itemPosition, int adapterDataItemPosition, int spanCount) {
        if (itemPosition == StaggeredGridLayoutManager.VERTICAL) {
            return adapterDataItemPosition < spanCount;
        }

        // When the grid fills by column, the first item of each column is at the top: with span 3
        // these are positions 0, 3 and 6.
        return adapterDataItemPosition % spanCount == 0;
    }
}
