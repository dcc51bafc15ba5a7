/*
 * Binds the dialog_result_link_line layout, a LinearLayout root with an outer FrameLayout, a close
 * image, a title, a NestedScrollView, an inner LinearLayout, two spacer views and a LinkLineView
 * from the project's live test line package. Either inflate overload produces the tree and passes
 * it to bind. bind resolves eight child ids in a fixed order and constructs the binding once all
 * are found. A missing child ends the search with a NullPointerException that names its resource.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.line.LinkLineView;

/**
 * Holds one final reference per bound view; the constructor is private, so bind is the sole
 * creator.
 */
public final class DialogResultLinkLineBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flOuter;

    @NonNull
    public final ImageView ivClose;

    /**
     * Typed as LinkLineView, so the element with id link_line_view must be that class or a
     * subclass, or the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final LinkLineView linkLineView;

    @NonNull
    public final LinearLayout llInner;

    @NonNull
    public final NestedScrollView nsView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View vSpace1;

    @NonNull
    public final View vSpace2;

    private DialogResultLinkLineBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flOuter,
            @NonNull ImageView ivClose, @NonNull LinkLineView linkLineView, @NonNull LinearLayout llInner,
            @NonNull NestedScrollView nsView, @NonNull TextView tvTitle, @NonNull View vSpace1,
            @NonNull View vSpace2) {
        this.rootView = rootView;
        this.flOuter = flOuter;
        this.ivClose = ivClose;
        this.linkLineView = linkLineView;
        this.llInner = llInner;
        this.nsView = nsView;
        this.tvTitle = tvTitle;
        this.vSpace1 = vSpace1;
        this.vSpace2 = vSpace2;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the root carries no container layout params
     * until it is added somewhere.
     */
    @NonNull
    public static DialogResultLinkLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogResultLinkLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_result_link_line, parent, false);
        // When the flag is true, the root is added as parent's last child, and parent must not be
        // null.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogResultLinkLineBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report its resource name.
        int id;
        // id is set before each lookup and left unchanged on a break, so the message names the
        // failing view. If only v_space2 is absent, the seven earlier lookups succeed and the
        // error names v_space2.
        missingId: {
            id = R.id.fl_outer;
            FrameLayout flOuter = ViewBindings.findChildViewById(rootView,id);
            if (flOuter == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.link_line_view;
            LinkLineView linkLineView = ViewBindings.findChildViewById(rootView, id);
            if (linkLineView == null) {
                break missingId;
            }

            id = R.id.ll_inner;
            LinearLayout llInner = ViewBindings.findChildViewById(rootView, id);
            if (llInner == null) {
                break missingId;
            }

            id = R.id.ns_view;
            NestedScrollView nsView = ViewBindings.findChildViewById(rootView, id);
            if (nsView == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.v_space1;
            View vSpace1 = ViewBindings.findChildViewById(rootView, id);
            if (vSpace1 == null) {
                break missingId;
            }

            id = R.id.v_space2;
            View vSpace2 = ViewBindings.findChildViewById(rootView, id);
            if (vSpace2 == null) {
                break missingId;
            }

            // The root cast happens only here, after all eight lookups, so a non-LinearLayout root
            // with every child present fails with ClassCastException.
            return new DialogResultLinkLineBinding((LinearLayout) rootView, flOuter, ivClose, linkLineView, llInner,
                    nsView, tvTitle, vSpace1, vSpace2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
