/*
 * Shows four onboarding pages in a ViewPager and requests storage permission. The guide ends
 * either through the button on the fourth page or by lingering on the last page while scrolling.
 * Either way finishGuide records completion in the "userguide" preferences and opens the main
 * screen for a logged-in user, or the login screen otherwise. In both cases this activity is then
 * finished.
 */
package com.drarotix.qun.activity.welcome;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.login.LoginActivity;
import com.drarotix.qun.activity.main.MainActivity;
import com.drarotix.qun.adapter.ViewPagerAdapter;
import com.drarotix.qun.utils.SettingHelper;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class UserGuideActivity extends BaseActivity implements OnClickListener {
    private ViewPager viewPager;
    private List<View> pages;

    /**
     * The portrait lock is set before super.onCreate, so it already holds when the base onCreate
     * runs. Tablets are not locked to portrait.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.userguidepage);
        // Must be set before finishGuide can run, because finishGuide calls app.isLoggedIn().
        this.app = (Xnw) getApplication();
        // Created before setupGuidePages, which appends the four pages. The scroll listener also
        // reads its size to find the last page.
        pages = new ArrayList<>();

        viewPager = findViewById(R.id.guide_viewPager);
        setupGuidePages();

        RequestPermission.requestStoragePermission(this);
    }

    private Xnw app;

    private void setupGuidePages() {
        // On tablets every page gets a black background and fit-center scaling. The first three
        // layouts are cast to ImageView directly, so each must inflate to an ImageView root. The
        // fourth holds its image under iv_bg.
        boolean isTablet = BaseActivityUtils.isTablet();
        LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v1 = vi.inflate(R.layout.userguidepage01, null);
        if (isTablet) {
            v1.setBackgroundResource(R.color.black);
            ((ImageView) v1).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        final View v2 = vi.inflate(R.layout.userguidepage02, null);
        if (isTablet) {
            v2.setBackgroundResource(R.color.black);
            ((ImageView) v2).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }

        pages.add(v1);
        pages.add(v2);

        final View v3 = vi.inflate(R.layout.userguidepage03, null);
        if (isTablet) {
            v3.setBackgroundResource(R.color.black);
            ((ImageView) v3).setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        pages.add(v3);

        final View v4 = vi.inflate(R.layout.userguidepage04, null);
        if (isTablet) {
            ImageView view = v4.findViewById(R.id.iv_bg);
            view.setBackgroundResource(R.color.black);
            view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        pages.add(v4);

        // Only the fourth page carries the finish button, and onClick reacts to nothing else.
        View btn = v4.findViewById(R.id.btn_userguide);
        btn.setOnClickListener(this);

        viewPager.setAdapter(new ViewPagerAdapter(pages));
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Holds the state of the scroll-based finish: 0 means the last page has not been
            // scrolled on yet, a positive value is when that first happened, and -1 means the
            // guide was already finished this way.
            long lastTime = 0;

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Once -1 is set, later scroll callbacks do nothing, so the scroll path calls
                // finishGuide at most once.
                if (lastTime < 0) {
                    return;
                }
                // Example: the first callback on the last page (index 3) at t=5000 ms stores 5000.
                // Any later callback on that page after t=6000 ms finishes the guide.
                if (position == pages.size() - 1 && lastTime == 0) {
                    lastTime = System.currentTimeMillis();
                }

                if (position >= pages.size() - 1 && lastTime != 0 && (lastTime + 1000 < System.currentTimeMillis())) {
                    lastTime = -1;
                    finishGuide();
                }
            }
        });

        // Always starts the guide on the first page.
        viewPager.setCurrentItem(0);
    }

    private void finishGuide() {
        // Writes true under Xnw.USER_GUIDE_KEY in the private "userguide" file. apply() saves the
        // value asynchronously, without blocking the UI thread.
        SharedPreferences prefs = getSharedPreferences("userguide", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(Xnw.USER_GUIDE_KEY, true);
        editor.apply();
        // The login state decides where to go next. Both branches finish this activity, so Back
        // does not return to the guide.
        if (app.isLoggedIn()) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else {
            LoginActivity.Companion.jump(this);
            finish();
        }
    }


    @Override
    public void onClick(View v) {
        // Ends the guide the same way the scroll path does.
        if (v.getId() == R.id.btn_userguide) {
            finishGuide();
        }
    }
}
