/*
 * Binds a layout with a ConstraintLayout root to three children: a BLTextView, an inner
 * ConstraintLayout and a RecyclerView. Inflation through either overload passes the new root to
 * bind. bind finds the children by id in that order and returns a binding only when all three
 * exist. If any is missing, bind throws, naming the first absent id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;

public final class LayoutOutlineSubjectPlanBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final BLTextView btnPlan;

    /**
     * Found by the id layout below the root, so it is a descendant ConstraintLayout, not the root
     * that getRoot returns.
     */
    @NonNull
    public final ConstraintLayout layout;

    @NonNull
    public final RecyclerView recyclerView;

    private LayoutOutlineSubjectPlanBinding(@NonNull ConstraintLayout rootView,
            @NonNull BLTextView btnPlan, @NonNull ConstraintLayout layout,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.btnPlan = btnPlan;
        this.layout = layout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutOutlineSubjectPlanBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutOutlineSubjectPlanBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides LayoutParams here; adding the root to it is done below, and only on
        // request.
        View root = inflater.inflate(R.layout.layout_outline_subject_plan, parent, false);
        // attachToParent true with a null parent makes addView throw a NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutOutlineSubjectPlanBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // The order btn_plan, layout, recycler_view decides which id is reported when several are
        // missing. Only the first failure is named.
        missingId: {
            id = R.id.btn_plan;
            BLTextView btnPlan = ViewBindings.findChildViewById(rootView, id);
            if (btnPlan == null) {
                break missingId;
            }

            id = R.id.layout;
            ConstraintLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            // Every argument is non-null here. The root cast throws ClassCastException if the
            // layout's root is not a ConstraintLayout.
            return new LayoutOutlineSubjectPlanBinding((ConstraintLayout) rootView, btnPlan, layout,
                    recyclerView);
        }
        // Resolves the int in id to its resource name so the exception message identifies the
        // view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
