/*
 * Binds the search_item_course_tag layout, a FrameLayout root with one required TextView found by
 * R.id.tv_tag. bind builds the binding when the lookup succeeds and otherwise throws an exception
 * naming the id; inflate creates the view, attaches it only when asked, and always goes through
 * bind, so tagText is non-null on any returned binding.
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

public final class SearchItemCourseTagBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tagText;

    /**
     * Private so that only bind, after finding tagText, can create an instance.
     */
    private SearchItemCourseTagBinding(@NonNull FrameLayout rootView, @NonNull TextView tagText) {
        this.rootView = rootView;
        this.tagText = tagText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemCourseTagBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_tag;
            // A child under tv_tag that is not a TextView fails the inferred cast with a
            // ClassCastException before the null check.
            TextView tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }

            // Throws a ClassCastException when the root is not a FrameLayout.
            return new SearchItemCourseTagBinding((FrameLayout) rootView, tagText);
        }
        // A local variable and a label may share a name in Java; the string is the full resource
        // name of R.id.tv_tag, the only id tried.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SearchItemCourseTagBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemCourseTagBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params while attachToRoot stays false, so the returned view is
        // the inflated root that bind casts.
        View root = inflater.inflate(R.layout.search_item_course_tag, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
