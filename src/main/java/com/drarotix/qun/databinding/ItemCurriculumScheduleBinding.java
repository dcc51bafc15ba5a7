/*
 * Provides typed references to the three child views of the item_curriculum_schedule layout.
 * inflate creates the tree and always finishes in bind, which looks up iv_choose, tv_start_end and
 * tv_term. bind builds the binding only when all three are found and otherwise throws with the
 * missing id's name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemCurriculumScheduleBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Final and non-null: set once from bind's successful lookups.
     */
    @NonNull
    public final ImageView ivChoose;

    @NonNull
    public final TextView tvStartEnd;

    @NonNull
    public final TextView tvTerm;

    private ItemCurriculumScheduleBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivChoose,
            @NonNull TextView tvStartEnd, @NonNull TextView tvTerm) {
        this.rootView = rootView;
        this.ivChoose = ivChoose;
        this.tvStartEnd = tvStartEnd;
        this.tvTerm = tvTerm;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCurriculumScheduleBinding inflate(@NonNull LayoutInflater inflater) {
        // The no-parent form; the root is neither attached nor given parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCurriculumScheduleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The root is added to parent only through the flag check below, which needs parent
        // non-null when true.
        View root = inflater.inflate(R.layout.item_curriculum_schedule, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCurriculumScheduleBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // For a layout missing only tv_term, id reaches R.id.tv_term after two successful lookups
        // and the block exits to the throw.
        missingId: {
            id = R.id.iv_choose;
            ImageView ivChoose = ViewBindings.findChildViewById(rootView, id);
            if (ivChoose == null) {
                break missingId;
            }

            id = R.id.tv_start_end;
            TextView tvStartEnd = ViewBindings.findChildViewById(rootView, id);
            if (tvStartEnd == null) {
                break missingId;
            }

            id = R.id.tv_term;
            TextView tvTerm = ViewBindings.findChildViewById(rootView, id);
            if (tvTerm == null) {
                break missingId;
            }

            // Needs the layout root to be a LinearLayout; otherwise the cast throws
            // ClassCastException.
            return new ItemCurriculumScheduleBinding((LinearLayout) rootView, ivChoose, tvStartEnd, tvTerm);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
