/*
 * Gives typed access to the views of the fragment_room_report_score layout: a LinearLayout root
 * holding an AppTitleBar, a RecyclerView, a name TextView and two BLTextViews. Both inflate
 * overloads build the layout and hand its root to bind. bind looks up every child by ID in a fixed
 * order and throws at the first one that is absent. On success the instance keeps those views in
 * final fields and returns the root from getRoot.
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

import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;
import com.drarotix.qun.widget.AppTitleBar;

public final class FragmentRoomReportScoreBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppTitleBar appTitleBar;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final BLTextView tvCorrect;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final BLTextView tvRedo;

    /**
     * Private, so instances come only from bind, which has already confirmed that every argument
     * was found.
     */
    private FragmentRoomReportScoreBinding(@NonNull LinearLayout rootView,
            @NonNull AppTitleBar appTitleBar, @NonNull RecyclerView recyclerView,
            @NonNull BLTextView tvCorrect, @NonNull TextView tvName, @NonNull BLTextView tvRedo) {
        this.rootView = rootView;
        this.appTitleBar = appTitleBar;
        this.recyclerView = recyclerView;
        this.tvCorrect = tvCorrect;
        this.tvName = tvName;
        this.tvRedo = tvRedo;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentRoomReportScoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentRoomReportScoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while keeping attachToRoot false lets the inflater build layout
        // params for that parent but still return the layout's own root, which is what bind needs;
        // attaching is done separately below.
        View root = inflater.inflate(R.layout.fragment_room_report_score, parent, false);
        // A true flag with a null parent fails here on addView, so callers that attach must supply
        // a parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentRoomReportScoreBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        // Breaking out of this block skips the return and leaves id at the first view not found;
        // views after it are not searched.
        missingId: {
            id = R.id.app_title_bar;
            AppTitleBar appTitleBar = ViewBindings.findChildViewById(rootView, id);
            if (appTitleBar == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_correct;
            BLTextView tvCorrect = ViewBindings.findChildViewById(rootView, id);
            if (tvCorrect == null) {
                break missingId;
            }

            id = R.id.tv_name;
            TextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            id = R.id.tv_redo;
            BLTextView tvRedo = ViewBindings.findChildViewById(rootView, id);
            if (tvRedo == null) {
                break missingId;
            }

            // The cast requires the layout root to be a LinearLayout; any other root type throws
            // ClassCastException even after all children were found.
            return new FragmentRoomReportScoreBinding((LinearLayout) rootView, appTitleBar,
                    recyclerView, tvCorrect, tvName, tvRedo);
        }
        // Reached only by a break, so id names a required view; for example, a layout without
        // tv_redo yields a message ending in that resource's full name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
