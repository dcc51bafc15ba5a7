/*
 * Binds the qun_tag_select_child_item layout. bind requires an ImageView, a RelativeLayout, a
 * TextView and two plain Views, checked in that order, and throws a NullPointerException naming
 * the first id not found. The two plain Views are exposed as vBaselineChild1 and vBaselineChild2,
 * beside the LinearLayout root returned by getRoot. inflate builds the tree detached, attaches it
 * on request and delegates to bind.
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

public final class QunTagSelectChildItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final View vBaselineChild1;

    @NonNull
    public final View vBaselineChild2;

    private QunTagSelectChildItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRightSelect, @NonNull RelativeLayout rlGroupName, @NonNull TextView tvGroupName, @NonNull View vBaselineChild1, @NonNull View vBaselineChild2) {
        this.rootView = rootView;
        this.vBaselineChild1 = vBaselineChild1;
        this.vBaselineChild2 = vBaselineChild2;
    }

    @NonNull
    public static QunTagSelectChildItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the tree is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QunTagSelectChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The view is added by hand after inflating, so a true attachToRoot needs a non-null
        // viewGroup.
        View root = inflater.inflate(R.layout.qun_tag_select_child_item, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QunTagSelectChildItemBinding bind(@NonNull View rootView) {
        // id is updated before each lookup; e.g. if the first three views are found but
        // v_baseline_child1 is not, id is R.id.v_baseline_child1 when the nested ifs fall through.
        int id = R.id.iv_right_select;
        ImageView ivRightSelect = (ImageView) rootView.findViewById(R.id.iv_right_select);
        if (ivRightSelect != null) {
            id = R.id.rl_group_name;
            RelativeLayout rlGroupName = (RelativeLayout) rootView.findViewById(R.id.rl_group_name);
            if (rlGroupName != null) {
                id = R.id.tv_group_name;
                TextView tvGroupName = (TextView) rootView.findViewById(R.id.tv_group_name);
                if (tvGroupName != null) {
                    id = R.id.v_baseline_child1;
                    View vBaselineChild1 = rootView.findViewById(R.id.v_baseline_child1);
                    if (vBaselineChild1 != null) {
                        id = R.id.v_baseline_child2;
                        View vBaselineChild2 = rootView.findViewById(R.id.v_baseline_child2);
                        if (vBaselineChild2 != null) {
                            // The root must be a LinearLayout, or this cast throws
                            // ClassCastException.
                            return new QunTagSelectChildItemBinding((LinearLayout) rootView, ivRightSelect, rlGroupName, tvGroupName, vBaselineChild1, vBaselineChild2);
                        }
                    }
                }
            }
        }
        // getResourceName builds the message from the id, and throws Resources.NotFoundException
        // if the id is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
