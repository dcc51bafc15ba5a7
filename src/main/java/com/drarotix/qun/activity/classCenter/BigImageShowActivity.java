/*
 * Shows comment pictures full screen in a swipeable pager, with a "n/total" counter. onCreate must
 * create the pager and adapter first, then read the total, the picture list and the start position
 * from the intent extras, and only then size the adapter and open the start page. Every page
 * change passes through onPageSelected. It stores the position, binds that page's image views to
 * the drag pager, shows the picture URL at that index, and updates the counter.
 */
package com.drarotix.qun.activity.classCenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseViewPagerActivity;
import com.drarotix.qun.activity.classCenter.detail.comment.model.CommentPicture;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.DragImageViewPager;
import com.drarotix.qun.view.DragImageViewPagerAdapter;

import java.util.List;

import me.panpf.sketch.SketchImageView;

import pl.droidsonroids.gif.GifImageView;

@SuppressLint("InflateParams")
public class BigImageShowActivity extends BaseViewPagerActivity implements
        ViewPager.OnPageChangeListener {

    private DragImageViewPagerAdapter mAdapter;
    private SketchImageView mImageview;
    private TextView mCountTv;
    private ProgressBar mPb;
    /**
     * Picture list from the "pics" extra. It is indexed by the current page position.
     */
    List<CommentPicture> mPics;
    /**
     * Page count given to the adapter and shown in the counter. It is read from its own extra, not
     * from the size of mPics.
     */
    int total;
    /**
     * Starts as the requested page from the extras, then tracks the currently selected page.
     */
    int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_show);
        initViews();
        readExtras();
        initPosition();
    }

    private void initViews() {
        mCountTv = findViewById(R.id.tv_count_page);
        viewPager = (DragImageViewPager) findViewById(R.id.viewpager);
        mAdapter = new DragImageViewPagerAdapter(this, R.layout.previewimagepage);
        viewPager.setAdapter(mAdapter);
        viewPager.setOnPageChangeListener(this);
    }

    private void initPosition() {
        mAdapter.setCount(total);
        // A positive start page is opened through setCurrentItem, whose selection callback reaches
        // onPageSelected. For page 0 the pager is already on that item and reports no selection,
        // so onPageSelected is called directly.
        if (position > 0) {
            viewPager.setCurrentItem(position);
        } else {
            onPageSelected(0);
        }
    }

    private void readExtras() {
        final Intent intent = getIntent();
        total = intent.getExtras().getInt("total");
        mPics = intent.getExtras().getParcelableArrayList("pics");
        position = intent.getExtras().getInt("position");
    }

    private void updateCounter() {
        // The counter is one-based. For example, position 2 with total 5 shows "3/5".
        String text = (position + 1) + "/" + total;
        mCountTv.setText(text);
    }

    private void showPage(int position) {
        View view = mAdapter.getView(position);
        initImage(view);
        // The lookup reads the position field, which onPageSelected sets just before calling here.
        // An empty URL leaves the page without a load.
        String path = mPics.get(this.position).getPictureUrl();
        if (T.isNotEmpty(path)) {
            viewPager.showImage(path, null);
        }
    }

    private void initImage(View pageView) {
        mImageview = (SketchImageView) pageView
                .findViewById(R.id.iv_image);
        viewPager.setOnSingleTapConfirmListener(new DragImageViewPager.OnSingleTapConfirmListener() {

            @Override
            public void onSingleTapConfirm() {
            }
        });
        // Attaches a holder under image_tag, reusing any holder already present on the view.
        ViewHolder holder = (ViewHolder) mImageview
                .getTag(R.id.image_tag);
        if (holder == null) {
            holder = new ViewHolder();
        }
        mImageview.setTag(R.id.image_tag, holder);

        GifImageView picGif = null;
        // If looking up the gif view throws, picGif stays null, and bindImageViews receives that
        // null.
        try {
            picGif = pageView.findViewById(R.id.iv_gif);
        } catch (Exception e) {
            e.printStackTrace();
        }
        viewPager.bindImageViews(mImageview, picGif, BaseActivity.mScreenWidth, BaseActivity.mScreenHeight);

        mPb = pageView.findViewById(R.id.pro);
        // Sets the progress bar to determinate mode with a range of 0 to 100.
        mPb.setIndeterminate(false);
        mPb.setMax(100);
    }

    private static class ViewHolder {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // The position must be stored first because showPage and updateCounter both read the field
        // rather than the parameter.
        this.position = position;
        showPage(position);
        updateCounter();
    }
}
