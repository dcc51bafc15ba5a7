/*
 * Feeds a ViewPager with zoomable SketchImageView pages for a list of ImageBean URLs. Each page
 * gets a progress dialog, tracked in dialogs until Glide reports success or failure or the page is
 * destroyed, and views removed by destroyItem go to recycledViews for later instantiateItem calls.
 * The activity is held weakly and supplies the context for views, dialogs and Glide.
 */
package com.drarotix.qun.activity.live.test.question;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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
import com.drarotix.qun.model.media.ImageBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

public class CommonPictureAdapter extends PagerAdapter {

    /**
     * Kept by reference, so getCount follows changes to the caller's list; a null list gives zero
     * pages.
     */
    private final List<ImageBean> images;
    private final WeakReference<Activity> activityRef;
    /**
     * Views are never taken out of this list, so it also holds views that are back in a container;
     * instantiateItem tells them apart by parent.
     */
    private final LinkedList<SketchImageView> recycledViews = new LinkedList<>();
    /**
     * Maps each page view to the dialog started for it, so destroyItem can dismiss a dialog whose
     * load never finished.
     */
    private final HashMap<SketchImageView, XnwProgressDialog> dialogs = new HashMap<>();

    public CommonPictureAdapter(ArrayList<ImageBean> images, Activity activity) {
        this.images = images;
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position,
                            @NonNull Object object) {
        SketchImageView iv = (SketchImageView) object;
        container.removeView(iv);
        XnwProgressDialog dialog = dialogs.remove(iv);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // The contains check stops a view that was reused and destroyed again from being listed
        // twice.
        if (!recycledViews.contains(iv)) {

            recycledViews.add(iv);
        }
    }

    @Override
    public int getCount() {
        return images != null ? images.size() : 0;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        SketchImageView iv = null;
        try {
            ImageBean image = images.get(position);

            // Takes the first listed view with no parent; a view already added to a container is
            // skipped, so one view never serves two pages.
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

            String url = image.getUrl();
            final XnwProgressDialog dialog = new XnwProgressDialog(activityRef.get());
            dialog.show();
            dialogs.put(iv, dialog);
            // skipMemoryCache makes each page decode again instead of reusing an in-memory bitmap,
            // and thumbnail(0.5f) first loads the same URL at half size as a quick preview.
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
                            // Returning false leaves Glide's default handling of the target in
                            // place, so only the dialog is extra.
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
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes the ViewPager destroy and re-create every page after
        // notifyDataSetChanged, so pages follow the current list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view,
                                    @NonNull Object o) {
        // instantiateItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == o;
    }
}
