/*
 * Builds the course detail header inside a CoordinatorLayout. It inflates one layout holding a
 * cover image, rating, sales and comment counts, a collapsing toolbar, a three-tab TabLayout and a
 * horizontal list of open courses, and callers fill these through chainable setters that return
 * this. An AppBarLayout offset listener fades the toolbar from transparent to opaque while the
 * header scrolls and swaps the back, share and favorite icons between a white set and a dark set
 * once the header counts as collapsed. The listener and setFavorite share the collapsed and
 * favorite fields, so whichever runs last picks the favorite icon matching both the favorite state
 * and the scroll phase.
 */
package com.drarotix.qun.activity.classCenter.courseDetail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import androidx.annotation.NonNull;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import com.google.android.material.tabs.TabLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.OpenCourseAdapter;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.model.cover.Cover;
import com.drarotix.qun.activity.classCenter.model.event.EventInfo;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程详情TabLayout容器
 */

public class CoordinatorTabLayout extends CoordinatorLayout{

    private AsyncImageView detailImage;
    private RatingBar ratingBar;
    private TextView ratingScore;
    private TextView saleCount;
    private TextView commentCount;
    private TextView titleView;
    private ImageView shareButton;
    private ImageView favoriteButton;
    private FrameLayout subjectFrame;

    //试听看课网课切换
    private LinearLayout noSubjectLayout;
    private LinearLayout subjectLayout;
    private TextView className;
    private TextView teacherName;
    private TextView classPrice;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private ImageView backButton;
    private TextView toolbarTitle;
    private Context context;
    private RecyclerView recyclerView;
    private OpenCourseAdapter adapter;
    /**
     * Handed to the adapter at construction; later lists reach the adapter through setEventList
     * and adapter.setData.
     */
    private List<EventInfo> eventList = new ArrayList<>();
    private TabLayout tabLayout;
    /**
     * Set only by the offset listener, true once the scroll reaches image height minus toolbar
     * height; it starts false, so the white icon set applies before any scroll, and setFavorite
     * reads it to choose the icon set.
     */
    private boolean collapsed;
    /**
     * Read by the offset listener on every callback, so a favorite change survives later
     * scrolling.
     */
    private boolean favorite;
    private LinearLayout topLayout;

    /**
     * Created once on the first setupTabs call and reused afterwards; setTabTitles changes nothing
     * until they exist.
     */
    private TabLayout.Tab first_tab;
    private TabLayout.Tab second_tab;
    private TabLayout.Tab third_tab;

    public CoordinatorTabLayout(Context context) {
        this(context, null);
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorTabLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.context = context;
        // In the layout editor nothing is inflated or styled, so every view field stays null
        // there.
        if (!isInEditMode()) {
            // initViews must run first because applyStyles writes to collapsingToolbar and
            // tabLayout, which it looks up.
            initViews(context);
            applyStyles(context, attributeSet);
        }
    }

    private void applyStyles(Context context, AttributeSet attributeSet) {
        // The colors are read by positional index 0 to 3 of this styleable array: content scrim,
        // tab indicator, normal tab text and selected tab text.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CoordinatorTabLayout);
        TypedValue outValue = new TypedValue();
        this.context.getTheme().resolveAttribute(R.attr.colorPrimary, outValue, true);
        // With no attribute given, the scrim falls back to the theme's colorPrimary, resolved into
        // outValue just above.
        int ContentScrimColor = typedArray.getColor(0, outValue.data);
        collapsingToolbar.setContentScrimColor(ContentScrimColor);

        int SelectedTabIndicatorColor = typedArray.getColor(1, getResources().getColor(R.color.yellow_ffaa33));
        tabLayout.setSelectedTabIndicatorColor(SelectedTabIndicatorColor);

        int normalTabTextColor = typedArray.getColor(2, getResources().getColor(R.color.txt_313131));
        int selectedTabTextColor = typedArray.getColor(3, getResources().getColor(R.color.yellow_ffaa33));
        tabLayout.setTabTextColors(normalTabTextColor, selectedTabTextColor);

        // A TypedArray must be recycled once its values are read.
        typedArray.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_coordinatortablayout, this, true);
        ratingBar = findViewById(R.id.ratingbar);
        ratingScore = findViewById(R.id.tv_rating_score);
        saleCount = findViewById(R.id.tv_sale_count);
        commentCount = findViewById(R.id.tv_comment_count);
        detailImage = findViewById(R.id.asyncimg_details);
        titleView = findViewById(R.id.tv_title);
        TextView price = findViewById(R.id.tv_price);
        shareButton = findViewById(R.id.iv_share);
        favoriteButton = findViewById(R.id.iv_collection);

        subjectFrame = findViewById(R.id.fl_subject);
        //试听看课网课切换
        noSubjectLayout = findViewById(R.id.rl_nosubject);
        subjectLayout = findViewById(R.id.rl_subject);
        className = findViewById(R.id.tv_class_name);
        teacherName = findViewById(R.id.tv_class_teacher);
        classPrice = findViewById(R.id.tv_class_price);

        collapsingToolbar = findViewById(R.id.collapsingtoolbarlayout);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        backButton = findViewById(R.id.iv_back);
        // This initial icon is replaced on the first offset callback by one of the two icon sets
        // below.
        backButton.setImageResource(R.drawable.selector_white_arrow);
        toolbarTitle = findViewById(R.id.tv_toolbar_title);
        recyclerView = findViewById(R.id.recycler_horizontal);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);

        // Adds gray stripes between the open-course items in the horizontal list.
        recyclerView.addItemDecoration(new GrayStripeDecoration(context, 1, 0));
        // The adapter shares eventList, so it starts empty until setEventList supplies data.
        adapter = new OpenCourseAdapter(context, eventList);
        recyclerView.setAdapter(adapter);
        appBarLayout = findViewById(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // AppBarLayout reports 0 when fully expanded and more negative offsets as it
                // scrolls up, so the value is negated below to get a positive scrolled distance.
                Log.i("verticalOffset", "verticalOffset=" + verticalOffset);
                verticalOffset = -verticalOffset;
                // The range is the cover image height minus the toolbar height, not the
                // AppBarLayout's own scroll range. Example: image 600 px and toolbar 150 px give
                // 450. Before layout both heights are 0, the range is 0, the test below fails for
                // offset 0, and the collapsed branch runs.
                int totalScrollRange = detailImage.getHeight() - toolbar.getHeight();
                if (verticalOffset >= 0 && verticalOffset < totalScrollRange) {
                    collapsed = false;
                    // Example with range 450: offset 225 gives scale 0.5, so the alpha is
                    // (int)(127.5) = 127 and the title and the white toolbar background are each
                    // about half opaque.
                    float scale = verticalOffset / (float) totalScrollRange;
                    Log.i("verticalOffset", "scale=" + scale);
                    toolbarTitle.setTextColor(Color.argb((int) (255 * scale), 49, 49, 49));
                    toolbar.setBackgroundColor(Color.argb((int) (255 * scale), 255, 255, 255));
                    // While expanded the white icons are set again on every callback, which also
                    // undoes the dark set after the user scrolls back down.
                    backButton.setImageResource(R.drawable.btn_video_back);
                    shareButton.setImageResource(R.drawable.selector_share_white);
                    favoriteButton.setImageResource(favorite ? R.drawable.selector_favorited_white : R.drawable.selector_unfavorite_white);
                }

                else {
                    // Reached at or beyond the range. The title becomes fully opaque, the toolbar
                    // takes the drawable background instead of a color, and the dark icons replace
                    // the white ones.
                    collapsed = true;
                    toolbarTitle.setTextColor(Color.argb(255, 49, 49, 49));
                    toolbar.setBackgroundResource(R.drawable.top_layout_bg);
                    backButton.setImageResource(R.drawable.selector_back_arrow);
                    shareButton.setImageResource(R.drawable.selector_share_black);
                    favoriteButton.setImageResource(favorite ? R.drawable.selector_favorited_black : R.drawable.selector_unfavorite_black);
                }
            }
        });
        topLayout = findViewById(R.id.ll_top);
    }

    public void setFavorite(boolean isFavorite){
        // Stored first so the next offset callback also draws the new state; the branch below only
        // repaints the icon for the current phase.
        this.favorite = isFavorite;
        if (collapsed)
            favoriteButton.setImageResource(isFavorite ? R.drawable.selector_favorited_black : R.drawable.selector_unfavorite_black);
        else
            favoriteButton.setImageResource(isFavorite ? R.drawable.selector_favorited_white : R.drawable.selector_unfavorite_white);
    }

    public void setFavoriteVisibility(boolean visible) {
        favoriteButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setShareVisibility(boolean visible) {
        shareButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public CoordinatorTabLayout setFavoriteClickListener(View.OnClickListener listener) {
        // A null listener is ignored, so an existing listener is not cleared.
        if (listener != null && favoriteButton != null)
            favoriteButton.setOnClickListener(listener);
        return this;
    }

    public CoordinatorTabLayout setShareClickListener(View.OnClickListener listener) {
        if (listener != null && shareButton != null)
            shareButton.setOnClickListener(listener);
        return this;
    }
    //设置TabLayout
    public CoordinatorTabLayout setupTabs(String title1, String title2, String title3, @NonNull TabLayout.OnTabSelectedListener onTabSelectedListener) {
        if (tabLayout != null) {
            if (first_tab == null)
                first_tab = tabLayout.newTab();
            if (second_tab == null)
                second_tab = tabLayout.newTab();
            if (third_tab == null)
                third_tab = tabLayout.newTab();

            first_tab.setText(title1);
            second_tab.setText(title2);
            third_tab.setText(title3);
            // The first tab is selected while being added, before the listener below is
            // registered, so this initial selection is not reported to it.
            tabLayout.addTab(first_tab, true);
            tabLayout.addTab(second_tab);
            tabLayout.addTab(third_tab);
            tabLayout.addOnTabSelectedListener(onTabSelectedListener);

            //更改tab样式：等分，尺寸和间距
            try {
                // Relies on the TabLayout's first child being a LinearLayout that holds one view
                // per tab; if it is another type, the ClassCastException is caught and the tabs
                // keep their default sizing.
                LinearLayout tabStrip = (LinearLayout) tabLayout.getChildAt(0);
                if (tabStrip != null) {
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View childAt = tabStrip.getChildAt(i);
                        childAt.setPadding(0, 0, 0, 0);
                        // Width 0, height -1 (MATCH_PARENT) and weight 1 give each tab an equal
                        // share of the strip.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -1, 1);
                        // setMarginStart and setMarginEnd exist from API 17 on, so on older
                        // devices the tabs get equal widths without margins.
                        if (Build.VERSION.SDK_INT >= 17) {
                            params.setMarginStart(DensityUtil.dpToPx(context, 22));
                            params.setMarginEnd(DensityUtil.dpToPx(context, 22));
                        }
                        childAt.setLayoutParams(params);
                        childAt.invalidate();
                    }
                }
            } catch (ClassCastException e) {
                e.printStackTrace();
            }

        }
        return this;
    }

    /**
     * Only renames tabs that setupTabs already created; a tab that does not exist yet is skipped.
     */
    public void setTabTitles(String title1, String title2, String title3) {
        if (first_tab != null)
            first_tab.setText(title1);
        if (second_tab != null)
            second_tab.setText(title2);
        if (third_tab != null)
            third_tab.setText(title3);
    }

    /**
     * The flag chooses between two header layouts: audition courses show subjectLayout, all others
     * show noSubjectLayout. The name, teacher and price are written only for audition courses, and
     * an empty value leaves the previous text in place.
     */
    public CoordinatorTabLayout setClassInfo(String className, String teacherName, String price, boolean isAuditionCourse) {
        if (noSubjectLayout != null && subjectLayout != null) {
            noSubjectLayout.setVisibility(isAuditionCourse ? View.GONE : View.VISIBLE);
            subjectLayout.setVisibility(isAuditionCourse ? View.VISIBLE : View.GONE);
        }

        if (!TextUtils.isEmpty(className) && this.className != null && isAuditionCourse) {
            this.className.setText(className);
        }
        if (!TextUtils.isEmpty(teacherName) && this.teacherName != null && isAuditionCourse) {
            this.teacherName.setText(String.format(getResources().getString(R.string.str_teaching), TextUtils.isEmpty(teacherName) ? "" : teacherName));
        }
        // The price is bound only when it passes the T.isValid check.
        if (classPrice != null && T.isValid(price) && isAuditionCourse) {
            PriceFreeUtil.bindPriceText(context, classPrice, price);
        }
        return this;
    }
    //设置介绍封面
    public CoordinatorTabLayout setCover(Cover cover) {
        // Each flag records whether one statistic was shown; the top information bar appears only
        // when all four are true.
        boolean showRating = false;
        boolean showScrore = false;
        boolean showSales = false;
        boolean showComments = false;
        if (cover != null) {
            if (!TextUtils.isEmpty(cover.getCover())) {
                detailImage.setPicture(cover.getCover());
            }
            if (T.isValid(cover.getName())) {
                titleView.setText(cover.getName());
            }

            // averageStar is parsed as a float, so it must be numeric text. For example, "4.5"
            // shows the stars and the score, while "0" or an empty value hides both. The score
            // block below uses the same test, so rating and score always appear or hide together.
            if (!TextUtils.isEmpty(cover.getAverageStar()) && Float.parseFloat(cover.getAverageStar()) > 0) {
                showRating = true;
                ratingBar.setRating(Float.parseFloat(cover.getAverageStar()));
                ratingBar.setVisibility(View.VISIBLE);
            }
            else {
                ratingBar.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(cover.getAverageStar()) && Float.parseFloat(cover.getAverageStar()) > 0) {
                showScrore = true;
                ratingScore.setText(String.format(context.getResources().getString(R.string.str_rating), cover.getAverageStar()));
                ratingScore.setVisibility(View.VISIBLE);
            }
            else {
                ratingScore.setVisibility(View.GONE);
            }

            // The text is set before visibility is decided, so a hidden sales count still holds
            // its formatted text; the same holds for the comment count.
            saleCount.setText(String.format(context.getResources().getString(R.string.str_sale_count), cover.getBuyerTotal()));
            // buyerTotal is parsed with Integer.parseInt, which throws NumberFormatException for
            // non-integer text. A value of "0" hides the count.
            if (!TextUtils.isEmpty(cover.getBuyerTotal()) && Integer.parseInt(cover.getBuyerTotal()) > 0) {
                showSales = true;
                saleCount.setVisibility(View.VISIBLE);
            }
            else {
                saleCount.setVisibility(View.GONE);
            }

            commentCount.setText(String.format(context.getResources().getString(R.string.str_comment_count), cover.getCommentTotal()));
            if (!TextUtils.isEmpty(cover.getCommentTotal()) && Integer.parseInt(cover.getCommentTotal()) > 0) {
                showComments = true;
                commentCount.setVisibility(View.VISIBLE);
            }
            else {
                commentCount.setVisibility(View.GONE);
            }

            //四项都显示时才显示顶部信息栏
            if (showScrore && showRating && showSales && showComments)
                topLayout.setVisibility(View.VISIBLE);
            else
                topLayout.setVisibility(View.GONE);
        }
        else {
            // With a null cover only the top bar is hidden; the image, title and statistic views
            // keep whatever they showed before.
            topLayout.setVisibility(View.GONE);
        }

        return this;
    }
    //设置公开课列表
    public CoordinatorTabLayout setEventList(List<EventInfo> list) {
        // The list must be non-null because size() is called on it. An empty list hides the
        // recycler but leaves the adapter's earlier data untouched.
        if (recyclerView != null  && adapter != null && list.size() > 0 ) {
            adapter.setData(list);
            recyclerView.setVisibility(View.VISIBLE);
        }
        else
            recyclerView.setVisibility(View.GONE);

        return this;
    }

    public CoordinatorTabLayout setSubjectClickListener(@NonNull View.OnClickListener onClickListener) {
        // Clicks anywhere on the subject frame go to this listener; it is not set if the frame was
        // not found.
        if (subjectFrame != null)
            subjectFrame.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * Returns the adapter created in initViews, which callers can use to reach the open-course
     * list data.
     */
    public  OpenCourseAdapter getAdapter() {
        return adapter;
    }



}
