/*
 * Binds the search_bar_input_bggray layout: a LinearLayout root, which also serves as
 * containerLayout, plus nine children found by id. These include an XnwEditText, five ImageViews,
 * a LinearLayout, a RelativeLayout and two TextViews. Both inflate overloads end in bind, which
 * resolves the nine ids in a fixed order and casts the root partway through. bind builds the
 * binding only when all of them succeed. The first missing id ends in a NullPointerException
 * naming it, and a root of the wrong type ends in a ClassCastException.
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class SearchBarInputBggrayBinding implements ViewBinding {
    /**
     * The layout root. containerLayout refers to this same LinearLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Typed as XnwEditText, so the view with id et_search must be that class or a subclass. Any
     * other type fails the assignment in bind with ClassCastException.
     */
    @NonNull
    public final XnwEditText etSearch;

    @NonNull
    public final ImageView ivArrowUpDown;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivHint;

    @NonNull
    public final ImageView ivSearchBarBack;

    @NonNull
    public final LinearLayout llSelectGrade;

    @NonNull
    public final RelativeLayout rlEtSearch;

    /**
     * Not found by id. bind fills it by casting the root, so it is the same object as rootView.
     */
    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final TextView tvGrade;

    @NonNull
    public final TextView tvSearchCancle;

    /**
     * Parameter order matches the field order. bind passes the root twice: once as rootView and
     * once as containerLayout.
     */
    private SearchBarInputBggrayBinding(@NonNull LinearLayout rootView,
            @NonNull XnwEditText etSearch, @NonNull ImageView ivArrowUpDown,
            @NonNull ImageView ivClose, @NonNull ImageView ivHint,
            @NonNull ImageView ivSearchBarBack, @NonNull LinearLayout llSelectGrade,
            @NonNull RelativeLayout rlEtSearch, @NonNull LinearLayout containerLayout,
            @NonNull TextView tvGrade, @NonNull TextView tvSearchCancle) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivArrowUpDown = ivArrowUpDown;
        this.ivClose = ivClose;
        this.ivHint = ivHint;
        this.ivSearchBarBack = ivSearchBarBack;
        this.llSelectGrade = llSelectGrade;
        this.rlEtSearch = rlEtSearch;
        this.containerLayout = containerLayout;
        this.tvGrade = tvGrade;
        this.tvSearchCancle = tvSearchCancle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarInputBggrayBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent inflates the root detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarInputBggrayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving the parent but passing false lets the inflater build layout params and still
        // return the layout's own root. That root is what bind needs.
        View root = inflater.inflate(R.layout.search_bar_input_bggray, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, because addView is called on it
            // unchecked.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarInputBggrayBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            // Lookups run from et_search through tv_search_cancle. When several views are missing,
            // the earliest in this sequence is the one reported.
            id = R.id.et_search;
            XnwEditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
                break missingId;
            }

            id = R.id.iv_arrow_up_down;
            ImageView ivArrowUpDown = ViewBindings.findChildViewById(rootView, id);
            if (ivArrowUpDown == null) {
                break missingId;
            }

            id = R.id.iv_close;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            id = R.id.iv_hint;
            ImageView ivHint = ViewBindings.findChildViewById(rootView, id);
            if (ivHint == null) {
                break missingId;
            }

            id = R.id.iv_search_bar_back;
            ImageView ivSearchBarBack = ViewBindings.findChildViewById(rootView, id);
            if (ivSearchBarBack == null) {
                break missingId;
            }

            id = R.id.ll_select_grade;
            LinearLayout llSelectGrade = ViewBindings.findChildViewById(rootView, id);
            if (llSelectGrade == null) {
                break missingId;
            }

            id = R.id.rl_et_search;
            RelativeLayout rlEtSearch = ViewBindings.findChildViewById(rootView, id);
            if (rlEtSearch == null) {
                break missingId;
            }

            // This cast sits between lookups, so id still holds R.id.rl_et_search. A root of the
            // wrong type throws ClassCastException here rather than the NullPointerException
            // below.
            LinearLayout containerLayout = (LinearLayout) rootView;

            id = R.id.tv_grade;
            TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
            if (tvGrade == null) {
                break missingId;
            }

            id = R.id.tv_search_cancle;
            TextView tvSearchCancle = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchCancle == null) {
                break missingId;
            }

            // The cast repeats the containerLayout cast, so it cannot fail once that one has
            // passed.
            return new SearchBarInputBggrayBinding((LinearLayout) rootView, etSearch, ivArrowUpDown,
                    ivClose, ivHint, ivSearchBarBack, llSelectGrade, rlEtSearch, containerLayout,
                    tvGrade, tvSearchCancle);
        }
        // Example: if the first seven lookups succeed and tv_grade is missing, the root cast has
        // already passed and id equals R.id.tv_grade here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
