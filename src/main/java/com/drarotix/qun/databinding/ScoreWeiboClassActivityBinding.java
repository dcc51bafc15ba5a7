/*
 * Inflates or wraps the score_weibo_class_activity layout and exposes typed references to six
 * children: an include_top container, two ImageViews, a LinearLayout, a ListView and a title
 * TextView. Both inflate overloads funnel into bind, which resolves the six ids in a fixed order
 * and constructs the binding only when every one is found. A missing child instead ends in a
 * NullPointerException that names its id. The root is cast to RelativeLayout and kept for getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * 成绩单-班级成绩单
 */

public final class ScoreWeiboClassActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found by the id include_top like any other child. Whatever view carries that id must
     * therefore be a RelativeLayout, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final RelativeLayout includeTop;

    @NonNull
    public final ImageView ivBtnTopLeft;

    @NonNull
    public final ImageView ivBtnTopRight;

    @NonNull
    public final LinearLayout llScoreListIsNull;

    @NonNull
    public final ListView lvScoreWeiboList;

    @NonNull
    public final TextView tvTopTitle;

    /**
     * Private so that only bind creates instances, after confirming that each view argument
     * exists.
     */
    private ScoreWeiboClassActivityBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout includeTop, @NonNull ImageView ivBtnTopLeft,
            @NonNull ImageView ivBtnTopRight, @NonNull LinearLayout llScoreListIsNull,
            @NonNull ListView lvScoreWeiboList, @NonNull TextView tvTopTitle) {
        this.rootView = rootView;
        this.includeTop = includeTop;
        this.ivBtnTopLeft = ivBtnTopLeft;
        this.ivBtnTopRight = ivBtnTopRight;
        this.llScoreListIsNull = llScoreListIsNull;
        this.lvScoreWeiboList = lvScoreWeiboList;
        this.tvTopTitle = tvTopTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ScoreWeiboClassActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflated root gets no parent layout params and is left detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ScoreWeiboClassActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets the parent only to build layout params. Attaching is done separately
        // below, so bind receives the layout root and not the parent.
        View root = inflater.inflate(R.layout.score_weibo_class_activity, parent, false);
        if (attachToParent) {
            // Requires a non-null parent when attachToParent is true, since addView is called on
            // it without a check.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ScoreWeiboClassActivityBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            // This order fixes which id is reported when several are missing: include_top is
            // checked first and tv_top_title last.
            id = R.id.include_top;
            RelativeLayout includeTop = ViewBindings.findChildViewById(rootView, id);
            if (includeTop == null) {
                break missingId;
            }

            id = R.id.iv_btn_top_left;
            ImageView ivBtnTopLeft = ViewBindings.findChildViewById(rootView, id);
            if (ivBtnTopLeft == null) {
                break missingId;
            }

            id = R.id.iv_btn_top_right;
            ImageView ivBtnTopRight = ViewBindings.findChildViewById(rootView, id);
            if (ivBtnTopRight == null) {
                break missingId;
            }

            id = R.id.ll_score_list_is_null;
            LinearLayout llScoreListIsNull = ViewBindings.findChildViewById(rootView, id);
            if (llScoreListIsNull == null) {
                break missingId;
            }

            id = R.id.lv_score_weibo_list;
            ListView lvScoreWeiboList = ViewBindings.findChildViewById(rootView, id);
            if (lvScoreWeiboList == null) {
                break missingId;
            }

            id = R.id.tv_top_title;
            TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopTitle == null) {
                break missingId;
            }

            // Even after all six children are found, this cast throws ClassCastException if the
            // layout root is not a RelativeLayout.
            return new ScoreWeiboClassActivityBinding((RelativeLayout) rootView, includeTop,
                    ivBtnTopLeft, ivBtnTopRight, llScoreListIsNull, lvScoreWeiboList,
                    tvTopTitle);
        }
        // Example: if include_top and both image views resolve but ll_score_list_is_null does not,
        // id equals R.id.ll_score_list_is_null here. getResourceName expands it to its full
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
