/*
 * A CoordinatorLayout that inflates a collapsing header image, a toolbar holding a title and back,
 * share and collection buttons, and a TabLayout. As the app bar scrolls, an offset listener fades
 * a white toolbar background and a grey title in over the header. Once the header has scrolled
 * past, the listener switches to a solid background and a black icon set. The collected and
 * toolbarDark flags are shared between that listener and setCollection, so the collection icon
 * follows both the collection state and the current icon set. Callers wire the buttons through
 * chaining setters and build the tabs with setupTabs.
 */
package com.drarotix.qun.activity.live.detail.wedget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.OpenCourseAdapter;
import com.drarotix.qun.activity.classCenter.model.event.EventInfo;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class LiveCourseCoordinatorLayout extends CoordinatorLayout {

    /**
     * Used for the theme lookup and for the dp conversions in setupTabs.
     */
    private Context context;

    private TabLayout tabLayout;

    private TabLayout.Tab mTabCourse;

    private TabLayout.Tab mTabList;

    private TabLayout.Tab mTabComment;

    private OpenCourseAdapter adapter;

    private Toolbar toolbar;

    private AppBarLayout appBar;

    private TextView titleView;

    private ImageView backButton;

    private ImageView shareButton;

    private ImageView collectionButton;

    private CollapsingToolbarLayout collapsingToolbar;

    private AsyncImageView headImage;

    private List<EventInfo> events = new ArrayList<>();

    /**
     * True once the header has scrolled past and black icons are in use; only the offset listener
     * sets it.
     */
    private boolean toolbarDark;

    /**
     * Collection state, read by the offset listener and by setCollection when choosing an icon.
     */
    private boolean collected;

    public LiveCourseCoordinatorLayout(Context context) {
        this(context, null);
    }

    public LiveCourseCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCourseCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        // Skipped in the layout editor preview, so no views are inflated there. initViews must run
        // first, because applyAttributes colours the collapsing toolbar and tabs that it binds.
        if (!isInEditMode()) {
            initViews(context);
            applyAttributes(context, attrs);
        }
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Reads colours by index 0 to 3 of the CoordinatorTabLayout styleable: content scrim, tab
        // indicator, normal tab text and selected tab text. The scrim falls back to the theme's
        // colorPrimary, resolved below.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CoordinatorTabLayout);
        TypedValue typedValue = new TypedValue();
        this.context.getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);

        int contentScrim = ta.getColor(0,
                typedValue.data);
        collapsingToolbar.setContentScrimColor(contentScrim);

        int tabIndicatorColor = ta.getColor(1,
                getResources().getColor(R.color.yellow_ffaa33));
        tabLayout.setSelectedTabIndicatorColor(tabIndicatorColor);

        int normalColor = ta.getColor(2,
                getResources().getColor(R.color.txt_313131));
        int selectedColor = ta.getColor(3,
                getResources().getColor(R.color.yellow_ffaa33));

        tabLayout.setTabTextColors(normalColor, selectedColor);
        ta.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_course_coordinatelayout, this, true);

        headImage = findViewById(R.id.asy_head);
        shareButton = findViewById(R.id.iv_share);
        collectionButton = findViewById(R.id.iv_collection);
        collapsingToolbar = findViewById(R.id.collapsingtoolbarlayout);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        backButton = findViewById(R.id.iv_back);
        // Starting back icon; the offset listener replaces it on its first call.
        backButton.setImageResource(R.drawable.selector_white_arrow);
        titleView = findViewById(R.id.tv_title);
        appBar = findViewById(R.id.appbarlayout);
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.i("verticalOffset", "verticalOffset=" + verticalOffset);
                // verticalOffset is 0 when the bar is fully expanded and goes negative as it
                // collapses, so maxOffset is the distance scrolled.
                int maxOffset = -verticalOffset;
                int offset = headImage.getHeight() - toolbar.getHeight();
                // Fade the toolbar in while the header scrolls away
                if (0 <= maxOffset && maxOffset < offset) {
                    toolbarDark = false;
                    // Example: a 600 px header and a 150 px toolbar give offset 450. At
                    // verticalOffset -225, maxOffset is 225, scale is 0.5 and alpha is (int)127.5
                    // = 127, giving a half-transparent white bar and grey title.
                    float scale = maxOffset / (float) offset;
                    int alpha = (int) (255 * scale);
                    Log.i("verticalOffset", "scale=" + scale);
                    titleView.setTextColor(Color.argb(alpha, 49, 49, 49));
                    toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                    backButton.setImageResource(R.drawable.btn_video_back);
                    shareButton.setImageResource(R.drawable.selector_share_white);
                    // Uses the stored collected flag, so the icon keeps the collection state
                    // across scrolls.
                    collectionButton.setImageResource(collected
                            ? R.drawable.selector_favorited_white : R.drawable.selector_unfavorite_white);
                } else {
                    toolbarDark = true;
                    titleView.setTextColor(Color.argb(255, 49, 49, 49));
                    toolbar.setBackgroundResource(R.drawable.top_layout_bg);
                    backButton.setImageResource(R.drawable.selector_back_arrow);
                    shareButton.setImageResource(R.drawable.selector_share_black);
                    collectionButton.setImageResource(collected
                            ? R.drawable.selector_favorited_black : R.drawable.selector_unfavorite_black);
                }
            }
        });
    }

    public void setToolbarVisibility(boolean visible) {
        if (toolbar != null) {
            toolbar.setVisibility(visible ? VISIBLE : GONE);
        }
    }

    public TabLayout.Tab getmTabCourse() {
        return mTabCourse;
    }

    public TabLayout.Tab getmTabComment() {
        return mTabComment;
    }

    public TabLayout.Tab getmTabList() {
        return mTabList;
    }

    /**
     * A null listener or missing button leaves the current listener in place. Returns this so the
     * setters can be chained.
     */
    public LiveCourseCoordinatorLayout setShareListener(OnClickListener l) {
        if (l != null && shareButton != null) {
            shareButton.setOnClickListener(l);
        }
        return this;
    }

    public LiveCourseCoordinatorLayout setCollectionListener(OnClickListener l) {
        if (l != null && collectionButton != null) {
            collectionButton.setOnClickListener(l);
        }
        return this;
    }

    public LiveCourseCoordinatorLayout setupTabs(String courseTitle,
            String listTitle ,
            String commentTitle,
            @NonNull
            TabLayout.OnTabSelectedListener l) {
        if (tabLayout != null) {
            // Tab objects are created once and reused on later calls. The comment tab is created
            // only when a comment title has text.
            if (mTabCourse == null) {
                mTabCourse = tabLayout.newTab();
            }
            if (mTabList == null) {
                mTabList = tabLayout.newTab();
            }
            if (mTabComment == null && T.hasText(commentTitle)) {
                mTabComment = tabLayout.newTab();
            }

            setTabTitles(courseTitle, listTitle,commentTitle);

            tabLayout.addTab(mTabCourse);
            tabLayout.addTab(mTabList);
            // The comment tab is added only with a non-empty title, so the layout ends up with two
            // or three tabs.
            if (T.hasText(commentTitle)) {
                tabLayout.addTab(mTabComment);
            }

            // The first tab is selected before the listener is attached, so the listener is not
            // told of this initial selection.
            tabLayout.getTabAt(0).select();
            tabLayout.addOnTabSelectedListener(l);
            // Reach the private tab strip to give every tab equal width and side margins
            Class<?> tabLayoutClass = tabLayout.getClass();
            try {
                // The field is looked up on the runtime class only. If it is absent or
                // inaccessible, the exception is printed and the tabs keep their default sizing.
                Field mTabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
                if (mTabStrip != null) {
                    mTabStrip.setAccessible(true);
                    LinearLayout ll_tab = (LinearLayout)
                            mTabStrip.get(tabLayout);
                    for (int i = 0; i < ll_tab.getChildCount(); i++) {
                        View child = ll_tab.getChildAt(i);
                        child.setPadding(0, 0, 0, 0);
                        // Width 0 with weight 1 splits the strip evenly; for example, three tabs
                        // each get a third of the width, minus their 22 dp margins.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        // setMarginStart and setMarginEnd need API 17, so older devices get equal
                        // widths without the margins.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                            params.setMarginStart(DensityUtil.dip2px(context, 22));
                            params.setMarginEnd(DensityUtil.dip2px(context, 22));
                        }
                        child.setLayoutParams(params);
                        child.invalidate();
                    }
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return this;
    }

    /**
     * Only tabs that setupTabs has already created get titles. An empty comment title leaves the
     * comment tab's text unchanged.
     */
    public void setTabTitles(String courseTitle,String listTitle,String commentTitle){
        if(mTabCourse != null){
            mTabCourse.setText(courseTitle);
        }
        if(mTabList != null){
            mTabList.setText(listTitle);
        }
        if(mTabComment != null && !TextUtils.isEmpty(commentTitle)){
            mTabComment.setText(commentTitle);
        }

    }

    public void setCollectionVisibility(boolean isVisible) {
        collectionButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void setShareVisibility(boolean isVisible) {
        shareButton.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * Stores the state for the offset listener, then picks the black or white icon to match the
     * current toolbar look.
     */
    public void setCollection(boolean collect) {
        collected = collect;
        if (toolbarDark) {
            collectionButton.setImageResource(collected
                    ? R.drawable.selector_favorited_black : R.drawable.selector_unfavorite_black);
        } else {
            collectionButton.setImageResource(collected
                    ? R.drawable.selector_favorited_white : R.drawable.selector_unfavorite_white);
        }
    }

    public OpenCourseAdapter getAdapter() {
        return adapter;
    }
}
