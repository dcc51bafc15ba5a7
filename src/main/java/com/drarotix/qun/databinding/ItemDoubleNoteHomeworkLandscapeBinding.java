/*
 * Wraps the view tree of the item_double_note_homework_landscape layout and exposes nine of its
 * children as typed public fields. Both inflate methods build that tree and pass its root to bind.
 * bind looks up every id in a fixed order and either returns a binding in which each field is
 * non-null or throws, naming the first id that was not found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.note.widget.PointTagView;

public final class ItemDoubleNoteHomeworkLandscapeBinding implements ViewBinding {
    /**
     * Returned by getRoot to satisfy ViewBinding; it is the view given to bind, cast to
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout flContent;

    @NonNull
    public final ImageView ivDot;

    @NonNull
    public final ImageView ivLine;

    @NonNull
    public final ImageView ivLineTop;

    @NonNull
    public final ImageView ivPlay;

    @NonNull
    public final LinearLayout llTop;

    /**
     * Typed as PointTagView, so point_tag must be declared with that class or a subclass; any
     * other class makes bind throw ClassCastException.
     */
    @NonNull
    public final PointTagView pointTag;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final View vBottomAnchor;

    /**
     * Private so that only bind creates instances, after confirming each view is non-null.
     */
    private ItemDoubleNoteHomeworkLandscapeBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flContent, @NonNull ImageView ivDot, @NonNull ImageView ivLine,
            @NonNull ImageView ivLineTop, @NonNull ImageView ivPlay,
            @NonNull LinearLayout llTop, @NonNull PointTagView pointTag, @NonNull TextView tvTime,
            @NonNull View vBottomAnchor) {
        this.rootView = rootView;
        this.flContent = flContent;
        this.ivDot = ivDot;
        this.ivLine = ivLine;
        this.ivLineTop = ivLineTop;
        this.ivPlay = ivPlay;
        this.llTop = llTop;
        this.pointTag = pointTag;
        this.tvTime = tvTime;
        this.vBottomAnchor = vBottomAnchor;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, leaving the root unattached and without parent-derived layout
     * params.
     */
    @NonNull
    public static ItemDoubleNoteHomeworkLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent is dereferenced and must be non-null.
     */
    @NonNull
    public static ItemDoubleNoteHomeworkLandscapeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so it returns the new root rather than parent; parent is
        // passed only for layout params, and attaching is done by hand afterwards.
        View root = inflater.inflate(R.layout.item_double_note_homework_landscape, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * bind checks only ids, not which layout file was inflated, so any tree under a
     * ConstraintLayout that holds these nine ids binds successfully.
     */
    @NonNull
    public static ItemDoubleNoteHomeworkLandscapeBinding bind(@NonNull View rootView) {
                // Keeps the id of the current lookup so the throw below can name it after a break.
                int id;
                // The first null breaks out. For example, if iv_line_top is absent, id equals
                // R.id.iv_line_top when control reaches the throw, and iv_play onward are never
                // looked up.
                missingId: {
                        id = R.id.fl_content;
                        FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
                        if (flContent == null) {
                                break missingId;
                        }

                        id = R.id.iv_dot;
            ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
                        if (ivDot == null) {
                                break missingId;
                        }

                        id = R.id.iv_line;
            ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
                        if (ivLine == null) {
                                break missingId;
                        }

                        id = R.id.iv_line_top;
            ImageView ivLineTop = ViewBindings.findChildViewById(rootView, id);
                        if (ivLineTop == null) {
                                break missingId;
                        }

                        id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
                        if (ivPlay == null) {
                                break missingId;
                        }

                        id = R.id.ll_top;
            LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
                        if (llTop == null) {
                                break missingId;
                        }

                        id = R.id.point_tag;
            PointTagView pointTag = ViewBindings.findChildViewById(rootView, id);
            if (pointTag == null) {
                break missingId;
            }

                        id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
                        if (tvTime == null) {
                                break missingId;
                        }

                        id = R.id.v_bottom_anchor;
            View vBottomAnchor = ViewBindings.findChildViewById(rootView, id);
                        if (vBottomAnchor == null) {
                                break missingId;
                        }

                        // The root's type is not checked before this cast, so a
                        // non-ConstraintLayout root fails here with ClassCastException.
                        return new ItemDoubleNoteHomeworkLandscapeBinding((ConstraintLayout) rootView, flContent,
                                        ivDot, ivLine, ivLineTop, ivPlay, llTop, pointTag, tvTime, vBottomAnchor);
                }
                // Converts the numeric id into its resource name so the exception message is
                // readable.
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
}
