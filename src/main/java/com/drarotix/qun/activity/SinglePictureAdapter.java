/*
 * Pages a ViewPager through a list of picture URLs, reusing a fixed pool of four zoomable image
 * views chosen by position modulo four. instantiateItem detaches the pooled view from any earlier
 * parent, attaches it to the pager, loads the URL with zoom and forwards clicks to the optional
 * listener given to setItemClickListener. getItemPosition returns POSITION_NONE, so each
 * notifyDataSetChanged rebuilds the pages.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SketchImageViewExUtl;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

public class SinglePictureAdapter extends PagerAdapter{
    private  Context context;
    private  List<String> pictureUrls;
    /**
     * Pool of four views built in the constructor, all zoom-enabled; pages reuse them by index,
     * e.g. page 5 gets views.get(1).
     */
    private  List<SketchImageView> views=new ArrayList<>();
    private View.OnClickListener itemClickListener;

    public SinglePictureAdapter(Context context, List<String> pictureUrls) {
        this.context = context;
        this.pictureUrls = pictureUrls;
        //缓冲4个view来提高效率
        for(int i=0;i<4;i++){
            SketchImageView pf=createImageView();
            pf.setZoomEnabled(true);
            views.add(pf);
        }
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        SketchImageView view= (SketchImageView) object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pictureUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String url=pictureUrls.get(position);
        // Positions four apart share one view, e.g. positions 2 and 6 both use index 2.
        SketchImageView va=views.get(position%4);
        // A View can have only one parent, and addView throws IllegalStateException otherwise, so
        // the pooled view is removed from its previous page first.
        ViewGroup vg= (ViewGroup) va.getParent();
        if(null!=vg){
            vg.removeView(va);
        }
        container.addView(va);
        SketchImageViewExUtl.loadImageWithZoom(url, 0, va);

        va.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(null!=itemClickListener){
                    itemClickListener.onClick(view);
                }
            }
        });

        return va;
    }



    @Override
    public int getItemPosition(@NonNull Object object) {
       // POSITION_NONE makes the pager destroy and re-create every page whenever the data set
       // changes.
       return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private SketchImageView createImageView() {
        LayoutInflater li=LayoutInflater.from(context);
        // Inflated with no parent; only the inner image view is returned and used as the page.
        View view=li.inflate(R.layout.layout_big_picture, null);
        return  (SketchImageView) view.findViewById(R.id.imageView);
    }
}
