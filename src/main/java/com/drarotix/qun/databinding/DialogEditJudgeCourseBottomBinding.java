/*
 * Binds the dialog_edit_judge_course_bottom layout, a FrameLayout root holding a RecyclerView
 * under rv_bottom. inflate builds the layout, attaches it to a parent if asked, and then calls
 * bind. bind casts the root and resolves rv_bottom, throwing with that id's name when it is
 * absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class DialogEditJudgeCourseBottomBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;
    /**
     * This is the same object as the root, because bind passes rootLayout for both constructor
     * arguments.
     */
    @NonNull
    public final FrameLayout rootFrame;
    @NonNull
    public final RecyclerView rvBottom;

    private DialogEditJudgeCourseBottomBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout rootFrame,
                                               @NonNull RecyclerView rvBottom) {
        this.rootLayout = rootView;
        this.rootFrame = rootFrame;
        this.rvBottom = rvBottom;
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static DialogEditJudgeCourseBottomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditJudgeCourseBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the returned view as the layout root. addView below needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.dialog_edit_judge_course_bottom, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogEditJudgeCourseBottomBinding bind(@NonNull View rootView) {
        int id;
        // The cast comes before any lookup, so a root that is not a FrameLayout fails with
        // ClassCastException even when rv_bottom exists.
        FrameLayout rootLayout = (FrameLayout) rootView;
        id = R.id.rv_bottom;
        RecyclerView rvBottom = ViewBindings.findChildViewById(rootView, id);
        if (rvBottom != null) {
            return new DialogEditJudgeCourseBottomBinding(rootLayout, rootLayout, rvBottom);
        }
        // rv_bottom is the only lookup here, so the message always names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
