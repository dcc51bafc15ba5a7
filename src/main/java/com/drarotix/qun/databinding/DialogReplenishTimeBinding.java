/*
 * Gives typed access to the dialog_replenish_time layout, a LinearLayout root that holds an OK
 * button and a NumberPicker from the net.simonvt.numberpicker library. Both inflate overloads end
 * in bind. bind finds the two children by id and throws a NullPointerException naming the first
 * one that is missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

import net.simonvt.numberpicker.NumberPicker;

public final class DialogReplenishTimeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Button btnOk;

    @NonNull
    public final NumberPicker npReplenishTime;

    private DialogReplenishTimeBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
            @NonNull NumberPicker npReplenishTime) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.npReplenishTime = npReplenishTime;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogReplenishTimeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and added to parent only on request, so bind receives the
     * LinearLayout root rather than parent; a true flag requires a non-null parent.
     */
    @NonNull
    public static DialogReplenishTimeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_replenish_time, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogReplenishTimeBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report its resource name.
        int id;
        // btn_ok is checked before np_replenish_time, so if both are missing the message names
        // btn_ok.
        missingId: {
            id = R.id.btn_ok;
            Button btnOk = ViewBindings.findChildViewById(rootView,id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.np_replenish_time;
            NumberPicker npReplenishTime = ViewBindings.findChildViewById(rootView, id);
            if (npReplenishTime == null) {
                break missingId;
            }

            // The cast requires the root to be a LinearLayout; any other type throws
            // ClassCastException rather than the missing-view error.
            return new DialogReplenishTimeBinding((LinearLayout) rootView, btnOk, npReplenishTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
