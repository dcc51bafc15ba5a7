/*
 * Binds the search_bar_item layout, a RelativeLayout root with a Button btn_qun_close, a TextView
 * et_search_text and an ImageView iv_qun_funnel. Both inflate overloads end in bind. bind resolves
 * the three ids in that order and returns the binding only when all are present. Otherwise it
 * throws a NullPointerException naming the first absent one.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * 搜索item
 */

public final class SearchBarItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnQunClose;

    /**
     * Typed as TextView, so any TextView subclass carrying the id et_search_text is accepted by
     * bind.
     */
    @NonNull
    public final TextView etSearchText;

    @NonNull
    public final ImageView ivQunFunnel;

    /**
     * Private so that bind is the only way to create an instance, which keeps every field
     * non-null.
     */
    private SearchBarItemBinding(@NonNull RelativeLayout rootView, @NonNull Button btnQunClose,
            @NonNull TextView etSearchText, @NonNull ImageView ivQunFunnel) {
        this.rootView = rootView;
        this.btnQunClose = btnQunClose;
        this.etSearchText = etSearchText;
        this.ivQunFunnel = ivQunFunnel;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchBarItemBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent inflates the root without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchBarItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed for layout params only. Attaching is deferred so that bind gets the
        // layout root and not the parent.
        View root = inflater.inflate(R.layout.search_bar_item, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchBarItemBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            // Check order is btn_qun_close, then et_search_text, then iv_qun_funnel. It decides
            // which id is reported when more than one view is missing.
            id = R.id.btn_qun_close;
            Button btnQunClose = ViewBindings.findChildViewById(rootView, id);
            if (btnQunClose == null) {
                break missingId;
            }

            id = R.id.et_search_text;
            TextView etSearchText = ViewBindings.findChildViewById(rootView, id);
            if (etSearchText == null) {
                break missingId;
            }

            id = R.id.iv_qun_funnel;
            ImageView ivQunFunnel = ViewBindings.findChildViewById(rootView, id);
            if (ivQunFunnel == null) {
                break missingId;
            }

            // Throws ClassCastException if the layout root is not a RelativeLayout, even after all
            // three children were found.
            return new SearchBarItemBinding((RelativeLayout) rootView, btnQunClose, etSearchText,
                    ivQunFunnel);
        }
        // Example: if btn_qun_close resolves but et_search_text does not, id equals
        // R.id.et_search_text here and iv_qun_funnel is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
