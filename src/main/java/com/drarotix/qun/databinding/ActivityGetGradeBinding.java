/*
 * Binds the activity_get_grade layout: a list view, a title layout, three text views, and the root
 * held a second time as llContent. bind casts the root to LinearLayout, then finds five children
 * by id in a fixed order, throwing on the first one that is missing. The inflate overloads inflate
 * the layout and hand it to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityGetGradeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This field refers to the root itself, so it is the same view object that getRoot() returns.
     */
    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final ListView lvList;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvLeft;

    @NonNull
    public final TextView tvRight;

    @NonNull
    public final TextView tvTitle;

    private ActivityGetGradeBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout llContent,
            @NonNull ListView lvList, @NonNull RelativeLayout rlTitle, @NonNull TextView tvLeft,
            @NonNull TextView tvRight, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.llContent = llContent;
        this.lvList = lvList;
        this.rlTitle = rlTitle;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityGetGradeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityGetGradeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching so that bind gets the layout root. Attaching is
        // done by hand below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.activity_get_grade, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityGetGradeBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // llContent needs no lookup because it is the root. The cast runs before any id is
            // set, so a root of another class throws ClassCastException before any child is
            // searched.
            LinearLayout llContent = (LinearLayout) rootView;

            // Each id is set just before its search, so a break leaves id naming the missing
            // child. For example, it names tv_right when lv_list, rl_title and tv_left were found.
            id = R.id.lv_list;
            ListView lvList = ViewBindings.findChildViewById(rootView, id);
            if (lvList == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ActivityGetGradeBinding((LinearLayout) rootView, llContent, lvList, rlTitle,
                    tvLeft, tvRight, tvTitle);
        }
        // The failed child's int id is turned into its resource name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
