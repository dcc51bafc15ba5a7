/*
 * Builds a collapsing detail header: a CoordinatorLayout that inflates its own app bar, cover and
 * logo images, name and address lines, a toolbar with back and call icons, and a tab strip. As the
 * app bar scrolls, an offset listener fades the toolbar background and title in over the distance
 * the cover image can travel. Once that distance is passed, it swaps to a fixed background and a
 * different back arrow. Tab indicator and text colors come from the CoordinatorTabLayout styleable
 * attributes, with built-in defaults. After construction, callers fill the header through chained
 * setters.
 */
package com.drarotix.qun.activity.classCenter.organization;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class OrgDetailTabLayout extends CoordinatorLayout {

    private final Context context;

    private AsyncImageView detailsImage;

    private TabLayout tabLayout;

    private Toolbar toolbar;

    private TextView titleView;

    private ImageView backImage;

    private ImageView callImage;

    private TextView orgNameView;

    private TextView orgAddressView;

    private AsyncImageView smallDetailsImage;

    private AppBarLayout appBarLayout;

    public OrgDetailTabLayout(Context context) {
        this(context, null, 0);
    }

    public OrgDetailTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrgDetailTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Layout previews skip inflation entirely, so in edit mode every view field stays null and
        // the setters must not be called there. initViews has to run before applyTabColors,
        // because applyTabColors writes to tabLayout.
        if (!isInEditMode()) {
            initViews(context);
            applyTabColors(context, attrs);
        }
    }

    private void initViews(Context context) {
        // Attaches the inflated layout to this view (attachToRoot true), so the findViewById calls
        // below search inside it.
        LayoutInflater.from(context).inflate(R.layout.view_orgdetail_tablayout, this, true);
        detailsImage = findViewById(R.id.asyncimg_details);
        smallDetailsImage = findViewById(R.id.small_asyncimg_details);
        callImage = findViewById(R.id.iv_call);
        orgNameView = findViewById(R.id.tv_org_name);
        orgAddressView = findViewById(R.id.tv_org_adress);
        toolbar = findViewById(R.id.toolbar);
        tabLayout = findViewById(R.id.tabLayout);

        backImage = findViewById(R.id.iv_back);
        // The white arrow is the starting icon, matching the fully transparent toolbar at zero
        // scroll.
        backImage.setImageResource(R.drawable.selector_white_arrow);
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back only works when the view was created with an Activity context; with any
                // other context a tap does nothing.
                if (context instanceof android.app.Activity) {
                    ((android.app.Activity) context).onBackPressed();
                }
            }
        });
        titleView = findViewById(R.id.tv_title);

        appBarLayout = findViewById(R.id.appbarlayout);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                Log.i("verticalOffset", "verticalOffset=" + verticalOffset);

                // AppBarLayout reports verticalOffset as zero or negative while collapsing, so
                // negating it gives the scrolled distance in pixels.
                int offset = -verticalOffset;
                // The fade range is the cover height minus the toolbar height. Example: a 600 px
                // image and a 150 px toolbar give 450.
                int range = detailsImage.getHeight() - toolbar.getHeight();
                // When range is zero or negative, for instance before the views are measured, this
                // test fails for every offset, so the division below never runs with a zero
                // divisor.
                if (offset >= 0 && offset < range) {//滑动范围内设置百分比渐变色
                    float scale = (float) offset / range;
                    Log.i("verticalOffset", "scale=" + scale);
                    // Alpha grows linearly with scroll. Offset 225 of 450 gives scale 0.5 and
                    // alpha (int)127.5 = 127, so the dark title and the white toolbar are half
                    // opaque.
                    titleView.setTextColor(Color.argb((int) (255 * scale), 49, 49, 49));
                    toolbar.setBackgroundColor(Color.argb((int) (255 * scale), 255, 255, 255));
                    backImage.setImageResource(R.drawable.selector_white_arrow);
                } else {//滑动范围外设置固定色值
                    titleView.setTextColor(Color.argb(255, 49, 49, 49));
                    // Past the range the toolbar takes a drawable background instead of a color,
                    // and the back icon switches to selector_back_arrow. Scrolling back into range
                    // restores the white arrow.
                    toolbar.setBackgroundResource(R.drawable.top_layout_bg);
                    backImage.setImageResource(R.drawable.selector_back_arrow);
                }
            }
        });
    }

    /**
     * Reads the tab colors from the view's XML attributes. Indices 1, 2 and 3 of
     * CoordinatorTabLayout give the indicator, unselected text and selected text colors, and each
     * falls back to a resource color when unset.
     */
    private void applyTabColors(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CoordinatorTabLayout);
        int indicatorColor = typedArray.getColor(1,
                getResources().getColor(R.color.yellow_ffaa33));
        tabLayout.setSelectedTabIndicatorColor(indicatorColor);

        int normalColor = typedArray.getColor(2,
                getResources().getColor(R.color.txt_313131));
        int selectColor = typedArray.getColor(3,
                getResources().getColor(R.color.yellow_ffaa33));
        tabLayout.setTabTextColors(normalColor, selectColor);
        // Recycle only after the last getColor, since the array can't be read once recycled.
        typedArray.recycle();
    }

    // Setters the detail screen chains while it fills the header (each returns this).

    public OrgDetailTabLayout setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /** The large header picture. */
    public OrgDetailTabLayout setCover(String url) {
        detailsImage.setPicture(url);
        return this;
    }

    /** The organisation's logo, name and address line under the cover. */
    public OrgDetailTabLayout setInfo(String logo, String name, String address) {
        smallDetailsImage.setPicture(logo);
        orgNameView.setText(name);
        orgAddressView.setText(address);
        return this;
    }

    /** Three tabs, the first selected; the listener hears the later switches. */
    public OrgDetailTabLayout setTabs(String tab1, String tab2, String tab3,
                                      TabLayout.OnTabSelectedListener listener) {
        // Clearing first keeps repeated calls from stacking more than three tabs.
        tabLayout.removeAllTabs();
        tabLayout.addTab(tabLayout.newTab().setText(tab1), true);
        tabLayout.addTab(tabLayout.newTab().setText(tab2));
        tabLayout.addTab(tabLayout.newTab().setText(tab3));
        tabLayout.addOnTabSelectedListener(listener);
        return this;
    }

    /** The phone icon in the header. */
    public OrgDetailTabLayout setOnCallClickListener(View.OnClickListener listener) {
        callImage.setOnClickListener(listener);
        return this;
    }

    /** A tap on the address line (the map of the organisation). */
    public OrgDetailTabLayout setOnLocationClickListener(View.OnClickListener listener) {
        orgAddressView.setOnClickListener(listener);
        return this;
    }
}
