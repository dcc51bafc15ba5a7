/*
 * Adapter that shows one Picture per item in a RecyclerView. onCreateViewHolder inflates
 * item_test_picture_view and looks up its PhotoView once per holder; onBindViewHolder takes the
 * list entry at the bound position, casts it to Picture and passes it through bindPicture to
 * showPicture, where Glide loads the picture's big URL into that PhotoView. The list given to the
 * constructor is kept as is and its size is the item count, so the caller must notify the adapter
 * after changing it.
 */
package com.drarotix.qun.activity.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.score.model.Picture;

import java.util.List;

public final class TestPictureViewPager2Adapter
        extends RecyclerView.Adapter<TestPictureViewPager2Adapter.HorizontalVpViewHolder> {

    public interface OnPageClickListener {

    }

    /**
     * Raw list: every element must be a Picture, or the cast in onBindViewHolder throws.
     */
    private final List pictures;
    private final Context context;

    public TestPictureViewPager2Adapter(Context context, List pictures) {
        this.context = context;
        this.pictures = pictures;
    }


    @Override
    public int getItemCount() {
        return pictures.size();
    }

    @Override
    public void onBindViewHolder(HorizontalVpViewHolder holder, int position) {
        // Positions outside the list are skipped, so a recycled holder keeps showing whatever
        // image it last loaded.
        if (0 <= position && position < pictures.size()) {
            HorizontalVpViewHolder.bindPicture(holder, position, (Picture) pictures.get(position));
        }
    }

    @Override
    public HorizontalVpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_test_picture_view, parent, false);
        return new HorizontalVpViewHolder(itemView);
    }

    class HorizontalVpViewHolder extends RecyclerView.ViewHolder {
        private final PhotoView photoView;

        HorizontalVpViewHolder(final View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.pv_view);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }


        private void showPicture(int position, Picture picture) {
            Glide.with(itemView.getContext())
                    .load(picture.getUrlBig())
                    .into(photoView);
        }

        static void bindPicture(HorizontalVpViewHolder holder, int position, Picture picture) {
            holder.showPicture(position, picture);
        }
    }
}
