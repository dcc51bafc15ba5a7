package com.drarotix.qun.widget.recycle;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.util.ArrayList;

/**
 * A list of rows split into sections (groups) whose header sticks to the top of the list while
 * the section's rows scroll under it. The adapter positions are the rows only; headers are drawn
 * by a {@link StickyRecyclerHeadersDecoration} that this adapter adds to its RecyclerView.
 * <p>
 * Subclasses describe the sections either as sections (getSectionCount, getItemCountInSection,
 * onCreateHeaderViewHolder, onBindHeaderViewHolder) or as groups (getGroupCount, getChildCount,
 * onCreateGroupViewHolder, onBindGroupViewHolder); the section members default to the group ones.
 * With no sections at all, getItemCountInSection(0) rows show without a header.
 */
public abstract class BaseStickyAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
        implements StickyRecyclerHeadersAdapter<VH> {

    public interface OnChildClickListener {
        void onChildClick(View view, int groupPosition, int childPosition);
    }

    public interface OnHeaderClickListener {
        void onHeaderClick(View view, int groupPosition);
    }

    /** Ids of header child views that take a tap themselves instead of the whole header. */
    private final ArrayList<Integer> headerChildIds = new ArrayList<>();
    private OnChildClickListener childClickListener;
    private OnHeaderClickListener headerClickListener;
    private StickyRecyclerHeadersDecoration decoration;

    // ---- group members, overridden by group-style subclasses ----

    public int getGroupCount() {
        return 0;
    }

    public int getChildCount(int groupPosition) {
        return 0;
    }

    public VH onCreateGroupViewHolder(ViewGroup parent) {
        throw new IllegalStateException(getClass().getSimpleName() + " has no header view holder");
    }

    public void onBindGroupViewHolder(VH holder, int position) {
    }

    // ---- section members ----

    public int getSectionCount() {
        return getGroupCount();
    }

    public int getItemCountInSection(int section) {
        return section < getGroupCount() ? getChildCount(section) : 0;
    }

    @Override
    public VH onCreateHeaderViewHolder(ViewGroup parent) {
        return onCreateGroupViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(VH holder, int position) {
        onBindGroupViewHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        int sections = getSectionCount();
        if (sections == 0) {
            return getItemCountInSection(0);
        }
        int count = 0;
        for (int i = 0; i < sections; i++) {
            count += getItemCountInSection(i);
        }
        return count;
    }

    /**
     * The 1-based number of the section holding the row at position, 0 when the position is
     * before all rows or there are no sections, and the last section's number past the end.
     */
    public long getSectionForPosition(int position) {
        int sections = getSectionCount();
        if (sections == 0 || position < 0) {
            return 0;
        }
        int end = 0;
        for (int i = 0; i < sections; i++) {
            end += getItemCountInSection(i);
            if (position < end) {
                return i + 1;
            }
        }
        return sections;
    }

    /** The 0-based group of the row at position (-1 when there is none). */
    public int getGroupPosition(int position) {
        return (int) getSectionForPosition(position) - 1;
    }

    /** The group and the row's index inside it for the row at position. */
    public Pair<Integer, Integer> getGroupChildPositions(int position) {
        int sections = getSectionCount();
        if (sections == 0) {
            return new Pair<>(0, position);
        }
        int start = 0;
        for (int i = 0; i < sections; i++) {
            int count = getItemCountInSection(i);
            if (position < start + count) {
                return new Pair<>(i, position - start);
            }
            start += count;
        }
        return new Pair<>(sections - 1, position - start);
    }

    /** The adapter position of a group's child row. */
    public int getItemPosition(int childPosition, int groupPosition) {
        int position = 0;
        for (int i = 0; i < groupPosition && i < getSectionCount(); i++) {
            position += getItemCountInSection(i);
        }
        return position + childPosition;
    }

    /** The header id asked for by the decoration: the section number, -1 for no header. */
    @Override
    public long getHeaderId(int position) {
        if (getSectionCount() == 0 || position < 0 || position >= getItemCount()) {
            return -1;
        }
        return getSectionForPosition(position);
    }

    /**
     * Registers a header child view id that handles a tap on itself (a button inside the header)
     * rather than the tap going to the header click listener.
     */
    public void paddingStart(int viewId) {
        headerChildIds.add(viewId);
    }

    public void setOnChildClickListener(OnChildClickListener listener) {
        childClickListener = listener;
    }

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        headerClickListener = listener;
    }

    /** The header width follows the list, so headers are built again after a rotation. */
    public void onOrientationChanged() {
        notifyDataSetChanged();
    }

    /**
     * Wires the row click to the child click listener; subclasses call it first. The row's position
     * is the one bound here: a wrapping list (XRecyclerView) counts its own header rows in the
     * holder's adapter position.
     */
    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.itemView.setOnClickListener(v -> {
            if (childClickListener != null) {
                Pair<Integer, Integer> info = getGroupChildPositions(position);
                childClickListener.onChildClick(v, info.first, info.second);
            }
        });
    }

    /** This adapter's row at a position of the list: an XRecyclerView puts its refresh header and added headers first. */
    private static int rowOf(RecyclerView list, int position) {
        int lead = 0;
        while (list instanceof XRecyclerView && lead < position && ((XRecyclerView) list).isHeaderOrFooter(lead)) {
            lead++;
        }
        return position - lead;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (decoration != null) {
            return;
        }
        // the decoration asks by the list's positions, which an XRecyclerView counts with its own header rows
        decoration = new StickyRecyclerHeadersDecoration(new StickyRecyclerHeadersAdapter<VH>() {
            @Override
            public long getHeaderId(int position) {
                return BaseStickyAdapter.this.getHeaderId(rowOf(recyclerView, position));
            }

            @Override
            public VH onCreateHeaderViewHolder(ViewGroup parent) {
                return BaseStickyAdapter.this.onCreateHeaderViewHolder(parent);
            }

            @Override
            public void onBindHeaderViewHolder(VH holder, int position) {
                BaseStickyAdapter.this.onBindHeaderViewHolder(holder, rowOf(recyclerView, position));
            }
        });
        recyclerView.addItemDecoration(decoration);
        StickyHeadsTouchListener touchListener = new StickyHeadsTouchListener(recyclerView, decoration);
        touchListener.addHeaderViewIds(headerChildIds);
        touchListener.setOnHeaderClickListener((header, position, headerId) -> {
            if (headerClickListener != null) {
                headerClickListener.onHeaderClick(header, (int) headerId - 1);
            }
        });
        recyclerView.addOnItemTouchListener(touchListener);
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                recyclerView.invalidateItemDecorations();
            }
        });
    }
}
