/*
 * Supplies a ViewPager with one zoomable PhotoView per FileEntity, loading each image from its
 * path with Glide. Pages removed by destroyItem go into a pool that instantiateItem draws from
 * first, so scrolling reuses a few views instead of creating one per file. Each page's click is
 * forwarded to the optional pictureClickListener.
 */
package com.drarotix.qun.activity.filemanager.picture;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.drarotix.qun.activity.filemanager.model.FileEntity;

import java.util.LinkedList;
import java.util.List;

public class PictureAdapter extends PagerAdapter {


    /**
     * Views of pages the pager has discarded, waiting to be reused.
     */
    LinkedList<PhotoView> recycledViews = new LinkedList<PhotoView>();
    private List<FileEntity> files;
    private PhotoView currentView;
    private Activity activity;

    public PictureAdapter(List<FileEntity> files, Activity activity) {
        this.files = files;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        PhotoView photoView = (PhotoView) object;
        container.removeView(photoView);
        // Keeping the removed view lets the next instantiateItem reuse it.
        recycledViews.add(photoView);
    }

    @Override
    public int getCount() {
        // A null list shows an empty pager.
        return files != null ? files.size() : 0;
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    OnPictureClickListener pictureClickListener;

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        FileEntity item = files.get(position);

        if (currentView == null) {
            currentView = new PhotoView(activity);
        }
        // Takes the oldest pooled view if there is one, otherwise builds a new PhotoView.
        if (recycledViews.size() == 0) {
            currentView = new PhotoView(activity);
        } else {
            currentView = recycledViews.removeFirst();
        }

        container.addView(currentView);

        // Glide loads the image asynchronously into the view, replacing whatever a reused view
        // showed before.
        Glide.with(activity).load(item.path).into(currentView);

        // The listener field is read on each click, so a listener set after the pages exist still
        // receives clicks.
        currentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pictureClickListener != null) {
                    pictureClickListener.onPictureClick();
                }
            }
        });

        return currentView;
    }

    public interface OnPictureClickListener {

        void onPictureClick();
    }

}
