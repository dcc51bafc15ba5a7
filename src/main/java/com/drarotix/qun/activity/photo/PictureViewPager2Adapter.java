package com.drarotix.qun.activity.photo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.activity.photo.model.ImageItem;
import com.drarotix.qun.utils.SketchImageViewExUtl;

import java.util.List;

import me.panpf.sketch.SketchImageView;

/**
 * The pages of PictureFragment: one zoomable SketchImageView for each ImageItem, shown at the
 * item's rotation. Each page is tagged with its image view, as DragImageViewPager2Util reads it.
 */
public final class PictureViewPager2Adapter extends RecyclerView.Adapter<PictureViewPager2Adapter.PageHolder> {
    private final Context context;
    private final List<ImageItem> items;
    private OnPageClickListener pageClickListener;
    private OnPageLongClickListener pageLongClickListener;

    public PictureViewPager2Adapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setPageClickListener(OnPageClickListener listener) {
        this.pageClickListener = listener;
    }

    public void setPageLongClickListener(OnPageLongClickListener listener) {
        this.pageLongClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public PageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SketchImageView imageView = new SketchImageView(context);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setZoomEnabled(true);
        imageView.setTag(imageView);
        return new PageHolder(imageView);
    }

    @Override
    public void onBindViewHolder(final PageHolder holder, int position) {
        ImageItem item = items.get(position);
        SketchImageViewExUtl.loadImageWithZoom(item.getImagePath(), item.getDegree(), holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pageClickListener != null) {
                    pageClickListener.onPageClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (pageLongClickListener != null) {
                    pageLongClickListener.onPageLongClick(v, holder.getAdapterPosition());
                    return true;
                }
                return false;
            }
        });
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        final SketchImageView imageView;

        PageHolder(SketchImageView itemView) {
            super(itemView);
            imageView = itemView;
        }
    }

    public interface OnPageClickListener {
        void onPageClick(View view, int position);
    }

    public interface OnPageLongClickListener {
        void onPageLongClick(View view, int position);
    }
}
