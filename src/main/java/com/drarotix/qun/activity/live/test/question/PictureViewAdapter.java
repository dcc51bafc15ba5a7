/*
 * Feeds a ViewPager with zoomable SketchImageView pages for ImageInfo entries, loading the first
 * non-empty of the big, medium and small URLs through Glide. Each page gets a progress dialog,
 * stored in dialogs until the load succeeds, fails or the page is destroyed, and destroyed views
 * are collected in recycledViews for reuse by instantiateItem. The activity is held weakly and
 * supplies the context for views, dialogs and Glide.
 */
package com.drarotix.qun.activity.live.test.question;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.drarotix.qun.R;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.pojo.ImageInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

public class PictureViewAdapter extends PagerAdapter {

    /**
     * Kept by reference, so getCount follows changes to the caller's list; a null list gives zero
     * pages.
     */
    private List<ImageInfo> images;
    private WeakReference<Activity> activityRef;
    /**
     * Views stay listed after reuse, so an entry may be attached to a container; the parent check
     * in instantiateItem filters those out.
     */
    LinkedList<SketchImageView> recycledViews = new LinkedList<>();
    /**
     * Lets destroyItem find and dismiss the dialog of a page whose load is still running.
     */
    HashMap<SketchImageView, XnwProgressDialog> dialogs = new HashMap<>();

    public PictureViewAdapter(ArrayList<ImageInfo> images, Activity activity) {
        this.images = images;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        SketchImageView iv = (SketchImageView) object;
        container.removeView(iv);
        XnwProgressDialog dialog = dialogs.remove(iv);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Without this check a view destroyed a second time would be listed twice.
        if (!recycledViews.contains(iv)) {

            recycledViews.add(iv);
        }
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        SketchImageView iv = null;
        try {
            ImageInfo image = images.get(position);

            // The first listed view with no parent is free; one still in a container is skipped so
            // it never backs two pages at once.
            for (int i = 0, len = recycledViews.size(); i < len; i++) {
                if (recycledViews.get(i) != null && recycledViews.get(i).getParent() == null) {
                    iv = recycledViews.get(i);
                    break;
                }
            }

            if (iv == null) {
                // 创建新View
                iv = new SketchImageView(activityRef.get());
                iv.setZoomEnabled(true);
            }
            container.addView(iv);

            //优先显示大图，其次中图、小图
            String url = image.getBig();
            // Example: big empty and medium "m" gives "m"; all three empty leaves url empty and
            // the load goes ahead with it.
            if (TextUtils.isEmpty(url)) {
                url = image.getMedium();
                if (TextUtils.isEmpty(url)) {
                    url = image.getSmall();
                }
            }
            final XnwProgressDialog dialog = new XnwProgressDialog(activityRef.get());
            dialog.show();
            dialogs.put(iv, dialog);

            // skipMemoryCache decodes each page again instead of reusing an in-memory bitmap; the
            // 0.5 thumbnail shows a half-size copy of the same URL first.
            RequestOptions options = new RequestOptions()
                    .placeholder(R.color.transparent)
                    .skipMemoryCache(true)
                    .dontAnimate();

            Glide.with(activityRef.get())
                    .load(url)
                    .thumbnail(0.5f)
                    .apply(options)
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e,
                                                    Object model,
                                                    Target<Drawable> target,
                                                    boolean isFirstResource) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            // Returning false keeps Glide's own handling of the target; the
                            // listener only closes the dialog.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource,
                                                       Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            if (dialog.isShowing()) {
                                dialog.dismiss();
                            }
                            return false;
                        }
                    })
                    .into(iv);
        } catch (NullPointerException e) {
            // 数据或Activity不可用时返回已有的View
        }
        return iv;
    }

    @Override
    public int getItemPosition(Object object) {
        // Forces every page to be destroyed and re-created on notifyDataSetChanged, so a changed
        // list is shown in full.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // The page key from instantiateItem is the view itself, so identity decides the match.
        return view == o;
    }
}
