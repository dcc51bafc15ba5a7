/*
 * Shows four onboarding pages in a ViewPager. Leaving happens either through the button on the
 * last page or by staying on the last page while scrolling for more than a second. finishGuide
 * records in the "userguide" preferences that the guide was shown, then opens MainActivity if the
 * app reports a logged-in user, or MainLoginActivity otherwise. Storage permission is requested
 * once the pages are built.
 */
package com.drarotix.qun.activity.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login2.MainLoginActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.adapter.ViewPagerAdapter;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.SettingHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页面
 * */
@SuppressLint("InflateParams")
public class UserGuideActivity extends BaseActivity implements View.OnClickListener {

	private ViewPager viewPager;
	private List<View> pages;
	private Xnw app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.userguidepage);

		app = (Xnw) this.getApplication();
		pages = new ArrayList<View>();

		viewPager = findViewById(R.id.guide_viewPager);
		setupPages();

        RequestPermission.requestStoragePermission(this);
	}

	private void setupPages() {
        // On tablets each page gets a black background and FIT_CENTER scaling, so the image is
        // letterboxed rather than cropped.
        boolean isXlargeScreen = BaseActivityUtils.isTablet();
		LayoutInflater inflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 第一页
		View view = inflater.inflate(R.layout.userguidepage01, null);
        if (isXlargeScreen) {
            // The first three layouts are cast to ImageView, so their root views must be images.
            view.setBackgroundResource(R.color.black);
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
		pages.add(view);
		// 第二页
		view = inflater.inflate(R.layout.userguidepage02, null);
        if (isXlargeScreen) {
            view.setBackgroundResource(R.color.black);
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
		pages.add(view);
		// 第三页
		view = inflater.inflate(R.layout.userguidepage03, null);
        if (isXlargeScreen) {
            view.setBackgroundResource(R.color.black);
            ((ImageView) view).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
		pages.add(view);
		// 第四页
		View rl = inflater.inflate(
				R.layout.userguidepage04, null);
        if (isXlargeScreen) {
            // The fourth layout's root is a container. Its background image is found by id instead
            // of being cast.
            ImageView iv_bg = rl.findViewById(R.id.iv_bg);
            iv_bg.setBackgroundResource(R.color.black);
            iv_bg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
		pages.add(rl);

		View BT_userguide = rl.findViewById(R.id.btn_userguide);
		BT_userguide.setOnClickListener(this);

        if (Constants.isSmallScreen()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) BT_userguide.getLayoutParams();
            // Integer halving on small screens: a 40 px margin becomes 20, and 41 also becomes 20.
            params.bottomMargin = params.bottomMargin / 2;
            BT_userguide.setLayoutParams(params);
        }
		viewPager.setAdapter(new ViewPagerAdapter(pages));
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// A value of 0 means the last page has not been reached, a positive value is when
			// scrolling first hit the last page, and -1 means the guide has already finished.
			long	scrollStartTime	= 0;

			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				if (scrollStartTime < 0) {
					return;
				}
				// With four pages the last index is 3. The first scroll callback at position 3
				// records the time, which is never reset, even after swiping back.
				if (position == pages.size() - 1 && scrollStartTime == 0) {
					scrollStartTime = System.currentTimeMillis();
				}
				if (position >= pages.size() - 1 && 0 != scrollStartTime) {
					// For example, first reaching the last page at time t and scrolling there
					// again after t plus 1000 ms finishes the guide. Setting -1 first makes later
					// callbacks return early.
					if ((scrollStartTime + 1000) < System.currentTimeMillis()) {
						// 防止多次打开
						scrollStartTime = -1;
						finishGuide();
					}
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		viewPager.setCurrentItem(0);
	}

	private void finishGuide() {
		// 设置已经引导
		SharedPreferences ma = this.getSharedPreferences("userguide",
				MODE_PRIVATE);
		SharedPreferences.Editor ed = ma.edit();
		ed.putBoolean(Xnw.GUIDE_SHOWN_KEY, true);
		// apply() writes in the background, and the flag is stored before the next screen is
		// opened.
		ed.apply();

		// Both branches finish this activity, so Back does not return to the guide.
		if (app.isLoggedIn()) {
			startActivity(new Intent(this, MainActivity.class));
			finish();
		} else {
			startActivity(new Intent(UserGuideActivity.this,
					MainLoginActivity.class));
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_userguide:
			finishGuide();
			break;
		}
	}
}
