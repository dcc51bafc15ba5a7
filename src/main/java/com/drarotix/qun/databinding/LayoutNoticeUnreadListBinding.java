/*
 * Binds a layout with a LinearLayout root to its RecyclerView and one TextView. The inflate
 * overloads build the tree and hand its root to bind. bind finds both children by id, recyclerview
 * first, and constructs the binding only if both exist; otherwise it throws, naming the first one
 * missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutNoticeUnreadListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final RecyclerView recyclerview;

    @NonNull
    public final TextView tvNotifySmsSendTime;

    private LayoutNoticeUnreadListBinding(@NonNull LinearLayout rootView,
            @NonNull RecyclerView recyclerview, @NonNull TextView tvNotifySmsSendTime) {
        this.rootView = rootView;
        this.recyclerview = recyclerview;
        this.tvNotifySmsSendTime = tvNotifySmsSendTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutNoticeUnreadListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent, when given, only supplies LayoutParams during inflation. The root is added to parent
     * afterwards only if attachToParent is true, and in that case parent must be non-null.
     */
    @NonNull
    public static LayoutNoticeUnreadListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_notice_unread_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutNoticeUnreadListBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // If recyclerview is missing, id still holds its id at the break, so the second lookup is
        // skipped. The error names recyclerview even when both views are absent.
        missingId: {
            id = R.id.recyclerview;
            RecyclerView recyclerview = ViewBindings.findChildViewById(rootView, id);
            if (recyclerview == null) {
                break missingId;
            }

            id = R.id.tv_notify_sms_send_time;
            TextView tvNotifySmsSendTime = ViewBindings.findChildViewById(rootView, id);
            if (tvNotifySmsSendTime == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type fails here
            // with ClassCastException.
            return new LayoutNoticeUnreadListBinding((LinearLayout) rootView, recyclerview,
                    tvNotifySmsSendTime);
        }
        // The message is built from the id assigned just before the failed lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
