/*
 * Hosts two course lists, the school list and the user's selected courses, as ViewPager2 pages
 * that are switched through a sliding tab bar. The uid, name and orgId from the launching intent
 * are kept in a PagerEntity, which the child fragments read back through getPagerEntity. Fragments
 * post CountFlag events on the EventBus with list totals, and the activity rebuilds both tab
 * titles with those counts. An EventFlag event makes every page reload. EventBus registration in
 * onCreate comes before the views exist and is undone in onDestroy, which also clears the shared
 * course cache.
 */
package com.drarotix.qun.activity.courseselector;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.nortefen.slidingforviewpage2.SlidingTabLayoutForViewPage2;
import com.nortefen.slidingforviewpage2.listener.OnTabSelectListener;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.widget.viewpager2.ViewPager2CommonPagerAdapter;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选课：学堂 + 我的课程 两个子页（SlidingTabLayoutForViewPage2 + ViewPager2），选中标签时刷新对应子页。
 */
public final class CourseListActivity extends BaseActivity implements ICourseListPagerEntity {

    /**
     * Index 0 is the school page and index 1 the my-courses page. The same index is the tab
     * position and the CountFlag type, so this order must match tabTitles.
     */
    private final ArrayList fragments = new ArrayList<>();
    /**
     * Shared with the child fragments, which read uid and orgId for their requests. Both counts
     * live here so that every title update can rebuild both titles.
     */
    private final PagerEntity pagerEntity = new PagerEntity();

    /**
     * Posting an instance of this empty class on the EventBus makes onEvent refresh every page.
     */
    public static class EventFlag {
    }

    public static class PagerEntity {
        public String uid;
        public String name;
        public String orgId;

        public int xuetangCount;
        public int myCourseCount;
    }

    public static class CountFlag {
        // type 区分学堂(0) 和 我的课程(1) 的数量
        public int type;
        /**
         * For type 1, a count of -1 means one course was unsubscribed; any other value replaces
         * the stored count.
         */
        public int count;
    }

    private SlidingTabLayoutForViewPage2 tabLayout;
    private ViewPager2 viewPager;
    private String[] tabTitles;
    private ViewPager2CommonPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_list);
        EventBusUtils.register(this);
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        pagerEntity.uid = intent.getStringExtra("uid");
        pagerEntity.name = intent.getStringExtra("name");
        pagerEntity.orgId = intent.getStringExtra("orgId");
    }

    private void initViews() {
        fragments.add(CourseListSigningUpFragment.newInstance(0));
        fragments.add(CourseListSigningUpFragment.newInstance(1));

        tabTitles = new String[]{getString(R.string.str_xuetang), getString(R.string.my_select_course)};

        TextView tvTitle = findViewById(R.id.tv_title);
        // Without a name extra, the title keeps the text from the layout.
        if (T.isNotEmpty(pagerEntity.name)) {
            tvTitle.setText(pagerEntity.name);
        }

        tabLayout = findViewById(R.id.tl_1);
        viewPager = findViewById(R.id.vp_fragment);
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Swiping is disabled, so pages change only through the tab bar, whose selection listener
        // also reloads the page.
        viewPager.setUserInputEnabled(false);

        pagerAdapter = new ViewPager2CommonPagerAdapter(this, fragments);
        viewPager.setAdapter(pagerAdapter);
        initTabs(0);
    }

    @Override
    public PagerEntity getPagerEntity() {
        return pagerEntity;
    }

    private void initTabs(int defaultPosition) {
        tabLayout.u(this, viewPager, tabTitles, fragments);
        setupTabListener(tabLayout, viewPager);
        tabLayout.setCurrentTab(defaultPosition);
        tabLayout.setTabSpaceEqual(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
        // The fragments hand their loaded lists to this cache, and it is cleared here when the
        // screen is destroyed.
        CacheMemoryCourse.clearCourses();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventFlag event) {
        // Reloads each page from its first page, whether or not that page is showing.
        int count = fragments.size();

        for (int i = 0; i < count; i++) {
            ICourseListISubFragment fragment = (ICourseListISubFragment) fragments.get(i);
            fragment.onRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountFlag cf) {
        if (cf.type == 0) {
            pagerEntity.xuetangCount = cf.count;
        } else {
            // 可能处于我的课程标签时，退订了
            if (cf.count == -1) {
                // Example: with myCourseCount 3, a -1 event leaves 2 and the title shows (2). From
                // 1 it drops to 0 and the suffix disappears. It never goes below 0.
                if (pagerEntity.myCourseCount > 0) {
                    pagerEntity.myCourseCount -= 1;
                } else {
                    pagerEntity.myCourseCount = 0;
                }
            } else {
                pagerEntity.myCourseCount = cf.count;
            }
        }

        String tootTitleSecond1 = getString(R.string.str_xuetang);
        String tootTitleSecond2 = getString(R.string.my_select_course);

        // A suffix such as (12) appears only for counts above zero, so a page whose count is 0
        // shows its plain title.
        tabTitles = new String[]{
                pagerEntity.xuetangCount > 0 ? tootTitleSecond1 + "(" + pagerEntity.xuetangCount + ")" : tootTitleSecond1,
                pagerEntity.myCourseCount > 0 ? tootTitleSecond2 + "(" + pagerEntity.myCourseCount + ")" : tootTitleSecond2
        };
        tabLayout.A(tabTitles);
    }

    private void setupTabListener(SlidingTabLayoutForViewPage2 slidingTabLayout, ViewPager2 viewPager) {
        slidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void b(int position) {
                // Each tab selection reloads the page at that position from the start, so
                // switching back and forth requests the list again.
                ICourseListISubFragment fragment = (ICourseListISubFragment) fragments.get(position);
                fragment.onRefresh();
            }

            @Override
            public void a(int position) {

            }
        });

    }

}
