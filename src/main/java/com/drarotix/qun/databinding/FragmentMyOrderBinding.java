/*
 * Binds fragment_my_order, a LinearLayout root with a FrameLayout and a material TabLayout, into
 * two typed final fields. inflate creates the view, and bind looks up both children, throwing a
 * NullPointerException with the resource name of whichever is missing first.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;

public final class FragmentMyOrderBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    
    public final FrameLayout frameMyorder;

    
    public final TabLayout tabMyorder;

    private FragmentMyOrderBinding(@NonNull LinearLayout rootView,
            @NonNull FrameLayout frameMyorder, @NonNull TabLayout tabMyorder) {
        this.rootView = rootView;
        this.frameMyorder = frameMyorder;
        this.tabMyorder = tabMyorder;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMyOrderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMyOrderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached; when attachToParent is true, parent must be non-null, since the
        // view is added to it by hand.
        View root = inflater.inflate(R.layout.fragment_my_order, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMyOrderBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // frame_myorder is checked first, so if both children are missing only it is named.
            id = R.id.frame_myorder;
            FrameLayout frameMyorder = ViewBindings.findChildViewById(rootView, id);
            if (frameMyorder == null) {
                break missingId;
            }

            // The field tabMyorder is bound from R.id.tab_myoreder, so the layout must use that
            // exact id for bind to succeed.
            id = R.id.tab_myoreder;
            TabLayout tabMyorder = ViewBindings.findChildViewById(rootView, id);
            if (tabMyorder == null) {
                break missingId;
            }

            // Cast to LinearLayout only after both children are found, so a wrong root type
            // surfaces as ClassCastException only when both exist.
            return new FragmentMyOrderBinding((LinearLayout) rootView, frameMyorder, tabMyorder);
        }
        // For example, with tab_myoreder absent, id holds R.id.tab_myoreder and the message ends
        // with id/tab_myoreder.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
