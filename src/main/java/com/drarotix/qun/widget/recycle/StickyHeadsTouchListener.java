package com.drarotix.qun.widget.recycle;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;

/**
 * This class provides click and long click capabilities for headers of a {@link StickyRecyclerHeadersDecoration}. It intercepts touch
 * events of a recycler view, i.e. it implements {@link RecyclerView.OnItemTouchListener}, and finds the header under the touch point.
 * Registered child views of a header handle the click themselves.
 */
public final class StickyHeadsTouchListener implements RecyclerView.OnItemTouchListener {
    /**
     * Interface definition for a callback to be invoked when a header view is clicked
     */
    public interface OnHeaderClickListener {
        /**
         * Callback method to be invoked when a header view is clicked
         *
         * @param header    The header view that was clicked
         * @param position  The position of the header view
         * @param headerId The header id of the view that was clicked
         */
        void onHeaderClick(View header, int position, long headerId);
    }

    /**
     * Interface definition for a callback to be invoked when a header view is long clicked
     */
    public interface OnHeaderLongPressListener {
        /**
         * Callback method to be invoked when a header view is long clicked
         *
         * @param header    The header view that was long clicked
         * @param position  The position of the header view
         * @param headerId The header id of the view that was long clicked
         */
        void onHeaderLongPress(View header, int position, long headerId);
    }

    private final RecyclerView recyclerView;
    private final GestureDetector gestureDetector;
    private final StickyRecyclerHeadersDecoration headersDecoration;
    private OnHeaderClickListener clickListener;
    private OnHeaderLongPressListener longPressListener;
    /**
     * Raw list that must hold Integer view ids, because each entry is cast to Integer when it is
     * looked up. Ids are only ever appended, so duplicates stay.
     */
    private final ArrayList headerViewIds = new ArrayList();

    public StickyHeadsTouchListener(RecyclerView recyclerView, StickyRecyclerHeadersDecoration decor) {
        gestureDetector = new GestureDetector(recyclerView.getContext(), new SingleTapDetector());
        this.recyclerView = recyclerView;
        headersDecoration = decor;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        // Do nothing
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Do nothing
    }

    public void addHeaderViewIds(ArrayList list) {
        headerViewIds.addAll(list);
    }

    /**
     * The detector is fed only while a click listener is set. Without one, long presses are never
     * detected either. Returning true takes the gesture away from the list's children.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView view, MotionEvent e) {
        if (clickListener != null) {
            if (gestureDetector.onTouchEvent(e)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Moves the touch point into the header's own coordinates, then checks the registered ids in
     * list order. The first visible match wins. Returns null when nothing matches.
     */
    private View findHeaderViewUnder(ViewGroup headerView, MotionEvent event, int position) {
        Point headerOffset = getHeaderOffset(position);

        // Example: with the offset at (0, 300), a touch at (50, 320) becomes (50, 20) inside the
        // header.
        final Point eventOffset = new Point((int) event.getX() - headerOffset.x,
            (int) event.getY() - headerOffset.y);
        Rect outRect = null;
        for (int i = 0; i < headerViewIds.size(); i++) {
            View v = headerView.findViewById((Integer) headerViewIds.get(i));
            if (v != null && v.getVisibility() == View.VISIBLE) {
                outRect = new Rect(v.getLeft(),v.getTop(), v.getRight(),v.getBottom());
                if (outRect.contains(eventOffset.x, eventOffset.y)) {
                    return v;
                }
            }
        }
        return null;
    }

    /**
     * Uses the left and bottom edge of the view holder at headerPos - 1 as the header origin. It
     * stays (0, 0) when the layout manager is not linear, when the i2() check fails, or when no
     * view holder comes back. Position 0 checks item -1.
     */
    private Point getHeaderOffset(int headerPos) {
        Point result = new Point();
        int itemPos = headerPos - 1;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager llm = (LinearLayoutManager) lm;
            if (itemPos >= llm.findFirstVisibleItemPosition()) {
                RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(itemPos);
                if (viewHolder != null) {
                    result.x = viewHolder.itemView.getLeft();
                    result.y = viewHolder.itemView.getBottom();
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Taps and long presses are checked only against the header found by the decoration at the
     * touch point.
     */
    private class SingleTapDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (clickListener != null) {
                int position = headersDecoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position != AdapterView.INVALID_POSITION) {
                    View headerView = headersDecoration.getHeaderView(recyclerView, position);
                    if (headerView instanceof ViewGroup) {
                        View headerChild = findHeaderViewUnder((ViewGroup) headerView,
                            e, position);
                        // A registered child takes the click itself. In that case the header
                        // listener is not called and no click sound plays.
                        if (headerChild != null) {
                            headerChild.performClick();
                            return true;
                        }
                    }
                    // Throws IllegalStateException if the adapter is not a
                    // StickyRecyclerHeadersAdapter.
                    long id = getStickyAdapter().getHeaderId(position);
                    clickListener.onHeaderClick(headerView, position, id);
                    recyclerView.playSoundEffect(SoundEffectConstants.CLICK);
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            //consume the double tap.
            return true;
        }

        /**
         * Runs only when a long-press listener is set, and a click listener too, because of
         * onInterceptTouchEvent.
         */
        @Override
        public void onLongPress(MotionEvent e) {
            if (longPressListener != null) {
                int position = headersDecoration.findHeaderPositionUnder((int) e.getX(), (int) e.getY());
                if (position != AdapterView.INVALID_POSITION) {
                    View headerView = headersDecoration.getHeaderView(recyclerView, position);
                    // Unlike a tap, the header listener is called here only when the header is a
                    // ViewGroup.
                    if (headerView instanceof ViewGroup) {
                        View headerChild = findHeaderViewUnder((ViewGroup) headerView,
                            e, position);
                        if (headerChild != null) {
                            headerChild.performLongClick();
                            return;
                        }
                        long id = getStickyAdapter().getHeaderId(position);
                        longPressListener.onHeaderLongPress(headerView, position, id);
                    }
                }
            }

        }
    }

    @SuppressWarnings("unchecked")
    public StickyRecyclerHeadersAdapter getStickyAdapter() {
        if (!(recyclerView.getAdapter() instanceof StickyRecyclerHeadersAdapter)) {
            throw new IllegalStateException("A RecyclerView with " + StickyHeadsTouchListener.class.getSimpleName() + " requires a " +
                StickyRecyclerHeadersAdapter.class.getSimpleName());
        }
        return ((StickyRecyclerHeadersAdapter) recyclerView.getAdapter());
    }

    /**
     * Sets the header click listener.
     *
     * @param listener the listener to set
     */
    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Sets the header long click listener.
     *
     * @param listener the listener to set
     */
    public void setOnHeaderLongPressListener(OnHeaderLongPressListener listener) {
        this.longPressListener = listener;
    }


}
