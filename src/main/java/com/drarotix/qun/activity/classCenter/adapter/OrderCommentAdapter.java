/*
 * Shows a RecyclerView of picked image paths followed by one extra "add" cell that always takes
 * the last position. Each image cell loads the URL that XImageData builds from its path, using
 * Glide. Tapping an image cell's delete view sends that cell's current layout position to
 * OnDeleteAction. Tapping the add cell calls OnAddAction. Neither callback is null-checked, so
 * both setters must run before the user can tap. setItems replaces the list and redraws every
 * cell.
 */
package com.drarotix.qun.activity.classCenter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.domain.XImageData;

import java.util.List;

public final class OrderCommentAdapter extends XnwRecyclerAdapter {
    /**
     * View type for cells backed by an entry in items; it only has to differ from ADD.
     */
    private static final int IMAGE = 256;
    private static final int ADD = 512;

    private final Context context;
    /**
     * Holds image path Strings. It may be null, in which case only the add cell is shown.
     */
    private List items;
    private OnDeleteAction deleteAction;
    private OnAddAction addAction;

    public OrderCommentAdapter(final Context context, final List items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // Adds one slot for the add cell: 3 paths give 4 items, and a null list gives 1.
        return items != null ? items.size() + 1 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The last slot is always the add cell; with 3 paths, position 3 of 4 is ADD and positions
        // 0 to 2 are images.
        if (position == getItemCount() - 1) {
            return ADD;
        } else {
            return IMAGE;
        }
    }

    public void setItems(List items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setDeleteAction(final OnDeleteAction deleteAction) {
        this.deleteAction = deleteAction;
    }

    public void setAddAction(final OnAddAction addAction) {
        this.addAction = addAction;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == IMAGE) {
            // Image positions match list indexes one to one, because the add cell comes after
            // every path; entries must be Strings or this cast fails.
            String path = (String) items.get(position);
            XImageData imageData = new XImageData(path);
            OrderCommentViewHolder viewHolder = (OrderCommentViewHolder) holder;
            OrderCommentViewHolder.getDeleteView(viewHolder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the layout position when the tap happens, not the bound position, so
                    // the index reflects the cell's current place; deleteAction must already be
                    // set.
                    deleteAction.onDelete(viewHolder.getLayoutPosition());
                }
            });
            // The placeholder is shown in the ImageView while Glide loads the URL.
            RequestOptions options = new RequestOptions().placeholder(R.drawable.weibo_no_image);
            Glide.with(context).load(imageData.getUrl()).apply(options).into(OrderCommentViewHolder.getImageView(viewHolder));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only ADD inflates the add layout; any other view type gets the image layout.
        if (viewType == ADD) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_comment_add, parent, false);
            return new AddViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_comment, parent, false);
            return new OrderCommentViewHolder(view);
        }
    }

    public interface OnDeleteAction {
        void onDelete(int pos);
    }

    public interface OnAddAction {
        void onAdd();
    }

    public final class OrderCommentViewHolder extends RecyclerView.ViewHolder {
        private final ImageView imageView;
        private final ImageView deleteView;

        public OrderCommentViewHolder(@NonNull View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_img);
            deleteView = itemView.findViewById(R.id.iv_delete);
        }

        static ImageView getImageView(OrderCommentViewHolder holder) {
            return holder.imageView;
        }

        static ImageView getDeleteView(OrderCommentViewHolder holder) {
            return holder.deleteView;
        }
    }

    public final class AddViewHolder extends RecyclerView.ViewHolder {

        public AddViewHolder(@NonNull View v) {
            super(v);
            // The whole add cell is the tap target; addAction is called without a null check.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addAction.onAdd();
                }
            });
        }

    }
}
