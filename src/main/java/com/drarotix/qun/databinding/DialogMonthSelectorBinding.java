/*
 * Binds the dialog_month_selector layout: a ConstraintLayout root with a FrameLayout header, a
 * RecyclerView, a backward ImageButton and three TextViews. inflate creates the tree and passes
 * its root to bind. bind looks each child up by ID in a fixed order and throws
 * NullPointerException, with the ID's resource name, for the first one not found. The binding is
 * built only when all six are found, so every public field is non-null for the binding's lifetime.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * 年月选择对话框
 */
public final class DialogMonthSelectorBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout headLayout;

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Typed as ImageButton although its ID is R.id.tvBackward, so the layout must declare this
     * view as an ImageButton for bind to succeed.
     */
    @NonNull
    public final ImageButton backwardButton;

    @NonNull
    public final TextView confirmText;  // 确定

    @NonNull
    public final TextView forwardText;

    @NonNull
    public final TextView yearText;  // 年份

    /**
     * Arguments are positional, and three of them are TextViews. Swapping them at the call still
     * compiles and binds the wrong fields, so the order must match the call in bind.
     */
    private DialogMonthSelectorBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull FrameLayout headLayout,
            @NonNull RecyclerView recyclerView,
            @NonNull ImageButton tvBackward,
            @NonNull TextView tvConfirm,
            @NonNull TextView tvForward,
            @NonNull TextView tvYear
    ) {
        this.rootView = rootView;
        this.headLayout = headLayout;
        this.recyclerView = recyclerView;
        this.backwardButton = tvBackward;
        this.confirmText = tvConfirm;
        this.forwardText = tvForward;
        this.yearText = tvYear;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMonthSelectorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMonthSelectorBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Here the parent only supplies LayoutParams. The root is attached by hand below, so
        // inflate always returns the inflated root rather than the parent, and that root is what
        // bind searches.
        final var root = inflater.inflate(R.layout.dialog_month_selector, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMonthSelectorBinding bind(@NonNull View rootView) {
        // The lookup order decides which ID the exception names when several are missing.
        final int id_headLayout = R.id.flHead;
        FrameLayout headLayout = ViewBindings.findChildViewById(rootView, id_headLayout);
        if (headLayout == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_headLayout)));
        }

        final int id_recyclerView = R.id.recyclerView;
        RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id_recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_recyclerView)));
        }

        final int id_tvBackward = R.id.tvBackward;
        ImageButton tvBackward = ViewBindings.findChildViewById(rootView, id_tvBackward);
        if (tvBackward == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_tvBackward)));
        }

        final int id_tvConfirm = R.id.tvConfirm;
        TextView tvConfirm = ViewBindings.findChildViewById(rootView, id_tvConfirm);
        if (tvConfirm == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_tvConfirm)));
        }

        final int id_tvForward = R.id.tvForward;
        TextView tvForward = ViewBindings.findChildViewById(rootView, id_tvForward);
        if (tvForward == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_tvForward)));
        }

        final int id_tvYear = R.id.tvYear;
        TextView tvYear = ViewBindings.findChildViewById(rootView, id_tvYear);
        if (tvYear == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_tvYear)));
        }

        // The root is cast only after all lookups, so a missing child is reported before a root
        // that is not a ConstraintLayout raises ClassCastException.
        return new DialogMonthSelectorBinding((ConstraintLayout) rootView, headLayout, recyclerView, tvBackward, tvConfirm, tvForward, tvYear);
    }
}
