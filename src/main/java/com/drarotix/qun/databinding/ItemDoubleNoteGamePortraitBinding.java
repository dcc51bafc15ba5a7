/*
 * Wraps the view tree of the item_double_note_game_portrait layout and exposes thirteen of its
 * child views as typed public fields, so callers skip repeated id lookups. Both inflate methods
 * build the tree and pass its root to bind. bind looks up every required child by id and returns
 * an instance only when all of them are found. If any child is missing, it throws with the
 * resource name of the first missing id. Because the private constructor is reached only from
 * bind, every public field of a returned binding holds a non-null view, and getRoot gives back the
 * same ConstraintLayout that was bound.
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
import com.drarotix.qun.activity.room.note.widget.PointPauseView;
import com.drarotix.qun.activity.room.note.widget.PointTagView;

public final class ItemDoubleNoteGamePortraitBinding implements ViewBinding {
    /**
     * Kept private and reached through getRoot, as the ViewBinding interface requires; it is the
     * view handed to bind, cast to ConstraintLayout.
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
    public final ImageView ivPlay;

    @NonNull
    public final LinearLayout llContent;

    /**
     * Typed as PointPauseView, so the layout must declare that class or a subclass at
     * ll_point_view; otherwise the assignment in bind fails with a ClassCastException instead of
     * the missing-view message.
     */
    @NonNull
    public final PointPauseView llPointView;

    @NonNull
    public final LinearLayout llTop;

    @NonNull
    public final PointTagView pointTag;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvDuration;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final View vBottomAnchor;

    /**
     * Private, so the only instances are those bind creates after checking each view for null; the
     * arguments are stored exactly as passed.
     */
    private ItemDoubleNoteGamePortraitBinding(@NonNull ConstraintLayout rootView,
            @NonNull FrameLayout flContent, @NonNull ImageView ivDot, @NonNull ImageView ivLine,
            @NonNull ImageView ivPlay, @NonNull LinearLayout llContent,
            @NonNull PointPauseView llPointView, @NonNull LinearLayout llTop,
            @NonNull PointTagView pointTag, @NonNull TextView tvContent,
            @NonNull TextView tvDuration, @NonNull TextView tvTime, @NonNull TextView tvTitle,
            @NonNull View vBottomAnchor) {
        this.rootView = rootView;
        this.flContent = flContent;
        this.ivDot = ivDot;
        this.ivLine = ivLine;
        this.ivPlay = ivPlay;
        this.llContent = llContent;
        this.llPointView = llPointView;
        this.llTop = llTop;
        this.pointTag = pointTag;
        this.tvContent = tvContent;
        this.tvDuration = tvDuration;
        this.tvTime = tvTime;
        this.tvTitle = tvTitle;
        this.vBottomAnchor = vBottomAnchor;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the inflated root gets no layout params from a parent and is left
     * unattached; the caller must place it.
     */
    @NonNull
    public static ItemDoubleNoteGamePortraitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Dereferences parent when attachToParent is true, so parent must be non-null in that case.
     */
    @NonNull
    public static ItemDoubleNoteGamePortraitBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. parent is given only so the root receives
        // layout params suited to it. Attaching is done by hand below so that the inflated root,
        // not the parent that inflate would otherwise return, is what reaches bind.
        View root = inflater.inflate(R.layout.item_double_note_game_portrait, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Can also be used on a tree inflated elsewhere, provided its root is a ConstraintLayout and
     * every required id sits below it; findChildViewById skips the root view itself.
     */
    @NonNull
    public static ItemDoubleNoteGamePortraitBinding bind(@NonNull View rootView) {
                // Holds the id currently being looked up, so once control breaks out of the
                // labeled block it still names the view that was missing.
                int id;
                // Lookups run in a fixed order and stop at the first null. For example, if
                // fl_content is found but iv_dot is not, id equals R.id.iv_dot on leaving the
                // block and the later lookups never run.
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

                        id = R.id.iv_play;
            ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
                        if (ivPlay == null) {
                                break missingId;
                        }

                        id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.ll_point_view;
            PointPauseView llPointView = ViewBindings.findChildViewById(rootView, id);
            if (llPointView == null) {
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

            id = R.id.tv_content;
                        TextView tvContent = ViewBindings.findChildViewById(rootView, id);
                        if (tvContent == null) {
                                break missingId;
                        }

                        id = R.id.tv_duration;
            TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
                        if (tvDuration == null) {
                                break missingId;
                        }

                        id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
                        if (tvTime == null) {
                                break missingId;
                        }

                        id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                        if (tvTitle == null) {
                                break missingId;
                        }

                        id = R.id.v_bottom_anchor;
            View vBottomAnchor = ViewBindings.findChildViewById(rootView, id);
                        if (vBottomAnchor == null) {
                                break missingId;
                        }

                        // The lookups above do not check the root's type, so a root that is not a
                        // ConstraintLayout fails here with a ClassCastException.
                        return new ItemDoubleNoteGamePortraitBinding((ConstraintLayout) rootView, flContent,
                                        ivDot, ivLine, ivPlay, llContent, llPointView, llTop, pointTag, tvContent, tvDuration,
                                        tvTime, tvTitle, vBottomAnchor);
                }
                // Reached only through a break. The numeric id is turned into its full resource
                // name so the exception message names the missing view readably.
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
}
