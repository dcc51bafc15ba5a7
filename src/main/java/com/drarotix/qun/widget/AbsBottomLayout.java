/*
 * Bottom tab bar that inflates layout_bottom with five tabs, at indexes 0 to 4: qun, msg, portal,
 * class and me. A tab click or a call to setChecked first updates the icons in selectTab, then
 * calls the subclass's onItemChecked with that tab's layout, icon and index. tabLayouts and
 * tabIcons are parallel arrays that share those indexes. The bar registers itself as a pre-draw
 * listener only while attached to a window.
 */
package com.drarotix.qun.widget;

import android.content.Context;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.drarotix.qun.R;

/**
 * 封装底部影响布局
 */

public abstract class AbsBottomLayout extends LinearLayout implements View.OnClickListener, ViewTreeObserver.OnPreDrawListener {

    private RelativeLayout qunLayout, msgLayout, classLayout, meLayout;
    private FrameLayout portalLayout;
    /**
     * Parallel arrays: index 2 holds the portal FrameLayout and a plain ImageView, and every other
     * index holds a RelativeLayout and a Lottie animation.
     */
    private View[] tabIcons, tabLayouts;
    private boolean checkedFlag = false;

    /**
     * When false, selectTab leaves every icon unchanged, but onItemChecked is still called.
     */
    private boolean onlyOneChecked = true;
    private Context context;

    public AbsBottomLayout(Context context) {
        this(context, null);
    }

    public AbsBottomLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsBottomLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    public void setOnlyOneChecked(boolean onlyOneChecked) {
        this.onlyOneChecked = onlyOneChecked;
    }

    /**
     * 设置默认选中项
     */
    public void setChecked (int position) {
        // The position must be 0 to 4, or the array reads here and below throw.
        selectTab(position);
        onItemChecked(tabLayouts[position], tabIcons[position], position);
    }

    public abstract void onItemChecked (View layout, View iv, int pos);

    private void initViews() {
        // Inflated without attaching and then added, so the inflated root becomes this bar's
        // child, and findViewById on this works below.
        View root = LayoutInflater.from(context).inflate(R.layout.layout_bottom, this, false);
        addView(root);
        //拿到底部的动画效果
        LottieAnimationView lottieQun = findViewById(R.id.lottieQun);
        LottieAnimationView lottieMsg = findViewById(R.id.lottieMsg);
        ImageView ivPortal = findViewById(R.id.iv_portal);
        LottieAnimationView lottieClass = findViewById(R.id.lottieClass);
        LottieAnimationView lottieMe = findViewById(R.id.lottieMe);
        //点击
        qunLayout = (RelativeLayout) root.findViewById(R.id.rl_qun);
        msgLayout = (RelativeLayout) root.findViewById(R.id.rl_msg);
        classLayout = (RelativeLayout) root.findViewById(R.id.rl_class);
        meLayout = (RelativeLayout) root.findViewById(R.id.rl_me);
        portalLayout = root.findViewById(R.id.fl_portal);
        tabIcons = new View[] {lottieQun, lottieMsg, ivPortal, lottieClass, lottieMe};
        tabLayouts = new View[] {qunLayout, msgLayout, portalLayout, classLayout, meLayout};
        qunLayout.setOnClickListener(this);
        msgLayout.setOnClickListener(this);
        classLayout.setOnClickListener(this);
        meLayout.setOnClickListener(this);
        portalLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabLayouts.length; i++) {
            // Clicks are matched by reference against each tab layout.
            if (v == tabLayouts[i]) {
                selectTab(i);
                onItemChecked(v, tabIcons[i], i);
            }
        }
    }

    private void selectTab(int selectPos) {
        if (onlyOneChecked) {
            for (int i = 0; i < tabIcons.length; i++) {
                View item = tabIcons[i];
                if (selectPos == i) {
                    // The selected tab plays its Lottie animation, or for the portal image is
                    // marked selected.
                    if (item instanceof LottieAnimationView) {
                        ((LottieAnimationView) item).playAnimation();
                    } else {
                        item.setSelected(true);
                    }
                } else {
                    if (item instanceof LottieAnimationView) {
                        LottieAnimationView obj = (LottieAnimationView) item;
                        if (obj.isAnimating()) {
                            obj.cancelAnimation();
                        }
                        // Unselected Lottie icons stop any running animation and reset to progress
                        // 0, their first frame.
                        obj.setProgress(0);
                    } else {
                        item.setSelected(false);
                    }
                }

            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Added on attach and removed on detach, so the observer holds this listener only while
        // the view is in a window.
        getViewTreeObserver().addOnPreDrawListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(this);
    }

}
