/*
 * Sizes and paints divider lines around each child of a RecyclerView. A subclass supplies an
 * XDivider per layout position. getItemOffsets reserves space on each displayed side equal to that
 * line's width, and onDraw paints each displayed side as a filled rectangle just outside the
 * item's margins. A null divider falls back to the builder's all-hidden default, which reserves
 * and draws nothing. Widths and margins are in dp and pass through dpToPx.
 */
package com.drarotix.qun.widget.recycle.xitemdecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.utils.ScreenUtils;

public abstract class XDividerItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Used only to resolve display metrics for dp conversion.
     */
    private final Context context;
    /**
     * One paint is shared by all lines; each draw method sets its color right before drawing.
     */
    private final Paint paint;

    public XDividerItemDecoration(Context context) {
        this.context = context;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.paint.setStyle(Paint.Style.FILL);
    }

    /**
     * Called once per item in getItemOffsets and again for each child on every onDraw; returning
     * null selects the hidden default divider.
     */
    public abstract XDivider getDivider(int itemPosition);

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

        // Uses the layout position rather than the adapter position, the same kind onDraw uses, so
        // reserved space and drawn lines come from the same divider.
        int itemPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

        XDivider divider = getDivider(itemPosition);
        if (divider == null) {
            divider = new XDividerBuilder().build();
        }

        // A hidden side reserves nothing; a displayed 1 dp line at density 3 reserves 3 px on that
        // side.
        int left = divider.getLeft().isDisplay() ?
            dpToPx(context, divider.getLeft().getLineWidth()) : 0;
        int right = divider.getRight().isDisplay() ?
            dpToPx(context, divider.getRight().getLineWidth()) : 0;
        int top = divider.getTop().isDisplay() ?
            dpToPx(context, divider.getTop().getLineWidth()) : 0;
        int bottom = divider.getBottom().isDisplay() ?
            dpToPx(context, divider.getBottom().getLineWidth()) : 0;

        outRect.set(left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

        XDivider divider;
        int size;
        int currentPosition;


        int startMargin;
        int endMargin;

        // Visits only attached children, so lines are drawn only for items currently laid out.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);

            currentPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
            divider = getDivider(currentPosition);
            if (divider == null) {
                divider = new XDividerBuilder().build();
            }

            // left
            if (divider.getLeft().isDisplay()) {
                // Width and both margins convert separately, each truncated to whole pixels.
                size = dpToPx(context, divider.getLeft().getLineWidth());
                startMargin = dpToPx(context, divider.getLeft().getStartMargin());
                endMargin = dpToPx(context, divider.getLeft().getEndMargin());
                drawLeftLine(view, c, divider.getLeft().getColor(), size, startMargin, endMargin);
            }
            // top
            if (divider.getTop().isDisplay()) {
                size = dpToPx(context, divider.getTop().getLineWidth());
                startMargin = dpToPx(context, divider.getTop().getStartMargin());
                endMargin = dpToPx(context, divider.getTop().getEndMargin());
                drawTopLine(view, c, divider.getTop().getColor(), size, startMargin, endMargin);
            }
            // right
            if (divider.getRight().isDisplay()) {
                size = dpToPx(context, divider.getRight().getLineWidth());
                startMargin = dpToPx(context, divider.getRight().getStartMargin());
                endMargin = dpToPx(context, divider.getRight().getEndMargin());
                drawRightLine(view, c, divider.getRight().getColor(), size, startMargin, endMargin);
            }
            // bottom
            if (divider.getBottom().isDisplay()) {
                size = dpToPx(context, divider.getBottom().getLineWidth());
                startMargin = dpToPx(context, divider.getBottom().getStartMargin());
                endMargin = dpToPx(context, divider.getBottom().getEndMargin());
                drawBottomLine(view, c, divider.getBottom().getColor(), size, startMargin, endMargin);
            }
        }
    }

    private void drawTopLine(View itemView, Canvas c, int color, int size, int marginStart, int marginEnd) {
        int left, right, start, end, offset;
        offset = size;
        // A positive start margin moves the line's start inward by that amount. Zero or negative
        // extends it outward by the line width so it reaches the corner, e.g. size 2 and margins 0
        // span from left - 2 to right + 2.
        if (marginStart > 0)
            start = marginStart;
        else
            start = -offset;
        // A positive end margin pulls the end inward; otherwise the end extends outward by the
        // line width.
        if (marginEnd > 0)
            end = -marginEnd;
        else
            end = offset;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        left = itemView.getLeft() - params.leftMargin + start;
        right = itemView.getRight() + params.rightMargin + end;
        int top = itemView.getTop() - params.topMargin;
        // The strip lies above the item's top margin: top 100 and size 2 give rows 98 to 100,
        // passed to drawRect with the smaller y first.
        int bottom = top - size;
        paint.setColor(color);
        c.drawRect(left, bottom, right, top, paint);
    }

    private void drawRightLine(View itemView, Canvas c, int color, int size, int marginStart, int marginEnd) {
        int top, bottom, left, right, start, end, offset;

        offset = size;
        if (marginStart > 0)
            start = marginStart;
        else
            start = -offset;
        if (marginEnd > 0)
            end = -marginEnd;
        else
            end = offset;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        top = itemView.getTop() - params.topMargin + start;
        bottom = itemView.getBottom() + params.bottomMargin + end;
        // Starts at the right edge plus the right margin and runs size px outward, the same span
        // sized for the right in getItemOffsets.
        left = itemView.getRight() + params.rightMargin;
        right = left + size;
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    private void drawBottomLine(View itemView, Canvas c, int color, int size, int marginStart, int marginEnd) {

        int left, right, top, bottom, start, end, offset;

        offset = size;
        if (marginStart > 0)
            start = marginStart;
        else
            start = -offset;
        if (marginEnd > 0)
            end = -marginEnd;
        else
            end = offset;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        left = itemView.getLeft() - params.leftMargin + start;
        right = itemView.getRight() + params.rightMargin + end;

        // Starts just below the bottom margin and runs size px down.
        top = itemView.getBottom() + params.bottomMargin;
        bottom = top + size;
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);

    }

    private void drawLeftLine(View itemView, Canvas c, int color, int size, int marginStart, int marginEnd) {
        int left, right, top, bottom, start, end, offset;

        offset = size;
        if (marginStart > 0)
            start = marginStart;
        else
            start = -offset;
        if (marginEnd > 0)
            end = -marginEnd;
        else
            end = offset;

        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        top = itemView.getTop() - params.topMargin + start;
        bottom = itemView.getBottom() + params.bottomMargin + end;
        // Ends at the left edge minus the left margin and runs size px outward to the left.
        right = itemView.getLeft() - params.leftMargin;
        left = right - size;
        paint.setColor(color);
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * applyDimension scales dp by the display density and the cast truncates toward zero, e.g. 0.5
     * dp at density 1.5 gives 0.75, which becomes 0, so such a line gets no width.
     */
    public static int dpToPx(Context context, float dp) {
        DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics2(context);
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
