/*
 * Supplies ViewPager pages that show zoomable images from a list of ImageItems, reusing a fixed
 * pool of four SketchImageViews built in the constructor. instantiateItem takes the pooled view
 * for a position, moves it into the container and loads the item's path with its stored rotation.
 * setPrimaryItem records the page on screen for getCurrentView, and returning POSITION_NONE makes
 * each data change rebuild every page.
 */
package com.drarotix.qun.activity.photo;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SketchImageViewExUtl;
import com.drarotix.qun.utils.XnwProgressDialog;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

public class BigPicturePagerAdapter extends PagerAdapter {
    private Context context;
    private List<ImageItem> items;
    private List<SketchImageView> pageViews = new ArrayList<>();
    private SketchImageView currentView;
    public BigPicturePagerAdapter(Context context, List<ImageItem> items) {
        this.context = context;
        this.items = items;
        for (int i = 0; i < 4; i++) {
            SketchImageView pageView = createPageView();
            pageView.setZoomEnabled(true);
            pageViews.add(pageView);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        currentView = (SketchImageView)object;
    }

    public View getCurrentView() {
        return currentView ;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object ;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageItem item = items.get(position);
        // Pages four apart share one view: positions 1 and 5 both use pool entry 1, which works
        // while the pager keeps no more than four pages alive at once.
        SketchImageView pageView = pageViews.get(position % 4);
        // A pooled view may still sit in the container from an earlier position, and a View can
        // have only one parent, so it is detached before being added.
        ViewGroup parnet = (ViewGroup) pageView.getParent();
        if (null != parnet) {
            parnet.removeView(pageView);
        }

        container.addView(pageView);

        String filePath = item.getPath();
        new XnwProgressDialog(context);
        SketchImageViewExUtl.loadImageWithZoom(filePath, item.getDegree(), pageView);
        return pageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    private SketchImageView createPageView() {
        View view = View.inflate(context, R.layout.layout_big_picture, null);
        return (SketchImageView)view.findViewById(R.id.imageView);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE ;
    }
}
