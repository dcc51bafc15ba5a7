/*
 * Gives typed access to the drop_refresh_chat_header layout: a LinearLayout root containing two
 * ImageViews, two TextViews and a nested LinearLayout. inflate inflates that layout and passes the
 * root to bind, and callers holding an already inflated header can call bind directly. bind finds
 * the five children by id in a fixed order, stops at the first one missing and throws with its
 * resource name, so a returned binding has every field set.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class DropRefreshChatHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView pulldownHeaderArrow;

    @NonNull
    public final TextView pulldownHeaderDate;

    @NonNull
    public final ImageView pulldownHeaderLoading;

    @NonNull
    public final TextView pulldownHeaderText;

    /**
     * A LinearLayout found by id inside the root, separate from rootView, which is also a
     * LinearLayout.
     */
    @NonNull
    public final LinearLayout pulldownLinearLayout;

    private DropRefreshChatHeaderBinding(@NonNull LinearLayout rootView,
                                         @NonNull ImageView pulldownHeaderArrow, @NonNull TextView pulldownHeaderDate,
                                         @NonNull ImageView pulldownHeaderLoading,
                                         @NonNull TextView pulldownHeaderText,
                                         @NonNull LinearLayout pulldownLinearLayout) {
        this.rootView = rootView;
        this.pulldownHeaderArrow = pulldownHeaderArrow;
        this.pulldownHeaderDate = pulldownHeaderDate;
        this.pulldownHeaderLoading = pulldownHeaderLoading;
        this.pulldownHeaderText = pulldownHeaderText;
        this.pulldownLinearLayout = pulldownLinearLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DropRefreshChatHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DropRefreshChatHeaderBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // False is passed so that the inflater returns the header's own root. Passing true would
        // return the parent, and bind would then cast and search the parent instead.
        View root = inflater.inflate(R.layout.drop_refresh_chat_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DropRefreshChatHeaderBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // The order here is arrow, date, loading, text, then pulldown_linearLayout; with date and
        // text both missing, pulldown_header_date is the id reported.
        missingId: {
            id = R.id.pulldown_header_arrow;
            ImageView pulldownHeaderArrow = ViewBindings.findChildViewById(rootView, id);
            if (pulldownHeaderArrow == null) {
                break missingId;
            }

            id = R.id.pulldown_header_date;
            TextView pulldownHeaderDate = ViewBindings.findChildViewById(rootView, id);
            if (pulldownHeaderDate == null) {
                break missingId;
            }

            id = R.id.pulldown_header_loading;
            ImageView pulldownHeaderLoading = ViewBindings.findChildViewById(rootView, id);
            if (pulldownHeaderLoading == null) {
                break missingId;
            }

            id = R.id.pulldown_header_text;
            TextView pulldownHeaderText = ViewBindings.findChildViewById(rootView, id);
            if (pulldownHeaderText == null) {
                break missingId;
            }

            id = R.id.pulldown_linearLayout;
            LinearLayout pulldownLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (pulldownLinearLayout == null) {
                break missingId;
            }

            // All five views were found; the cast needs rootView to be a LinearLayout, otherwise
            // ClassCastException is thrown instead of the missing-view error.
            return new DropRefreshChatHeaderBinding((LinearLayout) rootView, pulldownHeaderArrow,
                    pulldownHeaderDate, pulldownHeaderLoading, pulldownHeaderText,
                    pulldownLinearLayout);
        }
        // Resolves the failing id to its entry name, for example ending in id/pulldown_header_text
        // when that lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
