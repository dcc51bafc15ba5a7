/*
 * Shows the images passed in the launching Intent in a swipeable ViewPager, with an "n/total"
 * label kept in step with the current page. onCreate binds the views, then initData reads the
 * extras, applies the visibility flags, builds one URL per picture and attaches a
 * SinglePictureAdapter. Subclasses hook in through onPreInit, onAfterInit and setupBackListener,
 * and share the adapter, position and pictures fields.
 */
package com.drarotix.qun.activity.photo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.SinglePictureAdapter;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.pojo.ImageInfo;
import com.drarotix.qun.widget.AppTitleBar;

import java.util.ArrayList;

public class PictureViewBaseActivity extends BaseActivity {
    protected SinglePictureAdapter adapter;
    private ViewPager viewPager;
    protected int position;
    /**
     * Filled from the "list" extra, which must be present, since updatePageIndicator and the URL
     * loop call size() on it.
     */
    protected ArrayList<ImageInfo> pictures;
    private TextView pageIndicator;
    protected TextView browseButton;
    private AppTitleBar appTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_picture_view);
        initView();
        initData();
    }

    /**
     * Defaults when a key is missing are title visible, page label gone and browse button gone;
     * with no extras bundle at all the views keep what the layout gives them.
     */
    private void readVisibilityExtras(Intent extras) {
        Bundle bundle = extras.getExtras();
        if (bundle != null) {
            int titleVisibility = bundle.getInt("title_visibility", View.VISIBLE);
            int pageIndicatorVisibility = bundle.getInt("number_visibility", View.GONE);
            int browseButtonVisibility = bundle.getInt("browse_button_visibility", View.GONE);

            setTitleVisibility(titleVisibility);
            setPageIndicatorVisibility(pageIndicatorVisibility);
            setBrowseButtonVisibility(browseButtonVisibility);
        }
    }

    private void initView() {
        appTitleBar = findViewById(R.id.titleBar);
        pageIndicator = findViewById(R.id.tvPageOf);
        browseButton = findViewById(R.id.tvBrowse);
        viewPager = findViewById(R.id.viewPager);
    }

    private void initData() {
        Intent extras = getIntent();

        position = extras.getIntExtra("position", 0);
        pictures = extras.getParcelableArrayListExtra("list");

        readVisibilityExtras(extras);
        updatePageIndicator();

        // Runs after pictures and position are read but before URLs are built, so a subclass may
        // still change the pictures list here.
        onPreInit();

        ArrayList<String> urls = new ArrayList<>();

        for (int i = 0; i < pictures.size(); i++) {
            ImageInfo imageInfo = pictures.get(i);
            // Prefers the big URL, then medium, then small: with big empty and medium "m.jpg" the
            // entry is "m.jpg"; with both empty the small URL is used even if it is empty too.
            urls.add(TextUtils.isEmpty(imageInfo.getBig()) ?
                    (TextUtils.isEmpty(imageInfo.getMedium())) ? imageInfo.getSmall() : imageInfo.getMedium() :
                    imageInfo.getBig());
        }
        adapter = new SinglePictureAdapter(this, urls);

        setupBackListener();
        onAfterInit();

        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int page) {
                position = page;
                updatePageIndicator();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void onBackClicked(View v) {
        finish();
    }

    protected void onPreInit() {
    }

    protected void onAfterInit() {
    }

    /**
     * By default a tap on any image closes the activity; overriding replaces that. The adapter
     * must already exist when this runs.
     */
    protected void setupBackListener() {
        adapter.setItemClickListener(this::onBackClicked);
    }

    public void setBrowseButtonVisibility(int visibility) {
        browseButton.setVisibility(visibility);
    }

    public void updatePageIndicator() {
        // For position 2 of 5 pictures the label reads "3/5".
        String pageIndicatorContent = (position + 1) + "/" + pictures.size();
        pageIndicator.setText(pageIndicatorContent);
    }

    public void setPageIndicatorVisibility(int visibility) {
        pageIndicator.setVisibility(visibility);
    }

    public void setTitleVisibility(int visibility) {
        appTitleBar.getTitle().setVisibility(visibility);
    }
}
