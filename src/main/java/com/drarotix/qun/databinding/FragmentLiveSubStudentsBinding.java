/*
 * Wraps the inflated fragment_live_sub_students layout so callers reach its views through typed
 * final fields instead of repeated lookups. Either inflate overload builds the view tree and hands
 * it to bind. bind resolves each required child by id, binds the ll_sub_header child through
 * SubStudentSumBinding, and then builds the instance. Nothing changes after construction. A
 * missing child stops bind with a NullPointerException that names that id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class FragmentLiveSubStudentsBinding implements ViewBinding {

    /**
     * Same object as rootLayout, because bind passes the root view for both parameters.
     */
    private final ConstraintLayout root;
    public final ConstraintLayout rootLayout;
    public final ImageView ivNoMember;
    public final LinearLayout llNoMember;
    public final SubStudentSumBinding llSubHeader;
    public final XRecyclerView recyclerView;
    public final TextView tvNoContent;

    private FragmentLiveSubStudentsBinding(ConstraintLayout constraintLayout, ConstraintLayout constraintLayout2, ImageView imageView, LinearLayout linearLayout, SubStudentSumBinding subStudentSumBinding, XRecyclerView xRecyclerView, TextView textView) {
        this.root = constraintLayout;
        this.rootLayout = constraintLayout2;
        this.ivNoMember = imageView;
        this.llNoMember = linearLayout;
        this.llSubHeader = subStudentSumBinding;
        this.recyclerView = xRecyclerView;
        this.tvNoContent = textView;
    }

    @Override // androidx.viewbinding.ViewBinding
    public ConstraintLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentLiveSubStudentsBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentLiveSubStudentsBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflates with attachToRoot false so the returned view is the layout's own root and not
        // the parent; the parent still supplies layout params, and attaching is done by hand
        // below.
        View inflate = layoutInflater.inflate(R.layout.fragment_live_sub_students, viewGroup, false);
        // When z is true, viewGroup must be non-null, since it is dereferenced here.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentLiveSubStudentsBinding bind(@NonNull View view) {
        // The cast comes before any child lookup, so a root that is not a ConstraintLayout fails
        // with ClassCastException even when every child exists.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;
        // i always holds the id being looked up, so the exception below names the first missing
        // child in this order: iv_no_member, ll_no_member, ll_sub_header, recycler_view,
        // tv_no_content.
        int i = R.id.iv_no_member;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.iv_no_member);
        if (imageView != null) {
            i = R.id.ll_no_member;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.ll_no_member);
            if (linearLayout != null) {
                i = R.id.ll_sub_header;
                View subHeaderView = ViewBindings.findChildViewById(view, R.id.ll_sub_header);
                if (subHeaderView != null) {
                    // The header child is bound as a nested binding before recycler_view is
                    // checked, so its own lookups run even if a later child turns out to be
                    // missing.
                    SubStudentSumBinding bind = SubStudentSumBinding.bind(subHeaderView);
                    i = R.id.recycler_view;
                    XRecyclerView xRecyclerView = (XRecyclerView) ViewBindings.findChildViewById(view, R.id.recycler_view);
                    if (xRecyclerView != null) {
                        i = R.id.tv_no_content;
                        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tv_no_content);
                        if (textView != null) {
                            return new FragmentLiveSubStudentsBinding(constraintLayout, constraintLayout, imageView, linearLayout, bind, xRecyclerView, textView);
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; for example, if recycler_view is absent, i
        // is R.id.recycler_view and getResourceName gives the package-qualified form ending in
        // id/recycler_view.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
