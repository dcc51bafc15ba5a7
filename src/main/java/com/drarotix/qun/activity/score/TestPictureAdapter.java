/*
 * Pages through a list of pictures in PhotoViews, loading each picture's large URL with Glide.
 * Pages that the pager destroys go into recycledViews, and instantiateItem takes a view from that
 * pool before creating a new one. Every page forwards a click to clickListener.
 */
package com.drarotix.qun.activity.score;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.drarotix.qun.activity.score.model.Picture;

import java.util.ArrayList;
import java.util.LinkedList;

public class TestPictureAdapter extends PagerAdapter {
    private ArrayList<Picture> pictures;
    private Activity activity;
    LinkedList<PhotoView> recycledViews = new LinkedList<>();

    public TestPictureAdapter(ArrayList<Picture> mUrls, Activity act) {
        pictures = mUrls;
        activity = act;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PhotoView view = (PhotoView) object;
        container.removeView(view);
        recycledViews.add(view);
    }

    @Override
    public int getCount() {
        return pictures != null ? pictures.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    public interface OnPictureClickListener {
        void onPictureClick();
    }

    /**
     * While this is null, clicks on pages are ignored.
     */
    OnPictureClickListener clickListener;

    /**
     * Holds the view handed out most recently, which is not necessarily the page on screen.
     */
    private PhotoView currentView;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Picture picBean = pictures.get(position);
        if (currentView == null) {
            currentView = new PhotoView(activity);
        }
        // A pooled view is reused, and its old click listener is replaced below.
        if (recycledViews.size() == 0) {
            currentView = new PhotoView(activity);
        } else {
            currentView = recycledViews.removeFirst();
        }
        // Now just add PhotoView to ViewPager and return it
        container.addView(currentView);

        Glide.with(activity).load(picBean.getUrlBig()).into(currentView);

        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onPictureClick();
                }
            }
        });

        return currentView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity check works because instantiateItem returns the view itself as the page
        // key.
        return view == object;
    }

}
