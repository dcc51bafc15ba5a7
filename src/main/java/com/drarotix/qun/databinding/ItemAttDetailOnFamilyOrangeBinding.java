/*
 * Holds typed references to the four text views of the item_att_detail_on_family_orange layout,
 * whose root is a RelativeLayout. Either inflate overload creates the layout and hands its root to
 * bind. bind looks up each child by id and builds the holder only if all four are present. Callers
 * may also call bind directly on a root they inflated themselves. Fields are set once in the
 * private constructor, so one instance stays tied to one view tree.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemAttDetailOnFamilyOrangeBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvCourse;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTime;

    private ItemAttDetailOnFamilyOrangeBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvCourse,
                                               @NonNull TextView tvName, @NonNull TextView tvStatus, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.tvCourse = tvCourse;
        this.tvName = tvName;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
    }

    @NonNull
    public static ItemAttDetailOnFamilyOrangeBinding bind(@NonNull View rootView) {
        // Records which lookup failed so that the single throw at the end can name it; it is read
        // only on the failure path.
        int id;
        // Lookups run in a fixed order: course, name, status, time. The first one that returns
        // null stops the chain, so only that id appears in the error even if several are absent.
        TextView tvCourse = ViewBindings.findChildViewById(rootView, R.id.tv_course);
        if (tvCourse == null) {
            id = R.id.tv_course;
        } else {
            TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
            if (tvName == null) {
                id = R.id.tv_name;
            } else {
                TextView tvStatus = ViewBindings.findChildViewById(rootView, R.id.tv_status);
                if (tvStatus == null) {
                    id = R.id.tv_status;
                } else {
                    TextView tvTime = ViewBindings.findChildViewById(rootView, R.id.tv_time);
                    if (tvTime == null) {
                        id = R.id.tv_time;
                    } else {
                        // The cast assumes the root is a RelativeLayout; any other root type fails
                        // here with a ClassCastException rather than the missing-view error.
                        return new ItemAttDetailOnFamilyOrangeBinding((RelativeLayout) rootView, tvCourse, tvName,
                                tvStatus, tvTime);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemAttDetailOnFamilyOrangeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemAttDetailOnFamilyOrangeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToParent false lets the inflater build the root's layout
        // params without adding it, so bind always receives the layout root rather than the
        // parent.
        View root = inflater.inflate(R.layout.item_att_detail_on_family_orange, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
