/*
 * Inflates or wraps the filter_bar_6 layout and exposes two ImageViews and an XnwEditText inside a
 * RelativeLayout root. Inflation goes through the two inflate overloads; the one-argument form
 * inflates with no parent and no attaching. Both end in bind, which finds btn_qun_close,
 * et_search_text and iv_qun_funnel in that order before building the instance.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class FilterBar6Binding implements ViewBinding {
    @NonNull
    public final ImageView btnQunClose;

    @NonNull
    public final XnwEditText etSearchText;

    @NonNull
    public final ImageView ivQunFunnel;

    @NonNull
    private final RelativeLayout rootView;

    private FilterBar6Binding(@NonNull RelativeLayout rootView, @NonNull ImageView btnQunClose,
            @NonNull XnwEditText etSearchText, @NonNull ImageView ivQunFunnel) {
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
    public static FilterBar6Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterBar6Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Detached inflation keeps bind working on the root RelativeLayout; the parent, when
        // given, only supplies layout params unless attachToParent asks for addView.
        View root = inflater.inflate(R.layout.filter_bar_6, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterBar6Binding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Each null lookup breaks to the throw with id set to the view that failed. If
        // et_search_text is missing, iv_qun_funnel is never looked up and the message names
        // et_search_text.
        missingId: {
            id = R.id.btn_qun_close;
            ImageView btnQunClose = ViewBindings.findChildViewById(rootView, id);
            if (btnQunClose == null) {
                break missingId;
            }

            id = R.id.et_search_text;
            XnwEditText etSearchText = ViewBindings.findChildViewById(rootView, id);
            if (etSearchText == null) {
                break missingId;
            }

            id = R.id.iv_qun_funnel;
            ImageView ivQunFunnel = ViewBindings.findChildViewById(rootView, id);
            if (ivQunFunnel == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root; all three fields are non-null from here on.
            return new FilterBar6Binding((RelativeLayout) rootView, btnQunClose, etSearchText, ivQunFunnel);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
