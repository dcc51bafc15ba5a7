/*
 * Binds the notice_tab layout. bind checks, in a fixed order, three RelativeLayouts, the
 * platform-id FrameLayout, TabHost and TabWidget, and three TextViews, and throws a
 * NullPointerException naming the first one missing. getRoot returns the RelativeLayout root; no
 * child view is exposed as a field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class NoticeTabBinding implements ViewBinding {

    private final RelativeLayout rootView;

    private NoticeTabBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlRecv, @NonNull RelativeLayout rlSent, @NonNull RelativeLayout rlWrite, @NonNull FrameLayout tabcontent, @NonNull TabHost tabhost, @NonNull TabWidget tabs, @NonNull TextView tvRecv, @NonNull TextView tvSent, @NonNull TextView tvWrite) {
        this.rootView = rootView;
    }

    @NonNull
    public static NoticeTabBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the tree unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NoticeTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The parent only supplies layout params; the view is added by hand afterwards, so a true
        // attachToRoot with a null viewGroup throws at addView.
        View root = inflater.inflate(R.layout.notice_tab, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoticeTabBinding bind(@NonNull View rootView) {
        // id tracks the view being sought, so the message after the nested ifs names the failed
        // lookup.
        int id = R.id.rl_recv;
        RelativeLayout rlRecv = (RelativeLayout) rootView.findViewById(R.id.rl_recv);
        if (rlRecv != null) {
            id = R.id.rl_sent;
            RelativeLayout rlSent = (RelativeLayout) rootView.findViewById(R.id.rl_sent);
            if (rlSent != null) {
                id = R.id.rl_write;
                RelativeLayout rlWrite = (RelativeLayout) rootView.findViewById(R.id.rl_write);
                if (rlWrite != null) {
                    // These three use platform ids because TabHost locates its TabWidget and
                    // content FrameLayout through android.R.id.tabs and android.R.id.tabcontent,
                    // not through the app's own ids.
                    id = android.R.id.tabcontent;
                    FrameLayout tabcontent = (FrameLayout) rootView.findViewById(android.R.id.tabcontent);
                    if (tabcontent != null) {
                        id = android.R.id.tabhost;
                        // The cast requires tabhost to be a TabHost or a subclass; another type
                        // throws ClassCastException, not the missing-view error.
                        TabHost tabhost = (TabHost) rootView.findViewById(android.R.id.tabhost);
                        if (tabhost != null) {
                            id = android.R.id.tabs;
                            TabWidget tabs = (TabWidget) rootView.findViewById(android.R.id.tabs);
                            if (tabs != null) {
                                // After the platform views, the three TextViews are checked in the
                                // order tv_recv, tv_sent, tv_write.
                                id = R.id.tv_recv;
                                TextView tvRecv = (TextView) rootView.findViewById(R.id.tv_recv);
                                if (tvRecv != null) {
                                    id = R.id.tv_sent;
                                    TextView tvSent = (TextView) rootView.findViewById(R.id.tv_sent);
                                    if (tvSent != null) {
                                        id = R.id.tv_write;
                                        TextView tvWrite = (TextView) rootView.findViewById(R.id.tv_write);
                                        if (tvWrite != null) {
                                            // Reached only when all nine lookups returned a view;
                                            // the root must also be a RelativeLayout for this
                                            // cast.
                                            return new NoticeTabBinding((RelativeLayout) rootView, rlRecv, rlSent, rlWrite, tabcontent, tabhost, tabs, tvRecv, tvSent, tvWrite);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // E.g. if every lookup up to tabs succeeds but tv_recv is missing, id was last set to
        // R.id.tv_recv and its full name goes into the message; a missing platform view yields a
        // name in the android package.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
