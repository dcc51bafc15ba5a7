/*
 * RecyclerView decoration that reserves one pixel below every item and draws a gray line in that
 * gap for a range of the currently attached child views. The range skips startIndex children at
 * the top and endOffset children at the bottom.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;

public final class GrayLineDecoration extends RecyclerView.ItemDecoration {
    private Paint paint;
    private final int lineHeight = 1;
    private final int startIndex;
    private final int endOffset;
    private final Context context;

    public GrayLineDecoration(Context context) {
        this(context, 0, 1);
    }

    public GrayLineDecoration(Context context, int offset, int count) {
        this.startIndex = offset;
        this.endOffset = count;
        this.context = context;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Space is reserved under every item, including ones the draw loop skips, so skipped items
        // still leave a blank one-pixel gap.
        outRect.set(0, 0, 0, lineHeight);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawLines(c, parent);
    }

    private void drawLines(Canvas c, RecyclerView parent) {
        // The paint is created on the first draw and reused for every later frame.
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(lineHeight);
            paint.setColor(ContextCompat.getColor(context, R.color.gray_e8e8e8));
        }
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        // These indexes are attached children, not adapter positions. With the defaults 0 and 1
        // and five attached children, lines go under children 0 to 3 and the last visible child
        // gets none.
        for(int i = startIndex; i < (childCount - endOffset); i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + lineHeight;
            c.drawRect(left, top, right, bottom, paint);
        }
    }
}
