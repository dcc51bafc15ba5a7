/*
 * Binds the note layout's views to typed fields, so callers reach its thirteen named children
 * without calling findViewById. Both inflate overloads build the view tree and pass its root to
 * bind. bind looks up each child by id in a fixed order and calls the private constructor only
 * after every lookup has succeeded. A binding therefore never holds a null field; if any child is
 * absent, bind throws instead.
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
import com.drarotix.qun.activity.live.chat.view.XLiveChatRecyclerView;

public final class LayoutNoteBinding implements ViewBinding {
    /**
     * Kept private so the root is reached only through getRoot. It is the object bind received,
     * cast to FrameLayout.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView btn01;

    @NonNull
    public final TextView btn02;

    @NonNull
    public final TextView btn03;

    @NonNull
    public final FrameLayout fl01;

    @NonNull
    public final FrameLayout fl02;

    @NonNull
    public final FrameLayout fl03;

    @NonNull
    public final FrameLayout flNoteInner;

    @NonNull
    public final ImageView ivNo;

    @NonNull
    public final ConstraintLayout layoutBottom;

    @NonNull
    public final LinearLayout layoutNo;

    @NonNull
    public final XLiveChatRecyclerView noteRecyclerView;

    @NonNull
    public final TextView tvExporting;

    @NonNull
    public final TextView tvNoContent;

    /**
     * Private, so bind is the only caller. The constructor just stores the references it gets and
     * checks nothing itself.
     */
    private LayoutNoteBinding(@NonNull FrameLayout rootView, @NonNull TextView btn01,
            @NonNull TextView btn02, @NonNull TextView btn03, @NonNull FrameLayout fl01,
            @NonNull FrameLayout fl02, @NonNull FrameLayout fl03,
            @NonNull FrameLayout flNoteInner, @NonNull ImageView ivNo,
            @NonNull ConstraintLayout layoutBottom, @NonNull LinearLayout layoutNo,
            @NonNull XLiveChatRecyclerView noteRecyclerView, @NonNull TextView tvExporting,
            @NonNull TextView tvNoContent) {
        this.rootView = rootView;
        this.btn01 = btn01;
        this.btn02 = btn02;
        this.btn03 = btn03;
        this.fl01 = fl01;
        this.fl02 = fl02;
        this.fl03 = fl03;
        this.flNoteInner = flNoteInner;
        this.ivNo = ivNo;
        this.layoutBottom = layoutBottom;
        this.layoutNo = layoutNo;
        this.noteRecyclerView = noteRecyclerView;
        this.tvExporting = tvExporting;
        this.tvNoContent = tvNoContent;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root's layout_ attributes have no parent to build
     * LayoutParams from. The caller must attach the returned root.
     */
    @NonNull
    public static LayoutNoteBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutNoteBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets the inflater build LayoutParams from parent without
        // attaching. The attach happens only in the explicit addView below.
        View root = inflater.inflate(R.layout.layout_note, parent, false);
        // When attachToParent is true, parent must not be null, or addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Children are searched below rootView, not on rootView itself. rootView is cast to
     * FrameLayout at the return, so a root of another type throws ClassCastException there.
     */
    @NonNull
    public static LayoutNoteBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // Each step stores its id in id before searching, so at a break id names the view not
        // found. Example: btn_01 present and btn_02 absent leaves the block at the second check
        // with id equal to R.id.btn_02, and the later lookups never run.
        missingId: {
            id = R.id.btn_01;
            TextView btn01 = ViewBindings.findChildViewById(rootView, id);
            if (btn01 == null) {
                break missingId;
            }

            id = R.id.btn_02;
            TextView btn02 = ViewBindings.findChildViewById(rootView, id);
            if (btn02 == null) {
                break missingId;
            }

            id = R.id.btn_03;
            TextView btn03 = ViewBindings.findChildViewById(rootView, id);
            if (btn03 == null) {
                break missingId;
            }

            id = R.id.fl_01;
            FrameLayout fl01 = ViewBindings.findChildViewById(rootView, id);
            if (fl01 == null) {
                break missingId;
            }

            id = R.id.fl_02;
            FrameLayout fl02 = ViewBindings.findChildViewById(rootView, id);
            if (fl02 == null) {
                break missingId;
            }

            id = R.id.fl_03;
            FrameLayout fl03 = ViewBindings.findChildViewById(rootView, id);
            if (fl03 == null) {
                break missingId;
            }

            id = R.id.flNoteInner;
            FrameLayout flNoteInner = ViewBindings.findChildViewById(rootView, id);
            if (flNoteInner == null) {
                break missingId;
            }

            id = R.id.ivNo;
            ImageView ivNo = ViewBindings.findChildViewById(rootView, id);
            if (ivNo == null) {
                break missingId;
            }

            id = R.id.layout_bottom;
            ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
            if (layoutBottom == null) {
                break missingId;
            }

            id = R.id.layoutNo;
            LinearLayout layoutNo = ViewBindings.findChildViewById(rootView, id);
            if (layoutNo == null) {
                break missingId;
            }

            id = R.id.noteRecyclerView;
            XLiveChatRecyclerView noteRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (noteRecyclerView == null) {
                break missingId;
            }

            id = R.id.tv_exporting;
            TextView tvExporting = ViewBindings.findChildViewById(rootView, id);
            if (tvExporting == null) {
                break missingId;
            }

            id = R.id.tvNoContent;
            TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
            if (tvNoContent == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups returned non-null views.
            return new LayoutNoteBinding((FrameLayout) rootView, btn01, btn02, btn03, fl01, fl02,
                    fl03, flNoteInner, ivNo, layoutBottom, layoutNo, noteRecyclerView, tvExporting,
                    tvNoContent);
        }
        // getResourceName expands the failed id into its full resource name, so the message names
        // the missing view rather than a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
