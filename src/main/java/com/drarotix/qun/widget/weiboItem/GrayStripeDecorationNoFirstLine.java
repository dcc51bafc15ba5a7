/*
 * Stripe-and-divider decoration that reserves no gap below adapter position 0 and identifies items
 * by layout position in its stripe and outside checks. setConfig stores the start position and the
 * count reduced by one. For each item, getItemOffsets and onDraw each use those checks to choose
 * between a 2 px gray bar, the divider drawable, or nothing.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;

public final class GrayStripeDecorationNoFirstLine extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private       Paint    paint;

    /**
     * offset is the first position of the stripe run. count is the configured value minus one when
     * positive, so offset 1 and count 4 give stripes at positions 1 to 3.
     */
    private int offset;
    private int count;

    public GrayStripeDecorationNoFirstLine(Context context, int offset, int count) {
        setConfig(offset, count);
        divider = ContextCompat.getDrawable(context, R.drawable.mix_list_devider);
    }

    public void setConfig(int offset, int count){
        this.offset = offset;
        this.count = count;
        if(count > 0) {
            this.count = count-1;
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if(parent.getAdapter() == null){ // adapter为null时为了方式crash
            return;
        }

        // Position 0 and a position equal to the state's item count for this layout pass get a
        // zero gap before any other check.
        int index=parent.getChildAdapterPosition(view);
        int stateCount = state.getItemCount();
        if(index ==0||stateCount==index){
            outRect.set(0, 0, 0, 0);
            return;
        }

        if(isOutsideItems(view, parent)){ // 是否处于加满条目的外边
            outRect.set(0, 0, 0, 0);
            return;
        }

        // Stripe items reserve 2 px, the height of the bar drawStripe paints. Other inside items
        // reserve the divider's intrinsic height.
        if(isStripeItem(view)){
            outRect.set(0, 0, 0, 2);
        } else {
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawDividers(c, parent);
    }

    private void drawDividers(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();

        for (int childIndex = 0; childIndex < childCount; childIndex++) {
            final View child = parent.getChildAt(childIndex);
            // Each child is tested for a stripe first; only non-stripe children go through the
            // outside check before a divider is drawn just below the child's bottom margin.
            if (isStripeItem(child)) {
                drawStripe(c, parent, child);
                continue;
            }

            // 如果为满条目的外面的。跳过
            if(isOutsideItems(child, parent)){
                continue;
            }

            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawStripe(Canvas c, RecyclerView parent, View child) {
        if (paint == null) {
            paint = new Paint();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(1);
            paint.setColor(ContextCompat.getColor(parent.getContext(), R.color.gray_e8e8e8));
        }
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

        final int top = child.getBottom() + params.bottomMargin;
        final int bottom = top + 2;
        c.drawRect(left, top, right, bottom, paint);
    }

    /**
     * 是否是应该显示特殊item
     * @param child  当前判断的view
     */
    private boolean isStripeItem(View child) {
        // A stored count of zero or below turns stripes off.
        if(count <= 0){
            return false;
        }
        // Layout position is the item's place in the last completed layout. It can differ from the
        // adapter position while adapter changes are pending.
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
        int index=p.getViewLayoutPosition();
        int mod;
        mod = index - offset;
        return mod >= 0 && mod < count;
    }

    /**
     * 是否处于指定条目的外面（偏移量能标记错不够偏移量，以及，个数，能标记是否超量）
     * @param child  待判断的view 条目
     * @param parent 总览
     * @return 是否在外面，true的话需要跳过
     */
    private boolean isOutsideItems(View child, RecyclerView parent) {
        // When offset and count are both zero or below, everything is inside. Otherwise positions
        // below offset or at and above item count plus offset are outside; offset 1 with 5 items
        // marks only position 0.
        if(this.offset <= 0 && this.count <= 0){
            return false;
        }

        // 总的条目个数
        final int cnt = parent.getAdapter().getItemCount();
        // 当前 child 的index
        RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) child.getLayoutParams();
        int index=p.getViewLayoutPosition();

        // 在 offset 之前，或不小于 总数 + offset
        return (index < this.offset || index >= (cnt + this.offset));
    }
}
