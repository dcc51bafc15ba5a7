/*
 * Binds the search_bar_input layout: a LinearLayout root that doubles as containerLayout, plus
 * five children found by id. Both inflate overloads end in bind, which looks up et_search,
 * iv_close, iv_hint, rl_et_search and tv_search_cancle in that order, with the root cast between
 * the last two. bind returns a binding only when every lookup succeeds. Otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class SearchBarInputBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * The view with id et_search must be an XnwEditText or a subclass, or the assignment in bind
     * throws ClassCastException.
     */
    @NonNull
    public final XnwEditText etSearch;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final ImageView ivHint;

    @NonNull
    public final RelativeLayout rlEtSearch;

    /**
     * The same LinearLayout as rootView, obtained by casting the root and not by an id lookup.
     */
    @NonNull
    public final LinearLayout containerLayout;

    @NonNull
    public final TextView tvSearchCancle;

    /**
     * Private, so only bind creates instances, and it has already confirmed each argument is
     * present.
     */
    private SearchBarInputBinding(@NonNull LinearLayout rootView, @NonNull XnwEditText etSearch,
            @NonNull ImageView ivClose, @NonNull ImageView ivHint,
            @NonNull RelativeLayout rlEtSearch, @NonNull LinearLayout containerLayout,
            @NonNull TextView tvSearchCancle) {
        this.rootView = rootView;
        this.etSearch = etSearch;
        this.ivClose = ivClose;
        this.ivHint = ivHint;
        this.rlEtSearch = rlEtSearch;
        this.containerLayout = containerLayout;
        this.tvSearchCancle = tvSearchCancle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarInputBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root carries no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarInputBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only informs layout params. Attaching is done below so that bind receives the
        // layout root.
        View root = inflater.inflate(R.layout.search_bar_input, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarInputBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.et_search;
            XnwEditText etSearch = ViewBindings.findChildViewById(rootView, id);
            if (etSearch == null) {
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

            id = R.id.rl_et_search;
            RelativeLayout rlEtSearch = ViewBindings.findChildViewById(rootView, id);
            if (rlEtSearch == null) {
                break missingId;
            }

            // No id is assigned here, so id stays R.id.rl_et_search. A non-LinearLayout root
            // throws ClassCastException at this point.
            LinearLayout containerLayout = (LinearLayout) rootView;

            id = R.id.tv_search_cancle;
            TextView tvSearchCancle = ViewBindings.findChildViewById(rootView, id);
            if (tvSearchCancle == null) {
                break missingId;
            }

            return new SearchBarInputBinding((LinearLayout) rootView, etSearch, ivClose, ivHint,
                    rlEtSearch, containerLayout, tvSearchCancle);
        }
        // Example: if every view but tv_search_cancle is found, id equals R.id.tv_search_cancle
        // here and the message carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
