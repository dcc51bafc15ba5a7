// Stand-in for sticky-headers-recyclerview's decoration (com.timehop.stickyheadersrecyclerview; the
// served 0.4.3 is built on the old support RecyclerView, this one on AndroidX): leaves room above the
// first item of each group and draws the group's header there, pins the header of the topmost visible
// item's group at the top of the list until the next header pushes it up, and knows which header is where.
package com.timehop.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {
    private final StickyRecyclerHeadersAdapter adapter;
    private final Map<Long, RecyclerView.ViewHolder> headers = new HashMap<>();
    private final Map<Integer, Rect> headerRects = new HashMap<>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        this.adapter = adapter;
    }

    /** The header view of the item at the position, bound and laid out to the list's width. */
    @SuppressWarnings("unchecked")
    public View getHeaderView(RecyclerView parent, int position) {
        long id = adapter.getHeaderId(position);
        RecyclerView.ViewHolder holder = headers.get(id);
        if (holder == null) {
            holder = adapter.onCreateHeaderViewHolder(parent);
            headers.put(id, holder);
        }
        adapter.onBindHeaderViewHolder(holder, position);
        View header = holder.itemView;
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        header.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
        return header;
    }

    /** The position whose drawn header holds the point, or -1. */
    public int findHeaderPositionUnder(int x, int y) {
        for (Map.Entry<Integer, Rect> entry : headerRects.entrySet()) {
            if (entry.getValue().contains(x, y)) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /** Room above the first item of each group, where its header is drawn. */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, startsGroup(position) ? getHeaderView(parent, position).getHeight() : 0, 0, 0);
    }

    /** Whether the item at the position has a header and the item before it another one (or there is none before it). */
    private boolean startsGroup(int position) {
        long id = position == RecyclerView.NO_POSITION ? -1 : adapter.getHeaderId(position);
        return id >= 0 && (position == 0 || adapter.getHeaderId(position - 1) != id);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        headerRects.clear();
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop();
        int next = Integer.MAX_VALUE; // the top of the highest header drawn in its room
        boolean firstInRoom = false; // the topmost item's header is drawn in its room
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            int y = startsGroup(position) ? child.getTop() - getHeaderView(parent, position).getHeight() : -1;
            if (y >= top) {
                draw(canvas, parent, position, left, y);
                next = Math.min(next, y);
                firstInRoom |= i == 0;
            }
        }
        int position = parent.getChildCount() == 0 ? RecyclerView.NO_POSITION : parent.getChildAdapterPosition(parent.getChildAt(0));
        if (!firstInRoom && position != RecyclerView.NO_POSITION && adapter.getHeaderId(position) >= 0) {
            draw(canvas, parent, position, left, Math.min(top, next - getHeaderView(parent, position).getHeight()));
        }
    }

    private void draw(Canvas canvas, RecyclerView parent, int position, int left, int y) {
        View header = getHeaderView(parent, position);
        canvas.save();
        canvas.translate(left, y);
        header.draw(canvas);
        canvas.restore();
        headerRects.put(position, new Rect(left, y, left + header.getWidth(), y + header.getHeight()));
    }
}
