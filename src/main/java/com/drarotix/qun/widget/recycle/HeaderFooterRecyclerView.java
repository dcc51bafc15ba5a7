package com.drarotix.qun.widget.recycle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView with header views above and footer views below the adapter's items. Headers and
 * footers may be added before or after the adapter is set.
 */
public class HeaderFooterRecyclerView extends RecyclerView {

    private static final int TYPE_HEADER_BASE = -10000;
    private static final int TYPE_FOOTER_BASE = -20000;

    private final List<View> headers = new ArrayList<>();
    private final List<View> footers = new ArrayList<>();
    private WrapAdapter wrapAdapter;

    public HeaderFooterRecyclerView(@NonNull Context context) {
        super(context);
    }

    public HeaderFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderFooterRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        headers.add(view);
        changed();
    }

    public void addFooterView(View view) {
        footers.add(view);
        changed();
    }

    /** Removes every footer view. */
    public void removeFooterView() {
        footers.clear();
        changed();
    }

    private void changed() {
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    private final class WrapAdapter extends Adapter<ViewHolder> {
        private final Adapter<ViewHolder> inner;

        WrapAdapter(Adapter<ViewHolder> inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return headers.size() + inner.getItemCount() + footers.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position < headers.size()) {
                return TYPE_HEADER_BASE + position;
            }
            int itemPosition = position - headers.size();
            if (itemPosition < inner.getItemCount()) {
                return inner.getItemViewType(itemPosition);
            }
            return TYPE_FOOTER_BASE + itemPosition - inner.getItemCount();
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType >= TYPE_HEADER_BASE && viewType < TYPE_HEADER_BASE + headers.size()) {
                return new FixedHolder(headers.get(viewType - TYPE_HEADER_BASE));
            }
            if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footers.size()) {
                return new FixedHolder(footers.get(viewType - TYPE_FOOTER_BASE));
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            int itemPosition = position - headers.size();
            if (!(holder instanceof FixedHolder) && itemPosition >= 0 && itemPosition < inner.getItemCount()) {
                inner.onBindViewHolder(holder, itemPosition);
            }
        }
    }

    private static final class FixedHolder extends ViewHolder {
        FixedHolder(View view) {
            super(view);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
        }
    }
}
