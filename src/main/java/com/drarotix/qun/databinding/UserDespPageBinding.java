/*
 * Binds the user_desp_page layout: a LinearLayout root holding a FontSizeTextView, an
 * EditTextLimitView, a RelativeLayout and two TextViews. bind searches for the five ids in a fixed
 * order and builds the binding only when every one is found. Otherwise it throws with the name of
 * the first absent id. Both inflate overloads pass their newly inflated tree to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.EditTextLimitView;
import com.drarotix.qun.view.FontSizeTextView;

public final class UserDespPageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Child with id btn_modify_qunnotice, typed as FontSizeTextView.
     */
    @NonNull
    public final FontSizeTextView btnModifyQunnotice;

    /**
     * Child with id etl_content, typed as EditTextLimitView. The view under that id must be of
     * that class, or the assignment in bind fails with ClassCastException.
     */
    @NonNull
    public final EditTextLimitView etlContent;

    /**
     * Child with id rl_title, exposed as a RelativeLayout.
     */
    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvNotice;

    @NonNull
    public final TextView tvQunnoticeTitle;

    /**
     * Private, so instances come only from bind, which passes five non-null views.
     */
    private UserDespPageBinding(@NonNull LinearLayout rootView, @NonNull FontSizeTextView btnModifyQunnotice,
                                @NonNull EditTextLimitView etlContent, @NonNull RelativeLayout rlTitle,
                                @NonNull TextView tvNotice, @NonNull TextView tvQunnoticeTitle) {
        this.rootView = rootView;
        this.btnModifyQunnotice = btnModifyQunnotice;
        this.etlContent = etlContent;
        this.rlTitle = rlTitle;
        this.tvNotice = tvNotice;
        this.tvQunnoticeTitle = tvQunnoticeTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is used, so no layout parameters are derived for the LinearLayout root.
     */
    @NonNull
    public static UserDespPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static UserDespPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        // false defers attachment. With attachToParent true, the parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.user_desp_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static UserDespPageBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // The order is btn_modify_qunnotice, etl_content, rl_title, tv_notice, tv_qunnotice_title.
        // If the first two are present and rl_title is absent, id is R.id.rl_title when the break
        // happens, and the last two are never looked up.
        missingId: {
            id = R.id.btn_modify_qunnotice;
            FontSizeTextView btnModifyQunnotice = ViewBindings.findChildViewById(rootView, id);
            if (btnModifyQunnotice == null) {
                break missingId;
            }

            id = R.id.etl_content;
            EditTextLimitView etlContent = ViewBindings.findChildViewById(rootView, id);
            if (etlContent == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_notice;
            TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
            if (tvNotice == null) {
                break missingId;
            }

            id = R.id.tv_qunnotice_title;
            TextView tvQunnoticeTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvQunnoticeTitle == null) {
                break missingId;
            }

            // Requires a LinearLayout root; any other root type throws ClassCastException.
            return new UserDespPageBinding((LinearLayout) rootView, btnModifyQunnotice, etlContent, rlTitle,
                    tvNotice, tvQunnoticeTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
