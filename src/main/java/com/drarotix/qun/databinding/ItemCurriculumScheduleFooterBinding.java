/*
 * Binds the item_curriculum_schedule_footer layout, whose only exposed view is its LinearLayout
 * root, so bind does no child lookups.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class ItemCurriculumScheduleFooterBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private ItemCurriculumScheduleFooterBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemCurriculumScheduleFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemCurriculumScheduleFooterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the inflater returns the layout root itself, which bind then
        // wraps. Attaching happens only when the flag is true and requires a non-null parent.
        View root = inflater.inflate(R.layout.item_curriculum_schedule_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemCurriculumScheduleFooterBinding bind(@NonNull View rootView) {
        // A null rootView would otherwise pass the cast and be stored, so this check fails early
        // with the argument name.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        return new ItemCurriculumScheduleFooterBinding((LinearLayout) rootView);
    }
}
