/*
 * Binds the activity_set_qun_msg layout: inflate builds the view tree, and bind requires a
 * ListView with id qunmsg_list and a TextView with id tv_qun_set_title. Both are stored with the
 * LinearLayout root, and the first missing id raises a NullPointerException.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivitySetQunMsgBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Only exposed here; the binding sets no adapter or items on the list.
     */
    @NonNull
    public final ListView qunmsgList;

    @NonNull
    public final TextView tvQunSetTitle;

    private ActivitySetQunMsgBinding(@NonNull LinearLayout rootView, @NonNull ListView qunmsgList,
            @NonNull TextView tvQunSetTitle) {
        this.rootView = rootView;
        this.qunmsgList = qunmsgList;
        this.tvQunSetTitle = tvQunSetTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySetQunMsgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySetQunMsgBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false at inflate time so root is the layout itself; addView attaches it
        // only when attachToParent is true, which needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_set_qun_msg, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivitySetQunMsgBinding bind(@NonNull View rootView) {
        // On a missing view, leave the block with its id so it can be reported.
        int id;
        // qunmsg_list is checked first, so if it is absent tv_qun_set_title is never searched and
        // the message names qunmsg_list even when both are missing.
        missingId: {
            id = R.id.qunmsg_list;
            ListView qunmsgList = ViewBindings.findChildViewById(rootView, id);
            if (qunmsgList == null) {
                break missingId;
            }

            id = R.id.tv_qun_set_title;
            TextView tvQunSetTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvQunSetTitle == null) {
                break missingId;
            }

            // Reached only after both lookups succeed; the cast throws ClassCastException if the
            // root is not a LinearLayout.
            return new ActivitySetQunMsgBinding((LinearLayout) rootView, qunmsgList, tvQunSetTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
