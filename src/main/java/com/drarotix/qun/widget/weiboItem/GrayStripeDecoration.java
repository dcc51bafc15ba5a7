/*
 * RecyclerView decoration that separates items with a divider drawable, or with a two-pixel gray
 * bar for a configured run of adapter positions. setConfig stores the start position and a count
 * reduced by one. getItemOffsets and onDraw both consult isStripeItem and isOutsideItems, so the
 * space reserved for an item matches what is drawn for it.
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

public final class GrayStripeDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider;
    private       Paint    paint;

    /**
     * offset is the first adapter position of the stripe run. count holds the configured count
     * minus one, or the raw value when that is zero or below.
     */
    private int offset;
    private int count;

    public GrayStripeDecoration(Context context, int offset, int count) {
        setConfig(offset, count);
        divider = ContextCompat.getDrawable(context, R.drawable.mix_list_devider);
    }

    /**
     * Both values are read on every layout and draw pass. Example: offset 2 and count 3 store
     * count 2, so positions 2 and 3 get stripes.
     */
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

        if(isOutsideItems(view, parent)){ // 是否处于加满条目的外边
            outRect.set(0, 0, 0, 0);
            return;
        }

        // Stripe items reserve exactly 2 px, matching the bar drawStripe paints. Other items
        // reserve the divider's intrinsic height.
        if(isStripeItem(view, parent)){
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
            // The stripe check runs before the outside check, so a stripe position is painted even
            // when isOutsideItems would skip it.
            if (isStripeItem(child, parent)) {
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
    private boolean isStripeItem(View child, RecyclerView parent) {
        // A stored count of zero or below turns stripes off, which happens for a configured count
        // of 0 or 1. A view with no adapter position (-1) gives a negative difference when offset
        // is not negative, so it never counts as a stripe.
        if(count <= 0){
            return false;
        }
        final int index = parent.getChildAdapterPosition(child);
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
        // When both values are zero or below, every item counts as inside. Otherwise, with offset
        // 2 and 10 items, positions 0 and 1 are outside.
        if(this.offset <= 0 && this.count <= 0){
            return false;
        }

        if(parent.getAdapter() == null){
            return false;
        }

        // 总的条目个数
        final int cnt = parent.getAdapter().getItemCount();
        // 当前 child 的index
        final int index = parent.getChildAdapterPosition(child);

        // 在 offset 之前，或不小于 总数 + offset
        return (index < this.offset || index >= (cnt + this.offset));
    }
}
