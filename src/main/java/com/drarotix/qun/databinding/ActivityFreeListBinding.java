/*
 * Gives typed access to the views of the activity_free_list layout. Both inflate overloads build
 * the view tree and pass it to bind, which finds each required child by id and throws if one is
 * absent. bind can also wrap a tree that was inflated elsewhere.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityFreeListBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout layoutAudio;

    @NonNull
    public final FrameLayout layoutList;

    @NonNull
    public final FrameLayout root;

    private ActivityFreeListBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutAudio,
            @NonNull FrameLayout layoutList, @NonNull FrameLayout root) {
        this.rootView = rootView;
        this.layoutAudio = layoutAudio;
        this.layoutList = layoutList;
        this.root = root;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFreeListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFreeListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach, so it returns the layout's own root for bind to
        // search. Attaching is done on the next line, so when attachToParent is true, parent must
        // not be null.
        View root = inflater.inflate(R.layout.activity_free_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFreeListBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup sets id before it searches, so when a child is missing and the block is
        // left, id still names that child. For example, if layout_audio is found but layout_list
        // is not, the message names layout_list.
        missingId:
        {
            id = R.id.layout_audio;
            FrameLayout layoutAudio = ViewBindings.findChildViewById(rootView, id);
            if (layoutAudio == null) {
                break missingId;
            }

            id = R.id.layout_list;
            FrameLayout layoutList = ViewBindings.findChildViewById(rootView, id);
            if (layoutList == null) {
                break missingId;
            }

            // root is the same object as rootView, so the root field and getRoot() return one
            // view. A root that is not a FrameLayout throws ClassCastException here rather than
            // the NullPointerException below.
            FrameLayout root = (FrameLayout) rootView;

            return new ActivityFreeListBinding((FrameLayout) rootView, layoutAudio, layoutList,
                    root);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
