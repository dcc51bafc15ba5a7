/*
 * Binds the dialog_mix_part_static_volume layout, whose LinearLayout root holds a CheckBox and a
 * TextView. inflate creates the view tree and hands its root to bind. bind looks up each child by
 * ID and throws with the resource name of the first one not found. It then builds the binding with
 * the root used both as rootView and as container.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class DialogMixPartStaticVolumeBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView okText;

    /**
     * Parameters are positional: cbCheckbox goes to checkBox, tvOk goes to okText, and bind passes
     * the root twice.
     */
    private DialogMixPartStaticVolumeBinding(
            @NonNull LinearLayout rootView,
            @NonNull CheckBox cbCheckbox,
            @NonNull LinearLayout container,
            @NonNull TextView tvOk
    ) {
        this.rootView = rootView;
        this.checkBox = cbCheckbox;
        this.container = container;
        this.okText = tvOk;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMixPartStaticVolumeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMixPartStaticVolumeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        final var root = inflater.inflate(R.layout.dialog_mix_part_static_volume, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMixPartStaticVolumeBinding bind(@NonNull View rootView) {
        final int id_checkbox = R.id.cb_checkbox;
        // findChildViewById searches only below rootView, so a view with this ID elsewhere in the
        // window is not found. A view with this ID but of another class fails with
        // ClassCastException at this assignment.
        CheckBox checkBox = ViewBindings.findChildViewById(rootView, id_checkbox);
        if (checkBox == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_checkbox)));
        }

        // The cast runs after the checkbox lookup, so a root that lacks the checkbox reports the
        // missing view before a wrong root type is noticed.
        final LinearLayout container = (LinearLayout) rootView;

        final int id_ok = R.id.tv_ok;
        TextView ok = ViewBindings.findChildViewById(rootView, id_ok);
        if (ok == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(
                    rootView.getResources().getResourceName(id_ok)));
        }

        return new DialogMixPartStaticVolumeBinding(container, checkBox, container, ok);
    }
}
