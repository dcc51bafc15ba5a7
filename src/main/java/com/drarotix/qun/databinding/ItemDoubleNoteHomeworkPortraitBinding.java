/*
 * Wraps the view tree of the item_double_note_homework_portrait layout and exposes nine of its
 * children as typed public fields. The fields, lookup order and error handling match the landscape
 * homework binding; only the inflated layout resource differs. The inflate methods build the tree
 * and hand the root to bind. bind returns a binding whose fields are all non-null, or throws
 * naming the first id it could not find.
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

public final class ItemDoubleNoteHomeworkPortraitBinding implements ViewBinding {
    /**
     * Surfaced through getRoot for ViewBinding; it holds the root passed to bind, cast to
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
     * Must be a PointTagView or subclass in the layout, or the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final PointTagView pointTag;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final View vBottomAnchor;

    /**
     * Reached only from bind, so no instance exists with a null view field.
     */
    private ItemDoubleNoteHomeworkPortraitBinding(@NonNull ConstraintLayout rootView,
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
     * Inflates with no parent; the caller must attach the returned root and give it layout params.
     */
    @NonNull
    public static ItemDoubleNoteHomeworkPortraitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent can be null only while attachToParent is false, since the true branch calls addView
     * on it.
     */
    @NonNull
    public static ItemDoubleNoteHomeworkPortraitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the inflater returns the new root instead of parent; parent
        // is used only to derive layout params, and attaching happens by hand afterwards.
        View root = inflater.inflate(R.layout.item_double_note_homework_portrait, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Only ids are checked here, so a tree inflated from the landscape homework layout would bind
     * as well if it holds these nine ids under a ConstraintLayout.
     */
    @NonNull
    public static ItemDoubleNoteHomeworkPortraitBinding bind(@NonNull View rootView) {
                // Reassigned before each lookup so that, after a break, it names the view that was
                // missing.
                int id;
                // Lookups stop at the first null. For example, a layout lacking both ll_top and
                // tv_time reports only ll_top, because it is checked first.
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

                        // The root's type is not verified before this cast, so a root of another
                        // class throws ClassCastException here.
                        return new ItemDoubleNoteHomeworkPortraitBinding((ConstraintLayout) rootView, flContent,
                                        ivDot, ivLine, ivLineTop, ivPlay, llTop, pointTag, tvTime, vBottomAnchor);
                }
                // Only reached through a break; the numeric id becomes its resource name for a
                // readable message.
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
}
