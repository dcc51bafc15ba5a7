/*
 * Gives typed access to the fragment_test_rank_list_header layout: a LinearLayout root holding two
 * TextViews found by the v_result_01 and v_result_02 IDs. bind is also called with an
 * already-inflated included view, as FragmentTestRankListBinding does for its header, so the same
 * checks apply whether this layout is inflated alone or included.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FragmentTestRankListHeaderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView vResult01;

    @NonNull
    public final TextView vResult02;

    private FragmentTestRankListHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull TextView vResult01, @NonNull TextView vResult02) {
        this.rootView = rootView;
        this.vResult01 = vResult01;
        this.vResult02 = vResult02;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentTestRankListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentTestRankListHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is this layout's root; the parent, when
        // given, only provides layout params.
        View root = inflater.inflate(R.layout.fragment_test_rank_list_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentTestRankListHeaderBinding bind(@NonNull View rootView) {
        // Tracks the ID being looked up so a missing view can be named in the error.
        int id;
        missingId: {
            // Checked before v_result_02, so when both are missing the message names v_result_01.
            id = R.id.v_result_01;
            TextView vResult01 = ViewBindings.findChildViewById(rootView, id);
            if (vResult01 == null) {
                break missingId;
            }

            id = R.id.v_result_02;
            TextView vResult02 = ViewBindings.findChildViewById(rootView, id);
            if (vResult02 == null) {
                break missingId;
            }

            // The passed root must itself be a LinearLayout; for an included header that is the
            // view carrying the layout_header ID, which the outer binding passes in.
            return new FragmentTestRankListHeaderBinding((LinearLayout) rootView, vResult01,
                    vResult02);
        }
        // id holds the first of the two IDs that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
