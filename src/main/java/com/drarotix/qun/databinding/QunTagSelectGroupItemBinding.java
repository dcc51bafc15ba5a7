/*
 * Binds the qun_tag_select_group_item layout. bind checks two ImageViews, a RelativeLayout, a
 * TextView and two plain Views, in that order, and throws a NullPointerException naming the first
 * id that returns null. Only the two plain Views, vBaselineGroup1 and vBaselineGroup2, are kept as
 * fields, next to the LinearLayout root returned by getRoot. inflate builds the tree detached,
 * attaches it when asked and passes it to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class QunTagSelectGroupItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View vBaselineGroup1;

    @NonNull
    public final View vBaselineGroup2;

    private QunTagSelectGroupItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLeftExpand, @NonNull ImageView ivRightSelect, @NonNull RelativeLayout rlGroupName, @NonNull TextView tvGroupName, @NonNull View vBaselineGroup1, @NonNull View vBaselineGroup2) {
        this.rootView = rootView;
        this.vBaselineGroup1 = vBaselineGroup1;
        this.vBaselineGroup2 = vBaselineGroup2;
    }

    @NonNull
    public static QunTagSelectGroupItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the tree with no parent and does not attach it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QunTagSelectGroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The parent only supplies layout params; the view is added by hand afterwards, so a true
        // attachToRoot with a null viewGroup throws at addView.
        View root = inflater.inflate(R.layout.qun_tag_select_group_item, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QunTagSelectGroupItemBinding bind(@NonNull View rootView) {
        // Resource ids are case-sensitive, so this matches only iv_Left_expand exactly as written.
        int id = R.id.iv_Left_expand;
        ImageView ivLeftExpand = (ImageView) rootView.findViewById(R.id.iv_Left_expand);
        if (ivLeftExpand != null) {
            // The iv_right_select, rl_group_name and tv_group_name checks use the same ids and
            // types as the child item binding.
            id = R.id.iv_right_select;
            ImageView ivRightSelect = (ImageView) rootView.findViewById(R.id.iv_right_select);
            if (ivRightSelect != null) {
                id = R.id.rl_group_name;
                RelativeLayout rlGroupName = (RelativeLayout) rootView.findViewById(R.id.rl_group_name);
                if (rlGroupName != null) {
                    id = R.id.tv_group_name;
                    TextView tvGroupName = (TextView) rootView.findViewById(R.id.tv_group_name);
                    if (tvGroupName != null) {
                        id = R.id.v_baseline_group1;
                        View vBaselineGroup1 = rootView.findViewById(R.id.v_baseline_group1);
                        if (vBaselineGroup1 != null) {
                            id = R.id.v_baseline_group2;
                            View vBaselineGroup2 = rootView.findViewById(R.id.v_baseline_group2);
                            if (vBaselineGroup2 != null) {
                                // The root must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                return new QunTagSelectGroupItemBinding((LinearLayout) rootView, ivLeftExpand, ivRightSelect, rlGroupName, tvGroupName, vBaselineGroup1, vBaselineGroup2);
                            }
                        }
                    }
                }
            }
        }
        // E.g. if only v_baseline_group2 is missing, id was last set to R.id.v_baseline_group2 and
        // the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
