/*
 * Binds the dialog_remark_score layout, whose FrameLayout root holds a title text, an XnwEditText
 * edit field, a checkbox, and a button row with positive and negative buttons. Both inflate
 * overloads hand the new tree to bind. bind resolves the six child ids in order and returns a
 * binding only when all of them are present. The first absent id ends the search with a
 * NullPointerException that names it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

/**
 * Once built, every view reference is final and non-null, and the private constructor leaves bind
 * as the only way to obtain an instance.
 */
public final class DialogRemarkScoreBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final CheckBox cbChange;

    @NonNull
    public final XnwEditText editText;

    @NonNull
    public final Button negativeBtn;

    @NonNull
    public final Button positiveBtn;

    @NonNull
    public final TextView titleTxt;

    private DialogRemarkScoreBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout buttonLayout,
            @NonNull CheckBox cbChange, @NonNull XnwEditText editText, @NonNull Button negativeBtn,
            @NonNull Button positiveBtn, @NonNull TextView titleTxt) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.cbChange = cbChange;
        this.editText = editText;
        this.negativeBtn = negativeBtn;
        this.positiveBtn = positiveBtn;
        this.titleTxt = titleTxt;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRemarkScoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated against parent without being attached, and is added by hand only if
     * requested. bind therefore gets the dialog's own root instead of the parent.
     */
    @NonNull
    public static DialogRemarkScoreBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_remark_score, parent, false);
        // A true attachToParent needs a non-null parent. The single-argument overload passes
        // false, so its null parent is never used here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRemarkScoreBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report its resource name.
        int id;
        // id is updated before every lookup, so on a break it identifies the missing view. With
        // button_layout present but cb_change missing, the error names cb_change.
        missingId: {
            id = R.id.button_layout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView,id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.cb_change;
            CheckBox cbChange = ViewBindings.findChildViewById(rootView, id);
            if (cbChange == null) {
                break missingId;
            }

            id = R.id.edit_text;
            XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = R.id.negative_btn;
            Button negativeBtn = ViewBindings.findChildViewById(rootView, id);
            if (negativeBtn == null) {
                break missingId;
            }

            id = R.id.positive_btn;
            Button positiveBtn = ViewBindings.findChildViewById(rootView, id);
            if (positiveBtn == null) {
                break missingId;
            }

            id = R.id.title_txt;
            TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
            if (titleTxt == null) {
                break missingId;
            }

            // The root is cast to FrameLayout only after all lookups. A root of another type
            // therefore gets a ClassCastException only once every child has been found.
            return new DialogRemarkScoreBinding((FrameLayout) rootView, buttonLayout, cbChange, editText, negativeBtn,
                    positiveBtn, titleTxt);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
