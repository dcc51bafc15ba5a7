/*
 * Builds a five-tab bottom bar from one inflated layout and keeps three parallel arrays (icons,
 * labels, click targets) in the same tab order: qun, message, portal, class, me. A click on a tab
 * container is mapped back to its index. That index is stored, the icons are updated so only that
 * tab is checked, all labels are reset to the normal color, and the registered listener is then
 * called with the index. Unread badges are not automatic; callers must invoke refreshUnreadCounts
 * whenever the counts in UnreadMgr change.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.utils.TextUtil;

/**
 * Handles clicks for all five tab containers itself, so the layout listens to its own children.
 */
public final class BottomLayout extends LinearLayout implements View.OnClickListener {

    private final Context context;
    private final boolean checkable;
    /**
     * Package-private and optional; it is called after the checked state is updated, so it sees
     * the new selection.
     */
    OnBottomViewClickListener listener;
    /** 仅仅初始化时应该是true，外部不传参数则是默认值true*/
    private boolean onlyOneChecked = true;
    /**
     * Index i in tabViews, tabTexts and tabClickViews refers to the same tab; tabTexts holds null
     * at index 2 because the portal tab has no label.
     */
    private View[] tabViews;
    private TextView[] tabTexts;
    private View[] tabClickViews;
    private FrameLayout flPortal;
    private RelativeLayout rlMe;
    private RelativeLayout rlClass;
    private RelativeLayout rlMsg;
    private RelativeLayout rlQun;
    private TextView tvMy;
    private TextView tvSquare;
    private TextView tvChat;
    private TextView tvQun;
    private TextView tvNumQun;
    private TextView tvNumChat;
    private TextView tvNumMy;
    /**
     * Only onClick updates this; setChecked does not, so selecting a tab from code leaves it
     * unchanged.
     */
    private int selectedIndex;

    public BottomLayout(Context context) {
        this(context, null);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        checkable = false;
        this.context = context;
        init();
    }

    private void init() {
        // Lets child views draw beyond their own bounds instead of being clipped by this layout.
        setClipChildren(false);
        initViews();
    }

    /**
     * Only resets every label to the normal color; no label gets a separate selected color here.
     */
    private void applyTextColors() {
        resetTextColors();
    }

    private void initViews() {
        // Inflated without attaching and then added by hand, which has the same result as
        // attaching during inflation.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_bottom, this, false);
        addView(view);

        tvQun = view.findViewById(R.id.tv_qun);
        tvChat = view.findViewById(R.id.tv_chat);
        tvSquare = view.findViewById(R.id.tv_square);
        tvMy = view.findViewById(R.id.tv_my);

        tvNumQun = view.findViewById(R.id.tv_num_qun);
        tvNumChat = view.findViewById(R.id.tv_num_chat);
        tvNumMy = view.findViewById(R.id.tv_num_my);

        // These lookups start from this layout rather than from the inflated view, which works
        // only because that view was already added above.
        LottieAnimationView lottieAnimationViewQun = findViewById(R.id.lottieQun);
        LottieAnimationView lottieAnimationViewMessage = findViewById(R.id.lottieMsg);
        ImageView ivPortal = findViewById(R.id.iv_portal);
        LottieAnimationView lottieAnimationViewClass = findViewById(R.id.lottieClass);
        LottieAnimationView lottieAnimationViewMe = findViewById(R.id.lottieMe);

        rlQun = view.findViewById(R.id.rl_qun);
        rlMsg = view.findViewById(R.id.rl_msg);
        rlClass = view.findViewById(R.id.rl_class);
        rlMe = view.findViewById(R.id.rl_me);
        flPortal = view.findViewById(R.id.fl_portal);
        tabViews = new View[]{lottieAnimationViewQun, lottieAnimationViewMessage, ivPortal, lottieAnimationViewClass, lottieAnimationViewMe};
        tabTexts = new TextView[]{tvQun,tvChat,null,tvSquare,tvMy};
        // Listeners are set on the containers, not on the icons, so onClick must match against
        // these same objects.
        tabClickViews = new View[]{rlQun, rlMsg, flPortal,rlClass, rlMe};
        rlQun.setOnClickListener(this);
        rlMsg.setOnClickListener(this);
        rlClass.setOnClickListener(this);
        rlMe.setOnClickListener(this);
        flPortal.setOnClickListener(this);
    }

    private void resetViews() {
        // Rewinds each Lottie icon to its first frame and pauses it, and deselects the plain image
        // used by the portal tab.
        for (int i = 0; i < tabViews.length; i++) {
            View tabView = tabViews[i];
            if (tabView instanceof LottieAnimationView) {
                ((LottieAnimationView)tabView).setProgress(0);
                ((LottieAnimationView)tabView).pauseAnimation();
            } else {
                tabView.setSelected(false);
            }
        }
    }

    private void resetTextColors() {
        for (int i = 0; i < tabTexts.length; i++) {
            TextView tabText = tabTexts[i];
            if (tabText != null) {
                tabText.setTextColor(ContextCompat.getColor(context, R.color.main_btm_nor));
            }
        }
    }

    public void refreshUnreadCounts() {
        // Each badge is updated from its own UnreadMgr count through the shared TextUtil helper.
        TextUtil.updateUnreadView(tvNumChat, UnreadMgr.getChatUnreadCount(context));
        TextUtil.updateUnreadView(tvNumQun, UnreadMgr.getQunUnreadCount(context));
        TextUtil.updateUnreadView(tvNumMy, UnreadMgr.getMyUnreadCount(context));
    }

    @Override
    public void onClick(View v) {
        // Matches by object identity; a view that is not one of the five containers leaves
        // position at -1 and the click is ignored.
        int position = -1;
        for (int i = 0; i < tabClickViews.length; i++) {
            if (v == tabClickViews[i]) {
                position = i;
                break;
            }
        }
        if (position < 0) {
            return;
        }
        // Stored before the listener runs, so a listener that calls setLayoutVisibility already
        // sees the new tab.
        selectedIndex = position;
        setChecked(position);
        if (listener != null) {
            listener.onViewClick(position);
        }
    }

    /**
     * Public entry for selecting a tab from code; it does not notify the listener.
     */
    public void setChecked(int position) {
        updateCheckedState(position);
        applyTextColors();
    }

    private void updateCheckedState(int position) {
        // When onlyOneChecked is false, the icons keep whatever state they had and only the label
        // colors are reset.
        if (onlyOneChecked) {
            resetViews();
            for (int i = 0; i < tabViews.length; i++) {
                View child = tabViews[i];
                if (position == i) {
                    // Example: position 2 selects the portal image, while the four Lottie icons
                    // are rewound and paused.
                    if (child instanceof LottieAnimationView) {
                        ((LottieAnimationView)child).playAnimation();
                    } else {
                        child.setSelected(true);
                    }
                } else {
                    if (child instanceof LottieAnimationView) {
                        ((LottieAnimationView)child).setProgress(0);
                        ((LottieAnimationView)child).pauseAnimation();
                    } else {
                        child.setSelected(false);
                    }
                }
            }
        }
    }

    public void setLayoutVisibility(int visibility) {
        // Visibility changes apply only while the class tab (index 3) is the last clicked tab; for
        // example, after clicking "me" (index 4), setLayoutVisibility(GONE) does nothing.
        if (selectedIndex != 3) {
            return;
        }
        this.setVisibility(visibility);
    }

    public void setOnBottomViewClickListener(OnBottomViewClickListener listener) {
        this.listener = listener;
    }

    /**
     * Must be called before tabs are checked to have any effect on how they are updated.
     */
    public void setOnlyOneChecked(boolean onlyOneChecked) {
        this.onlyOneChecked = onlyOneChecked;
    }

    public interface OnBottomViewClickListener {
        void onViewClick(int position);
    }
}
