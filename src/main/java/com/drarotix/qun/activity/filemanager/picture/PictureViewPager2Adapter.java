/*
 * RecyclerView adapter that feeds the preview's ViewPager2 with one page per list entry. Each page
 * is inflated from item_pre_view and filled by Glide loading the entry's path into a zoomable
 * PhotoView. The list is held by reference, so item count and content are read from it live.
 */
package com.drarotix.qun.activity.filemanager.picture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.filemanager.model.FileEntity;

import java.util.List;

public final class PictureViewPager2Adapter extends RecyclerView.Adapter<PictureViewPager2Adapter.HorizontalVpViewHolder> {
    private final List entities;
    private final Context context;

    public PictureViewPager2Adapter(Context context, List entities) {
        this.context = context;
        this.entities = entities;
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onBindViewHolder(HorizontalVpViewHolder holder, int position) {
        // Positions outside the list are skipped, and such a holder keeps whatever image it had.
        if (position >= 0 && position < entities.size()) {
            holder.bindEntity(position, (FileEntity) entities.get(position));
        }
    }

    @Override
    public HorizontalVpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches each page itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_pre_view, parent, false);
        return new HorizontalVpViewHolder(view);
    }

    class HorizontalVpViewHolder extends RecyclerView.ViewHolder {
        private final PhotoView photoView;

        HorizontalVpViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.pv_view);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        private void bindEntity(int position, FileEntity entity) {
            // 加载图片
            Glide.with(itemView.getContext()).load(entity.path).into(photoView);

        }
    }

    public interface OnPageClickListener {
    }

    public interface OnPageLongClickListener {
    }
}
