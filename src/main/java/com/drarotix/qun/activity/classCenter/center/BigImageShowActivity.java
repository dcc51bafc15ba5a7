/*
 * Shows a swipeable pager of the images passed in the launching intent, with a "current/total"
 * title above it. onCreate must call loadImageData first, because the adapter's DataSource and the
 * page-change callback both read imageData. The DragImageViewPager2Adapter pulls each item and the
 * count from imageData on demand. Each page selection writes the new position back into imageData
 * and rewrites the title. A page reported hidden by the adapter closes the activity.
 */
package com.drarotix.qun.activity.classCenter.center;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseViewPager2Activity;
import com.drarotix.qun.activity.photo.model.IBigImageData;
import com.drarotix.qun.activity.photo.model.IBigImageDataImpl;
import com.drarotix.qun.view.DragImageViewPager2Adapter;

import java.util.ArrayList;

import org.json.JSONObject;

@SuppressLint("InflateParams")
public final class BigImageShowActivity extends BaseViewPager2Activity {

    private TextView titleText;
    private DragImageViewPager2Adapter adapter;
    private IBigImageData imageData;

    /**
     * Only onPageSelected does work. It keeps imageData's current position in step with the pager,
     * so updateTitle always reads the page on screen.
     */
    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            imageData.setCurrentPosition(position);
            updateTitle();
        }
    };

    /**
     * Reads the extras "pics", "total" and "position". When there are no extras, it builds an
     * empty list with count 0 and position 0, so later calls on imageData never meet a null field.
     */
    private void loadImageData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            int total = bundle.getInt("total");
            ArrayList pics = bundle.getParcelableArrayList("pics");
            int position = bundle.getInt("position");
            imageData = new IBigImageDataImpl(pics, total, position);
        } else {
            imageData = new IBigImageDataImpl(new ArrayList<>(), 0, 0);
        }
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewpager);
        // The DataSource answers through imageData on every call instead of holding its own list,
        // so the adapter's count and items follow whatever imageData holds.
        adapter = new DragImageViewPager2Adapter(new DragImageViewPager2Adapter.DataSource() {
            @Override
            public JSONObject getItem(int position) {
                return imageData.getImageJson(position);
            }

            @Override
            public int getCount() {
                return imageData.getCount();
            }
        });

        adapter.setOnPageListener(new DragImageViewPager2Adapter.OnPageListener() {
            @Override
            public void onPageShown(View view, int position) {

            }

            // A page reported hidden by the adapter ends the whole viewer.
            @Override
            public void onPageHidden(View view, int position) {
                finish();
            }
        });

        viewPager.setAdapter(adapter);
        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }

    /**
     * This also builds the pager, so titleText is assigned before any page-change callback can
     * call updateTitle.
     */
    private void initTitle() {
        titleText = findViewById(R.id.tv_title);

        initViewPager();
    }

    /**
     * Positions are zero-based, so the title adds one. For example, position 2 of 5 images gives
     * "3/5".
     */
    private void updateTitle() {
        int index = imageData.getCurrentPosition();
        int count = imageData.getCount();

        String text = (index + 1) + "/" + count;

        titleText.setText(text);
    }

    private void scrollToCurrent() {
        int position = imageData.getCurrentPosition();
        // Passing false jumps straight to the start image without a smooth scroll through the
        // earlier pages.
        viewPager.setCurrentItem(position, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_show);

        // The order matters: data first, then views and adapter, then the jump to the start page,
        // then the title.
        loadImageData();
        initTitle();
        scrollToCurrent();
        updateTitle();
    }
}
