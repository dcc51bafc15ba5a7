/*
 * Gives typed access to the fragment_test_rank_list layout: a CardView root with a bottom
 * LinearLayout, a RecyclerView, two TextViews and two nested bindings. One nested binding is a
 * FragmentTestRankListHeaderBinding for the header and the other is a LayoutNoRankBinding. bind
 * finds each child by ID in a fixed order, wraps the two included views in their own bindings as
 * it goes, and throws at the first view that is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FragmentTestRankListBinding implements ViewBinding {
    @NonNull
    private final CardView rootView;

    @NonNull
    public final LinearLayout layoutBottom;

    /**
     * A nested binding rather than a view; the header's own fields, vResult01 and vResult02, are
     * reached through it.
     */
    @NonNull
    public final FragmentTestRankListHeaderBinding layoutHeader;

    @NonNull
    public final LayoutNoRankBinding layoutNoRank;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView tvEmpty;

    @NonNull
    public final TextView tvRankRule;

    private FragmentTestRankListBinding(@NonNull CardView rootView,
            @NonNull LinearLayout layoutBottom,
            @NonNull FragmentTestRankListHeaderBinding layoutHeader,
            @NonNull LayoutNoRankBinding layoutNoRank, @NonNull RecyclerView recyclerView,
            @NonNull TextView tvEmpty, @NonNull TextView tvRankRule) {
        this.rootView = rootView;
        this.layoutBottom = layoutBottom;
        this.layoutHeader = layoutHeader;
        this.layoutNoRank = layoutNoRank;
        this.recyclerView = recyclerView;
        this.tvEmpty = tvEmpty;
        this.tvRankRule = tvRankRule;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTestRankListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTestRankListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_test_rank_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTestRankListBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            id = R.id.layout_bottom;
            LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.layout_header;
            View layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            // The header binding is built before the later lookups, so if
            // FragmentTestRankListHeaderBinding.bind throws for a missing v_result view, that
            // error surfaces instead of one for layout_no_rank or any child after it.
            FragmentTestRankListHeaderBinding layoutHeaderBinding = FragmentTestRankListHeaderBinding.bind(layoutHeader);

            id = R.id.layout_no_rank;
            View layoutNoRank = ViewBindings.findChildViewById(rootView, id);
            if (layoutNoRank == null) {
                break missingId;
            }
            // Built from the view found by layout_no_rank only after its null check, so
            // LayoutNoRankBinding.bind never receives null.
            LayoutNoRankBinding layoutNoRankBinding = LayoutNoRankBinding.bind(layoutNoRank);

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.tv_empty;
            TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
            if (tvEmpty == null) {
                break missingId;
            }

            id = R.id.tv_rank_rule;
            TextView tvRankRule = ViewBindings.findChildViewById(rootView, id);
            if (tvRankRule == null) {
                break missingId;
            }

            // The root must be a CardView for this cast; the nested bindings are passed here, not
            // the raw included views.
            return new FragmentTestRankListBinding((CardView) rootView, layoutBottom,
                    layoutHeaderBinding, layoutNoRankBinding, recyclerView, tvEmpty, tvRankRule);
        }
        // id names the outer lookup that failed; a failure inside a nested bind throws from that
        // bind instead, with its own message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
