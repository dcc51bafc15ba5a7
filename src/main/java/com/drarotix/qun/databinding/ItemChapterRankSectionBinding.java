/*
 * Binds the item_chapter_rank_section layout, a FrameLayout root with one rule text view. bind
 * requires that single child, and the inflate overloads route through bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemChapterRankSectionBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tvRule;

    private ItemChapterRankSectionBinding(@NonNull FrameLayout rootView, @NonNull TextView tvRule) {
        this.rootView = rootView;
        this.tvRule = tvRule;
    }

    @NonNull
    public static ItemChapterRankSectionBinding bind(@NonNull View rootView) {
        // With just one required child there is no chain, so the check throws directly with the
        // resource name of tv_rule when that view is absent.
        TextView tvRule = ViewBindings.findChildViewById(rootView, R.id.tv_rule);
        if (tvRule == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.tv_rule)));
        }
        // A root that is not a FrameLayout fails this cast with ClassCastException.
        return new ItemChapterRankSectionBinding((FrameLayout) rootView, tvRule);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChapterRankSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChapterRankSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done after inflation, so attachToParent true with a null parent throws from
        // addView.
        View root = inflater.inflate(R.layout.item_chapter_rank_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
