/*
 * Binds the search_item_course_tag2 layout, a FrameLayout root with one required TextView. bind
 * looks up that child by id and either builds the binding or throws an exception naming the id;
 * inflate builds the view from the layout, attaches it only on request, and then calls bind, so
 * tagText is never null on a returned binding.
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

public final class SearchItemCourseTag2Binding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView tagText;

    /**
     * Private so that instances come only from bind after its lookup succeeded.
     */
    private SearchItemCourseTag2Binding(@NonNull FrameLayout rootView, @NonNull TextView tagText) {
        this.rootView = rootView;
        this.tagText = tagText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemCourseTag2Binding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_tag;
            // The type is inferred from the variable, so a non-TextView child under tv_tag throws
            // a ClassCastException here.
            TextView tagText = ViewBindings.findChildViewById(rootView, id);
            if (tagText == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or this cast throws a ClassCastException.
            return new SearchItemCourseTag2Binding((FrameLayout) rootView, tagText);
        }
        // The local missingId shares its name with the block label, which Java allows because
        // labels and variables are kept apart; id still holds R.id.tv_tag here.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static SearchItemCourseTag2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemCourseTag2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false supplies layout params without attaching, so bind receives
        // the inflated FrameLayout root rather than the parent.
        View root = inflater.inflate(R.layout.search_item_course_tag2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
