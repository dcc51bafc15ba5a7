/*
 * Pages through ImageBean items passed in the Intent and shows a "current/total" counter. start
 * puts the list, starting position and total into extras. onCreate reads them, builds the pager
 * with CommonPictureAdapter, jumps to the start position and sets the first counter value. Page
 * changes then update the counter.
 */
package com.drarotix.qun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.test.question.CommonPictureAdapter;
import com.drarotix.qun.model.media.ImageBean;

import java.util.ArrayList;

public class PictureCommonActivity extends BaseActivity {

    ArrayList<ImageBean> imageBeans;
    private CommonPictureAdapter adapter;
    private TextView pageCounter;
    /**
     * Comes from the caller, not from the list size, so the counter shows whatever total was
     * passed.
     */
    private int totalCount;
    private int currentPosition;
    private ViewPager viewPager;

    private void initView() {
        pageCounter = findViewById(R.id.tv_page_counter);
        viewPager = findViewById(R.id.viewPager);
    }

    private void updatePageCounter(int position) {
        // Positions are 0-based but shown 1-based: position 2 with total 5 reads "3/5".
        String text = (position + 1) + "/" + totalCount;
        pageCounter.setText(text);
    }

    private void setupViewPager() {
        PictureCommonActivity context = this;

        adapter = new CommonPictureAdapter(imageBeans, context);
        viewPager.setAdapter(adapter);
        // Gap in pixels between adjacent pages.
        viewPager.setPageMargin(20);

        // The jump happens before the listener is added, so it does not update the counter;
        // onCreate sets the first value itself.
        viewPager.setCurrentItem(currentPosition);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePageCounter(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_picture);

        initView();

        Intent intent = getIntent();
        currentPosition = intent.getIntExtra("position", 0);
        totalCount = intent.getIntExtra("total", 0);
        imageBeans = intent.getParcelableArrayListExtra("list");

        setupViewPager();
        updatePageCounter(currentPosition);
    }

    public static void start(Context activity, ArrayList<ImageBean> list,
                             int position, int total) {
        Intent intent = new Intent();
        intent.setClass(activity, PictureCommonActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("total", total);
        intent.putParcelableArrayListExtra("list", list);
        activity.startActivity(intent);
    }
}
