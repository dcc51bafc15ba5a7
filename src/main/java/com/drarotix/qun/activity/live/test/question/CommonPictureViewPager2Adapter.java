/*
 * Shows a list of images one per page as a RecyclerView adapter, with each page a zoomable
 * SketchImageView. On each bind the holder loads the item's URL with Glide and shows a progress
 * dialog. The dialog closes when the load succeeds or fails, or when the holder is recycled. Items
 * are kept in a raw list whose elements are cast to ImageBean at bind time.
 */
package com.drarotix.qun.activity.live.test.question;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.drarotix.qun.R;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.model.media.ImageBean;

import java.util.ArrayList;

import me.panpf.sketch.SketchImageView;

public final class CommonPictureViewPager2Adapter extends RecyclerView.Adapter<CommonPictureViewPager2Adapter.HorizontalVpViewHolder> {
    /**
     * Holds the caller's list object itself, so the caller must notify the adapter after changing
     * it.
     */
    private final ArrayList items;

    public interface OnPageClickListener {
    }

    public interface OnPageLongClickListener {
    }

    public CommonPictureViewPager2Adapter(ArrayList items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(HorizontalVpViewHolder holder, int position) {
        // Out-of-range positions are ignored, which leaves whatever image the holder showed
        // before.
        if (position >= 0 && position < items.size()) {
            HorizontalVpViewHolder.bindImage(holder, position, (ImageBean) items.get(position));
        }
    }

    @Override
    public HorizontalVpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic_common_view, parent, false);
        return new HorizontalVpViewHolder(view);
    }

    @Override
    public void onViewRecycled(HorizontalVpViewHolder holder) {
        super.onViewRecycled(holder);
        // Closes the dialog of a page leaving the screen, since its load callback may not arrive
        // before the holder is reused.
        if (holder.progressDialog != null && holder.progressDialog.isShowing()) {
            holder.progressDialog.dismiss();
        }
    }

    static class HorizontalVpViewHolder extends RecyclerView.ViewHolder {
        SketchImageView imageView;
        XnwProgressDialog progressDialog;

        HorizontalVpViewHolder(View view) {
            super(view);
            view.setTag(imageView);
            imageView = view.findViewById(R.id.imageView);
            // Enables pinch zoom on each page.
            imageView.setZoomEnabled(true);
        }

        /**
         * Any dialog from an earlier bind of this holder is dismissed first, so a rebound holder
         * never keeps two dialogs open.
         */
        private void loadImage(int position, ImageBean imageUrl) {
            String url = imageUrl.getUrl();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The listener captures this local rather than the field, so a late callback closes
            // the dialog of its own request and not one created by a later bind.
            XnwProgressDialog xnwProgressDialog = new XnwProgressDialog(itemView.getContext());
            progressDialog = xnwProgressDialog;
            xnwProgressDialog.show();
            // Uses a transparent placeholder, skips the memory cache so each bind fetches the
            // image again, and disables the fade-in.
            RequestOptions options = new RequestOptions().placeholder(R.color.transparent).skipMemoryCache(true).dontAnimate();
            Glide.with(itemView.getContext()).load(url).apply(options).listener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    if (xnwProgressDialog.isShowing()) {
                        xnwProgressDialog.dismiss();
                    }
                    // Returning false lets Glide carry on with its normal handling of the target
                    // after the dialog is closed.
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (xnwProgressDialog.isShowing()) {
                        xnwProgressDialog.dismiss();
                    }
                    return false;
                }
            }).into(imageView);
        }

        /**
         * Static entry used by onBindViewHolder; it only forwards to the holder's loader.
         */
        static void bindImage(HorizontalVpViewHolder holder, int position, ImageBean imageUrl) {
            holder.loadImage(position, imageUrl);
        }
    }
}
