package com.drarotix.qun.activity.live.test.question;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.drarotix.qun.R;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.pojo.ImageInfo;

import java.util.List;

import me.panpf.sketch.SketchImageView;

/**
 * ViewPager2 pages of answer images (ImageInfo), one zoomable picture each, loaded like
 * PictureViewAdapter's pages: the largest URL the image has, a progress dialog until it arrives.
 */
public final class PictureViewPager2Adapter extends RecyclerView.Adapter<PictureViewPager2Adapter.PageHolder> {
    private final List images;
    private final Activity activity;

    public PictureViewPager2Adapter(List images, Activity activity) {
        this.images = images;
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return images != null ? images.size() : 0;
    }

    @NonNull
    @Override
    public PageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        SketchImageView view = new SketchImageView(activity);
        view.setZoomEnabled(true);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return new PageHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PageHolder holder, int position) {
        ImageInfo image = (ImageInfo) images.get(position);
        //优先显示大图，其次中图、小图
        String url = image.getBig();
        if (TextUtils.isEmpty(url)) {
            url = image.getMedium();
            if (TextUtils.isEmpty(url)) {
                url = image.getSmall();
            }
        }
        final XnwProgressDialog dialog = new XnwProgressDialog(activity);
        dialog.show();
        RequestOptions options = new RequestOptions()
                .placeholder(R.color.transparent)
                .skipMemoryCache(true)
                .dontAnimate();
        Glide.with(activity)
                .load(url)
                .thumbnail(0.5f)
                .apply(options)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                Target<Drawable> target, boolean isFirstResource) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        return false;
                    }
                })
                .into((SketchImageView) holder.itemView);
    }

    static final class PageHolder extends RecyclerView.ViewHolder {
        PageHolder(SketchImageView view) {
            super(view);
        }
    }
}
