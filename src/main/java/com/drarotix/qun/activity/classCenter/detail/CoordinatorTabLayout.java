/*
 * Builds a collapsing course-detail header: it inflates a fixed layout into itself, caches the
 * views, and offers chained setters that fill the cover, rating row, class panel, horizontal
 * course strip and three tabs. An app-bar offset listener fades the toolbar from transparent to
 * white as the cover scrolls away, and switches between a white and a dark icon set, recording the
 * active set in darkIcons. The favourite state is kept in favorited so that both the listener and
 * setFavorite choose the matching icon. Views are looked up only outside edit mode, and the
 * setters write to the views cached by initViews.
 */
package com.drarotix.qun.activity.classCenter.detail;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.adapter.OpenCourseAdapter;
import com.drarotix.qun.activity.classCenter.adapter.PriceFreeUtil;
import com.drarotix.qun.activity.classCenter.model.cover.Cover;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.weiboItem.GrayStripeDecoration;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public final class CoordinatorTabLayout extends CoordinatorLayout {
    private final Context context;
    private CollapsingToolbarLayout collapsingToolbar;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private ImageView backButton;
    private TextView titleText;
    private TabLayout.Tab firstTab;
    private TabLayout.Tab secondTab;
    private TabLayout.Tab thirdTab;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    /**
     * Backing list given to OpenCourseAdapter at construction; setCourseList hands new data to the
     * adapter through setData rather than filling this list.
     */
    private final List items = new ArrayList<>();
    private OpenCourseAdapter adapter;

    private AsyncImageView coverImage;
    private TextView nameText;
    private TextView priceText;

    private FrameLayout subjectFrame;
    private LinearLayout noSubjectLayout;
    private LinearLayout subjectLayout;
    private TextView classNameText;
    private TextView teacherText;
    private TextView classPriceText;

    private LinearLayout topLayout;

    private RatingBar ratingBar;
    private TextView ratingScoreText;
    private TextView saleCountText;
    private TextView commentCountText;
    private ImageView shareButton;
    private ImageView favoriteButton;
    /**
     * Last value given to setFavorite; the offset listener reads it so that swapping icon sets
     * keeps the favourite state.
     */
    private boolean favorited;
    /**
     * True while the collapsed, dark icon set is shown; set by the offset listener and read by
     * setFavorite.
     */
    private boolean darkIcons;

    public CoordinatorTabLayout(Context context) {
        this(context, null);
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CoordinatorTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // In the layout editor no layout is inflated and no attributes are read, so the view
        // fields stay null in preview.
        if (!isInEditMode()) {
            initViews(context);
            applyAttributes(context, attrs);
        }
    }

    private void initViews(Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Attaches the layout's views as children of this view, so the findViewById calls below
        // search that inflated tree.
        inflater.inflate(R.layout.view_coordinatortablayout, this, true);
        ratingBar = findViewById(R.id.ratingbar);
        ratingScoreText = findViewById(R.id.tv_rating_score);
        saleCountText = findViewById(R.id.tv_sale_count);
        commentCountText = findViewById(R.id.tv_comment_count);
        coverImage = findViewById(R.id.asyncimg_details);
        nameText = findViewById(R.id.tv_name);
        priceText = findViewById(R.id.tv_price);
        shareButton = findViewById(R.id.iv_share);
        favoriteButton = findViewById(R.id.iv_collection);

        subjectFrame = findViewById(R.id.fl_subject);
        noSubjectLayout = findViewById(R.id.rl_nosubject);
        subjectLayout = findViewById(R.id.rl_subject);
        classNameText = findViewById(R.id.tv_class_name);
        teacherText = findViewById(R.id.tv_class_teacher);
        classPriceText = findViewById(R.id.tv_class_price);

        collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.collapsingtoolbarlayout);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);
        backButton = findViewById(R.id.iv_back);
        // Starts with the white arrow that suits the expanded, transparent toolbar; the offset
        // listener replaces it as the bar scrolls.
        backButton.setImageResource(R.drawable.selector_white_arrow);
        titleText = findViewById(R.id.tv_title);

        recyclerView = findViewById(R.id.recycler_horizontal);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GrayStripeDecoration(context, 1,
                0));
        // The adapter is built around the items field.
        adapter = new OpenCourseAdapter(context, items);
        recyclerView.setAdapter(adapter);

        appBarLayout = findViewById(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Fades the toolbar in while the cover scrolls away and switches the icon set
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                Log.i("verticalOffset", "verticalOffset=" + verticalOffset);
                // verticalOffset is zero when fully expanded and negative while collapsing, so
                // offset grows from zero as the cover scrolls up.
                final int offset = -verticalOffset;
                // Scroll distance over which the fade runs: the height of the cover less the
                // height of the toolbar.
                final int maxRange = coverImage.getHeight() - toolbar.getHeight();
                // Once the cover has scrolled past maxRange the bar counts as collapsed and gets
                // the opaque background and dark icons; the early return skips the fade.
                if (offset < 0 || offset >= maxRange) {
                    darkIcons = true;
                    titleText.setTextColor(Color.argb(255, 49, 49, 49));
                    toolbar.setBackgroundResource(R.drawable.top_layout_bg);
                    backButton.setImageResource(R.drawable.selector_back_arrow);
                    shareButton.setImageResource(R.drawable.selector_share_black);
                    favoriteButton.setImageResource(favorited ?
                            R.drawable.selector_favorited_black:
                            R.drawable.selector_unfavorite_black);
                    return;
                }
                darkIcons = false;
                // Example: a 600px cover and a 150px toolbar give maxRange 450; verticalOffset
                // -225 gives offset 225, scale 0.5 and alpha 127, a half-transparent white bar and
                // title.
                float scale = (offset / (float) maxRange);
                Log.i("verticalOffset", "scale=" + scale);
                final int alpha = (int) (255 * scale);
                titleText.setTextColor(Color.argb(alpha, 49, 49, 49));
                toolbar.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
                // Below maxRange the white icon set is applied again on every offset change.
                backButton.setImageResource(R.drawable.btn_video_back);
                shareButton.setImageResource(R.drawable.selector_share_white);
                favoriteButton.setImageResource(favorited?R.drawable.selector_favorited_white:R.drawable.selector_unfavorite_white);
            }
        });
        topLayout = findViewById(R.id.ll_top);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        // Indices 0 to 3 below are positions in this styleable attribute array, not resource ids.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CoordinatorTabLayout);
        final TypedValue typedValue = new TypedValue();
        // The theme's colorPrimary is the fallback scrim colour when the layout sets none.
        this.context.getTheme().resolveAttribute(com.bumptech.glide.R.attr.colorPrimary, typedValue, true);
        final int toolbarColor = a.getColor(0, typedValue.data);
        collapsingToolbar.setContentScrimColor(toolbarColor);

        // Each colour has a fallback, so a layout without these attributes still gets a yellow
        // indicator and selected text with dark normal text.
        final int indicatorColor = a.getColor(1,
                getResources().getColor(R.color.yellow_ffaa33));
        tabLayout.setSelectedTabIndicatorColor(indicatorColor);

        final int textColor = a.getColor(2,
                getResources().getColor(R.color.txt_313131));
        final int selectedTextColor = a.getColor(3,
                getResources().getColor(R.color.yellow_ffaa33));
        tabLayout.setTabTextColors(textColor, selectedTextColor);

        // Releases the TypedArray after the last read; it must not be read afterwards.
        a.recycle();
    }

    public CoordinatorTabLayout setFavoriteClickListener(View.OnClickListener onClickListener) {
        // A null listener leaves any earlier listener in place rather than clearing it.
        if (onClickListener != null && favoriteButton != null) {
            favoriteButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public OpenCourseAdapter getAdapter() {
        return adapter;
    }

    public CoordinatorTabLayout setShareClickListener(View.OnClickListener onClickListener) {
        if (onClickListener != null && shareButton != null) {
            shareButton.setOnClickListener(onClickListener);
        }
        return this;
    }

    public CoordinatorTabLayout bindClassInfo(String className, String teacherName,
            String price, boolean isScheduled) {
        // isScheduled switches between the class panel and the empty-state panel.
        if (noSubjectLayout != null && subjectLayout != null) {
            noSubjectLayout.setVisibility(isScheduled ? GONE : VISIBLE);
            subjectLayout.setVisibility(isScheduled ? VISIBLE : GONE);
        }
        // Texts are written only for a scheduled class with a non-empty value; otherwise the
        // earlier text stays in the hidden panel.
        if (!TextUtils.isEmpty(className) && classNameText != null && isScheduled) {
            classNameText.setText(className);
        }
        if (!TextUtils.isEmpty(teacherName) && teacherText != null && isScheduled) {
            teacherText.setText(String.format(getResources().getString(R.string.str_teaching),
                    TextUtils.isEmpty(teacherName) ? "" : teacherName));
        }
        if (classPriceText != null && ValueUtil.isNotEmpty(price) && isScheduled) {
            // Price display is delegated to PriceFreeUtil.
            PriceFreeUtil.bindPriceText(context, classPriceText, price);
        }
        return this;
    }

    public CoordinatorTabLayout setSubjectClickListener(View.OnClickListener onClickListener) {
        // Unlike the other listener setters, a null listener is passed on here.
        if (subjectFrame != null) {
            subjectFrame.setOnClickListener(onClickListener);
        }
        return this;
    }

    /**
     * Tabs are renamed only once setupTabs has created them; before that each null tab is skipped.
     */
    public void setTabTitles(String oneTile, String twoTitle, String threeTitle) {
        if (firstTab != null) {
            firstTab.setText(oneTile);
        }
        if (secondTab != null) {
            secondTab.setText(twoTitle);
        }
        if (thirdTab != null) {
            thirdTab.setText(threeTitle);
        }
    }

    public CoordinatorTabLayout setCourseList(List list) {
        // An empty list hides the horizontal strip; a non-empty one makes it visible and is handed
        // to the adapter.
        if (recyclerView != null && adapter != null &&
                list.size() > 0) {
            recyclerView.setVisibility(VISIBLE);
            adapter.setData(list);
        } else {
            recyclerView.setVisibility(GONE);
        }
        return this;
    }

    public CoordinatorTabLayout setupTabs(String tab1, String tab2, String tab3,
            TabLayout.OnTabSelectedListener onClickListener) {
        if (tabLayout != null) {
            // Tab objects are created once and then reused.
            if (firstTab == null) {
                firstTab = tabLayout.newTab();
            }
            if (secondTab == null) {
                secondTab = tabLayout.newTab();
            }
            if (thirdTab == null) {
                thirdTab = tabLayout.newTab();
            }
            firstTab.setText(tab1);
            secondTab.setText(tab2);
            thirdTab.setText(tab3);
            // The first tab is added as selected before the listener is registered, so the
            // listener is not told of that first selection.
            tabLayout.addTab(firstTab, true);
            tabLayout.addTab(secondTab);
            tabLayout.addTab(thirdTab);
            tabLayout.addOnTabSelectedListener(onClickListener);

            // Spread the tab views evenly by adjusting the internal tab strip via reflection
            final Class<?> tabLayout = this.tabLayout.getClass();
            Field tabStrip = null;
            try {
                // getDeclaredField searches only the runtime class itself; when
                // slidingTabIndicator is not found there, the exception is printed and the tabs
                // keep their default sizes.
                tabStrip = tabLayout.getDeclaredField("slidingTabIndicator");
                if (tabStrip != null) {
                    tabStrip.setAccessible(true);
                    LinearLayout llTab = (LinearLayout) tabStrip.get(this.tabLayout);
                    for (int i = 0; i < llTab.getChildCount(); i++) {
                        View child = llTab.getChildAt(i);
                        child.setPadding(0, 0, 0, 0);
                        // Width 0 with weight 1 gives every tab view an equal share of the strip,
                        // with padding removed and 22dp margins each side, converted to pixels by
                        // DensityUtil.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                                LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        params.setMarginStart(DensityUtil.dip2px(context, 22));
                        params.setMarginEnd(DensityUtil.dip2px(context, 22));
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

    public CoordinatorTabLayout bindCover(Cover cover) {
        if (cover != null) {
            if (!TextUtils.isEmpty(cover.getCover())) {
                coverImage.setPicture(cover.getCover());
            }
            if (ValueUtil.isNotEmpty(cover.getName())) {
                nameText.setText(cover.getName());
            }
            boolean startShow = false;
            // A positive average star value shows the rating bar; the same check decides the score
            // text below.
            if (!TextUtils.isEmpty(cover.getAverageStar())
                    && Float.parseFloat(cover.getAverageStar()) > 0) {
                ratingBar.setRating(Float.parseFloat(cover.getAverageStar()));
                ratingBar.setVisibility(VISIBLE);
                startShow = true;
            } else {
                ratingBar.setVisibility(GONE);
            }

            boolean scoreShow = false;
            if (!TextUtils.isEmpty(cover.getAverageStar())
                    && Float.parseFloat(cover.getAverageStar()) > 0) {
                ratingScoreText.setText(String.format(context.getResources().getString(R.string.str_rating),
                        cover.getAverageStar()));
                ratingScoreText.setVisibility(VISIBLE);
                scoreShow = true;
            } else {
                ratingScoreText.setVisibility(GONE);
            }

            boolean saleCountShow = false;
            // The text is set before the visibility test, so a hidden label still holds the
            // formatted value.
            saleCountText.setText(String.format(context.getResources().getString(R.string.str_sale_count),
                    cover.getBuyerTotal()));
            if (!TextUtils.isEmpty(cover.getBuyerTotal())
                    && Integer.parseInt(cover.getBuyerTotal()) > 0) {
                saleCountText.setVisibility(VISIBLE);
                saleCountShow = true;
            } else {
                saleCountText.setVisibility(GONE);
            }

            boolean commentShow = false;
            commentCountText.setText(String.format(context.getResources().getString(R.string.str_comment_count),
                    cover.getCommentTotal()));
            if (!TextUtils.isEmpty(cover.getCommentTotal())
                    && Integer.parseInt(cover.getCommentTotal()) > 0) {
                commentCountText.setVisibility(VISIBLE);
                commentShow = true;
            } else {
                commentCountText.setVisibility(GONE);
            }
            // The stats row shows only when all four items show. Example: averageStar 4.5,
            // buyerTotal 12 and commentTotal 0 hide the comment label and with it the whole row.
            if (scoreShow && startShow && saleCountShow && commentShow) {
                topLayout.setVisibility(VISIBLE);
            } else {
                topLayout.setVisibility(GONE);
            }
        } else {
            // A null cover hides the stats row and leaves the image, name and other views
            // unchanged.
            topLayout.setVisibility(GONE);
        }
        return this;
    }

    public void setFavorite(boolean isFavorite) {
        favorited = isFavorite;
        // Picks from the icon set the offset listener last applied, so the icon keeps its current
        // light or dark look.
        if (darkIcons) {
            favoriteButton.setImageResource(isFavorite ?
                    R.drawable.selector_favorited_black:
                    R.drawable.selector_unfavorite_black);
        } else {
            favoriteButton.setImageResource(isFavorite ?
                    R.drawable.selector_favorited_white:
                    R.drawable.selector_unfavorite_white);
        }
    }

    public void setFavoriteVisibility(boolean isDisplay) {
        favoriteButton.setVisibility(isDisplay ? VISIBLE : GONE);
    }

    public void setShareVisibility(boolean isDisplay) {
        shareButton.setVisibility(isDisplay ? VISIBLE : GONE);
    }
}
