/*
 * Binds the pop_window_point_more_teacher layout, whose one required child, btn_slice, must be an
 * AppCompatTextView. bind throws a NullPointerException naming btn_slice when it is absent, and
 * getRoot returns the LinearLayout root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class PopWindowPointMoreTeacherBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private PopWindowPointMoreTeacherBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView btnSlice) {
        this.rootView = rootView;
    }

    @NonNull
    public static PopWindowPointMoreTeacherBinding inflate(@NonNull LayoutInflater inflater) {
        // Builds the tree with no parent and does not attach it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopWindowPointMoreTeacherBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // The view is added by hand after inflating, so a true attachToRoot needs a non-null
        // viewGroup.
        View root = inflater.inflate(R.layout.pop_window_point_more_teacher, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopWindowPointMoreTeacherBinding bind(@NonNull View rootView) {
        int id = R.id.btn_slice;
        // A btn_slice view of another type fails this cast with ClassCastException, not with the
        // missing-view message.
        AppCompatTextView btnSlice = (AppCompatTextView) rootView.findViewById(R.id.btn_slice);
        if (btnSlice != null) {
            // The root must be a LinearLayout, or this cast throws ClassCastException.
            return new PopWindowPointMoreTeacherBinding((LinearLayout) rootView, btnSlice);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
