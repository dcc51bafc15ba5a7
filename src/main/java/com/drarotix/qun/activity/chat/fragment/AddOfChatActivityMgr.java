/*
 * Adds a pager of shortcut buttons to a chat screen's container and forwards button taps to one
 * listener. The constructor inflates the root layout, inserts it just before the container's last
 * child, sets the page count and configures the ViewPager2 for either large-screen or phone mode.
 * Pages are built on demand through dataSource, which inflates a pad or phone layout, stores the
 * item views in fields and registers this object as their click listener; onClick then maps each
 * item id to a listener method. A row of dots under the pager tracks the selected page and can
 * appear only in phone mode with two or more pages.
 */
package com.drarotix.qun.activity.chat.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.MsgAddPager2Adapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;

public final class AddOfChatActivityMgr implements View.OnClickListener {
    public Context context;
    public ViewGroup container;
    public LinearLayout rootView;
    private LayoutInflater inflater;
    /**
     * May be null; taps are ignored until setButtonListener is called.
     */
    public OnClickAddContainerButtonListener listener;
    public ViewPager2 pager;
    public LinearLayout pointsContainer;
    /**
     * Set once by computePageCount before the pager is built, and read by the data source as the
     * page count.
     */
    private int pageCount = 1;

    // menu items
    private LinearLayout menuItem01;
    private LinearLayout menuItem02;
    private LinearLayout menuItem03;
    private LinearLayout menuItem04;
    private LinearLayout menuItem05;
    private LinearLayout menuItem06;
    private LinearLayout menuItem07;
    private LinearLayout menuItem08;
    /**
     * In phone mode this item lives on the second page; in pad mode all nine items share the first
     * page.
     */
    private LinearLayout menuItem09;

    /**
     * Implemented by the host to react to taps; onClick calls one of these methods per tap, and
     * only while a listener is set.
     */
    public interface OnClickAddContainerButtonListener {
        void onItem01Clicked();
        void onItem02Clicked();
        void onItem03Clicked();
        void onItem04Clicked();
        void onItem05Clicked();
        void onItem06Clicked();
        void onItem07Clicked();
        void onItem08Clicked();
    }

    /**
     * Feeds MsgAddPager2Adapter with the page count and a view for each page index, chosen by the
     * current screen mode.
     */
    private final MsgAddPager2Adapter.AdapterDataSource dataSource = new MsgAddPager2Adapter.AdapterDataSource() {
        @Override
        public int getCount() {
            return pageCount;
        }

        @Override
        public View createView(final android.view.ViewGroup parent, final int screenId) {
            // The screen mode is checked on every page creation, not cached.
            return isLargeScreenMode() ? createPadPage(parent, screenId) : createPhonePage(parent, screenId);
        }

        public boolean isLargeScreenMode() {
            return BaseActivityUtils.isLargeScreenMode();
        }
    };

    private final ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
        // Index of the dot that is currently enabled; it starts at 0 to match the first dot
        // enabled during setup.
        private int selectedPage;

        @Override
        public void onPageScrollStateChanged(final int state) {
        }

        @Override
        public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(final int position) {
            // Dots are only updated while the row is visible, which setupPhonePager allows only
            // with two or more pages.
            if (pointsContainer.getVisibility() == View.VISIBLE) {
                if (position < pointsContainer.getChildCount()) { // 防止越界
                    // The new dot is enabled before the previous one is disabled, and selectedPage
                    // then moves to the new position.
                    pointsContainer.getChildAt(position).setEnabled(true);
                    pointsContainer.getChildAt(selectedPage).setEnabled(false);
                    selectedPage = position;
                }
            }
        }
    };

    /**
     * containerView must be a ViewGroup or the cast throws. All inflation and pager setup happen
     * here, so the pager is ready once the constructor returns.
     */
    public AddOfChatActivityMgr(final Context context, final View containerView) {
        this.context = context;
        container = (ViewGroup) containerView;
        inflateLayout();
    }

    /**
     * The large-screen layout puts all nine items on page 0; any other index returns null.
     */
    private View createPadPage(final android.view.ViewGroup parent, final int screenId) {
        if (0 == screenId) {
            View view = LayoutInflater.from(context).inflate(R.layout.msg_line_menu01_root_pad, parent, false);
            menuItem01 = view.findViewById(R.id.ll_item_01);
            menuItem02 = view.findViewById(R.id.ll_item_02);
            menuItem03 = view.findViewById(R.id.ll_item_03);
            menuItem04 = view.findViewById(R.id.ll_item_04);
            menuItem05 = view.findViewById(R.id.ll_item_05);
            menuItem06 = view.findViewById(R.id.ll_item_06);
            menuItem07 = view.findViewById(R.id.ll_item_07);
            menuItem08 = view.findViewById(R.id.ll_item_08);
            menuItem09 = view.findViewById(R.id.ll_item_09);
            menuItem01.setOnClickListener(this);
            menuItem02.setOnClickListener(this);
            menuItem03.setOnClickListener(this);
            menuItem04.setOnClickListener(this);
            menuItem05.setOnClickListener(this);
            menuItem06.setOnClickListener(this);
            menuItem07.setOnClickListener(this);
            menuItem08.setOnClickListener(this);
            menuItem09.setOnClickListener(this);
            return view;
        } else {
            return null;
        }
    }

    /**
     * The phone layout splits the items, with eight on page 0 and item 09 on page 1; other indexes
     * return null.
     */
    private View createPhonePage(final android.view.ViewGroup parent, final int screenId) {
        switch (screenId) {
            case 0: {
                View view = LayoutInflater.from(context).inflate(R.layout.msg_line_menu01_root, parent, false);
                menuItem01 = view.findViewById(R.id.ll_item_01);
                menuItem02 = view.findViewById(R.id.ll_item_02);
                menuItem03 = view.findViewById(R.id.ll_item_03);
                menuItem04 = view.findViewById(R.id.ll_item_04);
                menuItem05 = view.findViewById(R.id.ll_item_05);
                menuItem06 = view.findViewById(R.id.ll_item_06);
                menuItem07 = view.findViewById(R.id.ll_item_07);
                menuItem08 = view.findViewById(R.id.ll_item_08);
                menuItem01.setOnClickListener(this);
                menuItem02.setOnClickListener(this);
                menuItem03.setOnClickListener(this);
                menuItem04.setOnClickListener(this);
                menuItem05.setOnClickListener(this);
                menuItem06.setOnClickListener(this);
                menuItem07.setOnClickListener(this);
                menuItem08.setOnClickListener(this);
                return view;
            }
            case 1: {
                View view = LayoutInflater.from(context).inflate(R.layout.msg_line_menu02_root, parent, false);
                menuItem09 = view.findViewById(R.id.ll_item_09);
                menuItem09.setOnClickListener(this);
                return view;
            }
            default:
                return null;
        }
    }

    private void inflateLayout() {
        inflater = LayoutInflater.from(context);
        // Inflated without a parent, so the root element's layout params from XML are not applied.
        rootView = (LinearLayout) inflater.inflate(R.layout.msg_add_child_btn_root, null);
        // Index childCount - 1 places the menu before the container's current last child; on an
        // empty container it is -1, which addView treats as appending.
        container.addView(rootView, container.getChildCount() - 1);
        pager = rootView.findViewById(R.id.vp_add_content);
        pager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL); // Transitions are horizontal.
        pointsContainer = rootView.findViewById(R.id.ll_points);
        // Must run before either setup method, because both size the dot row from pageCount.
        computePageCount();
        if (BaseActivityUtils.isLargeScreenMode()) {
            setupPadPager();
        } else {
            setupPhonePager();
        }
    }

    private void computePageCount() {
        // Math.ceil(0.5) and Math.ceil(1.0) both give 1.0, so pageCount is 1 in either mode.
        pageCount = BaseActivityUtils.isLargeScreenMode() ? (int) Math.ceil(0.5) : (int) Math.ceil(1.0);
    }

    private void registerPageChangeCallback() {
        pager.registerOnPageChangeCallback(pageChangeCallback);
    }

    private void setupPhonePager() {
        pointsContainer.removeAllViews();
        // 7dp is converted to pixels for the screen density, while the left margin below is 10 raw
        // pixels.
        final int dotSize = DensityUtil.dp2px(context, 7.0F);
        if (pageCount >= 2) {
            pointsContainer.setVisibility(View.VISIBLE);
            for (int i = 0; i < pageCount; i++) {
                final View view = new View(context);
                view.setBackgroundResource(R.drawable.selector_emo_dot_bg);
                final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
                params.leftMargin = 10;
                // Every dot starts disabled; only the first is enabled after the loop, matching
                // selectedPage at 0.
                view.setEnabled(false);
                pointsContainer.addView(view, params);
            }
            pointsContainer.getChildAt(0).setEnabled(true);
        } else {
            // INVISIBLE keeps the dot row's space in the layout, unlike GONE in pad mode.
            pointsContainer.setVisibility(View.INVISIBLE);
        }
        final MsgAddPager2Adapter adapter = new MsgAddPager2Adapter(context, dataSource);
        registerPageChangeCallback();
        pager.setAdapter(adapter);
    }

    private void setupPadPager() {
        final int dotSize = DensityUtil.dp2px(context, 7.0F);
        // Dots are added even though the row is hidden next; getChildAt(0) below relies on
        // pageCount being at least 1.
        for (int i = 0; i < pageCount; i++) {
            final View view = new View(context);
            view.setBackgroundResource(R.drawable.selector_emo_dot_bg);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = 10;
            view.setEnabled(false);
            pointsContainer.addView(view, params);
        }
        pointsContainer.setVisibility(View.GONE);
        pointsContainer.getChildAt(0).setEnabled(true);
        final MsgAddPager2Adapter adapter = new MsgAddPager2Adapter(context, dataSource);
        registerPageChangeCallback();
        pager.setAdapter(adapter);
    }

    /**
     * Changes visibility only; the pager and its pages stay in place.
     */
    public final void hideContainer() {
        if (null != rootView) {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * False before inflation, or whenever the root is GONE or INVISIBLE.
     */
    public final boolean isContainerShowing() {
        return (null != rootView && rootView.getVisibility() == View.VISIBLE);
    }

    public final void setButtonListener(final OnClickAddContainerButtonListener listener) {
        this.listener = listener;
    }

    public final void showContainer() {
        if (null != rootView) {
            rootView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The switch uses resource ids as case labels, which is why the non-constant resource id lint
     * warning is suppressed.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(final View v) {
        // Taps are dropped while no listener is set.
        if (null != listener) {
            switch (v.getId()) {
                case R.id.ll_item_01:
                    listener.onItem01Clicked();
                    break;
                case R.id.ll_item_02:
                    listener.onItem02Clicked();
                    break;
                case R.id.ll_item_03:
                    listener.onItem03Clicked();
                    break;
                case R.id.ll_item_04:
                    listener.onItem04Clicked();
                    break;
                case R.id.ll_item_05:
                    listener.onItem05Clicked();
                    break;
                case R.id.ll_item_06:
                    listener.onItem06Clicked();
                    break;
                case R.id.ll_item_07:
                    listener.onItem07Clicked();
                    break;
                case R.id.ll_item_08:
                    listener.onItem08Clicked();
                    break;
                case R.id.ll_item_09:
                    listener.onItem07Clicked();
                    break;
                default:
                    break;
            }
        }
    }
}
