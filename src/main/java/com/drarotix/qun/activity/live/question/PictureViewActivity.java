/*
 * A full-screen pager over the "list" of ImageInfo from the intent, opened at "position", where
 * tapping a page closes the screen. One URL is chosen per image, preferring big, then medium, then
 * small. The strings go to SinglePictureAdapter.
 */
package com.drarotix.qun.activity.live.question;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.SinglePictureAdapter;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.pojo.ImageInfo;

import java.util.ArrayList;

/**
 *图片预览, 可以查看多张图片
 */
public class PictureViewActivity extends BaseActivity {
    private ViewPager viewPager;
	private SinglePictureAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pic_view);
        findViews();
        setupPager();
    }
    private void findViews() {
        viewPager = findViewById(R.id.viewPager);
	}
    private void setupPager() {
        Intent intent = getIntent();
        int position = intent.getIntExtra("position", 0);
        // There is no fallback here, so the intent must carry "list" or the loop below fails.
        ArrayList<ImageInfo> list = intent.getParcelableArrayListExtra("list");
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i <list.size() ; i++) {
            ImageInfo info = list.get(i);
            // With big empty and medium "m", the result is "m". When both are empty, small is used
            // even if it is empty too.
            images.add( TextUtils.isEmpty(info.getBig())? TextUtils.isEmpty(info.getMedium())? info.getSmall(): info.getMedium():info.getBig());
        }

        adapter = new SinglePictureAdapter(this, images);
        adapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewPager.setAdapter(adapter);
        viewPager.setPageMargin(20);
        // Defaults to page 0 when no position was passed.
        viewPager.setCurrentItem(position);
    }

}
