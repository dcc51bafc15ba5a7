/*
 * Inflates a collapsing header (header image, toolbar with back, title, share and favorite icons,
 * and a tab bar) and restyles the toolbar as the app bar scrolls. While the header is only partly
 * collapsed, the toolbar background and title fade in and light icons are shown. From the
 * collapsed height onward, dark icons and a background drawable are used. The darkMode and
 * isCollection fields are kept by the offset listener and setCollection, so either one picks the
 * matching favorite icon. The content scrim and the tab colors come from styled attributes read
 * once at construction.
 */
package com.drarotix.qun.activity.live.detail.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class LiveCourseCoordinatorLayout extends CoordinatorLayout {
    private final Context context;

    private AsyncImageView headImage;
    private ImageView shareIcon, collectionIcon;
    private CollapsingToolbarLayout collapsingToolbar;
    private ImageView backIcon;
    private TextView titleView;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private TabLayout tabLayout;

    public TabLayout.Tab getmTabCourse() {
        return tabCourse;
    }

    private TabLayout.Tab tabCourse, tabList, tabComment;

    public TabLayout.Tab getmTabComment() {
        return tabComment;
    }

    public TabLayout.Tab getmTabList() {
        return tabList;
    }

    /**
     * True once the toolbar has switched to the collapsed style. setCollection reads it to choose
     * black or white favorite icons.
     */
    private boolean darkMode;
    private boolean isCollection;

    public LiveCourseCoordinatorLayout(Context context) {
        this(context, null);
    }

    public LiveCourseCoordinatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveCourseCoordinatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // In the layout editor preview, inflation and attribute reading are skipped, so every
        // child view field stays null.
        if (isInEditMode()) return;
        initViews(context);
        // Must run after initViews because it writes to collapsingToolbar and tabLayout.
        initAttributes(context, attrs);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.live_course_coordinatelayout, this, true);
        headImage = findViewById(R.id.asy_head);
        shareIcon = findViewById(R.id.iv_share);
        collectionIcon = findViewById(R.id.iv_collection);
        collapsingToolbar = findViewById(R.id.collapsingtoolbarlayout);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        backIcon = findViewById(R.id.iv_back);
        backIcon.setImageResource(R.drawable.selector_white_arrow);
        titleView = findViewById(R.id.tv_title);

        appBarLayout = findViewById(R.id.appbarlayout);
        // 根据折叠程度切换标题栏的透明度和图标样式
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.i("verticalOffset", "verticalOffset=" + verticalOffset);
                // verticalOffset is 0 when fully expanded and grows negative while collapsing, so
                // negating it gives the distance scrolled.
                int offset = -verticalOffset;
                // The fade range is the scroll distance before the toolbar reaches the bottom of
                // the header image.
                int headImageHeight = headImage.getHeight() - toolbar.getHeight();
                // Before layout both heights can be 0, which makes the range 0. No offset then
                // passes this test, so the collapsed style is applied.
                if (offset >= 0 && offset < headImageHeight) {
                    darkMode = false;
                    // For example, a header of 600 px and a toolbar of 150 px give a range of 450.
                    // An offset of 225 gives scale 0.5, so the alpha is (int) 127.5 = 127.
                    float scale = offset / (float) headImageHeight;
                    Log.i("verticalOffset", "scale=" + scale);
                    titleView.setTextColor(Color.argb((int) (255 * scale), 49, 49, 49));
                    toolbar.setBackgroundColor(Color.argb((int) (255 * scale), 255, 255, 255));
                    backIcon.setImageResource(R.drawable.btn_video_back);
                    shareIcon.setImageResource(R.drawable.selector_share_white);
                    collectionIcon.setImageResource(isCollection ? R.drawable.selector_favorited_white : R.drawable.selector_unfavorite_white);
                } else {
                    darkMode = true;
                    titleView.setTextColor(Color.argb(255, 49, 49, 49));
                    toolbar.setBackgroundResource(R.drawable.top_layout_bg);
                    backIcon.setImageResource(R.drawable.selector_back_arrow);
                    shareIcon.setImageResource(R.drawable.selector_share_black);
                    collectionIcon.setImageResource(isCollection ? R.drawable.selector_favorited_black : R.drawable.selector_unfavorite_black);
                }
            }
        });
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoordinatorTabLayout);
// 设置折叠时ToolBar的颜色
        TypedValue typedValue = new TypedValue();
        // The fallback scrim color is the theme's colorPrimary, resolved through the current
        // theme.
        this.context.getTheme().resolveAttribute(com.bumptech.glide.R.attr.colorPrimary, typedValue, true);
        int primaryColor = typedValue.data;
        // Indices 0 to 3 are positions in the CoordinatorTabLayout styleable array. Each default
        // applies only when the attribute is absent from the XML.
        int contentScrimColor = typedArray.getColor(0, primaryColor);
        collapsingToolbar.setContentScrimColor(contentScrimColor);
// 设置TabLayout选中Tab下划线的颜色
        int selectedTabIndicatorColor = typedArray.getColor(1, getResources().getColor(R.color.yellow_ffaa33));
        tabLayout.setSelectedTabIndicatorColor(selectedTabIndicatorColor);

// 设置TabLayout选中文字和未选中文字的颜色
        int selectTabTextColor = typedArray.getColor(2, getResources().getColor(R.color.gray_999999));
        int unSelectTabTextColor = typedArray.getColor(3, getResources().getColor(R.color.tab_unselect_color));
        tabLayout.setTabTextColors(selectTabTextColor, unSelectTabTextColor);
        // Released only after all four colors have been read, since the TypedArray cannot be used
        // after recycle.
        typedArray.recycle();
    }

    /**
     * Stores the flag so that later offset callbacks keep it. The icon is also updated now, in
     * whichever style is currently active.
     */
    public void setCollection(boolean collection) {
        isCollection = collection;
        if (darkMode) {
            collectionIcon.setImageResource(collection ? R.drawable.selector_favorited_black : R.drawable.selector_unfavorite_black);
        } else {
            collectionIcon.setImageResource(collection ? R.drawable.selector_favorited_white : R.drawable.selector_unfavorite_white);
        }
    }

    public void setCollectionVisibility(boolean showCollection) {
        collectionIcon.setVisibility(showCollection ? VISIBLE : GONE);
    }

    public void setShareVisibility(boolean showShare) {
        shareIcon.setVisibility(showShare ? VISIBLE : GONE);
    }

    public void setToolbarVisibility(boolean visibility) {
        // toolbar is null only when the view was built in edit mode.
        if (toolbar != null) {
            toolbar.setVisibility(visibility ? VISIBLE : GONE);
        }
    }
}
