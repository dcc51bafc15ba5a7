/*
 * Binds the alert_dialog_layout_with_checkbox layout: a FrameLayout root and eight required
 * children, namely two LinearLayouts, an ImageView, three TextViews and two Buttons. bind looks
 * each up by ID, throws a NullPointerException naming the first one absent, and otherwise fills
 * the holder; the inflate methods build the tree and delegate to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class AlertDialogLayoutWithCheckboxBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout buttonLayout;

    @NonNull
    public final ImageView ivChoose;

    @NonNull
    public final LinearLayout llayoutChoose;

    @NonNull
    public final TextView messageTxt;

    /**
     * negativeBtn and positiveBtn are bound from R.id.negative_btn and R.id.positive_btn; keep
     * each field paired with its ID when editing the lookups.
     */
    @NonNull
    public final Button negativeBtn;

    @NonNull
    public final Button positiveBtn;

    @NonNull
    public final TextView titleTxt;

    @NonNull
    public final TextView tvChoose;

    private AlertDialogLayoutWithCheckboxBinding(
            @NonNull FrameLayout rootView,
            @NonNull LinearLayout buttonLayout,
            @NonNull ImageView ivChoose,
            @NonNull LinearLayout llayoutChoose,
            @NonNull TextView messageTxt,
            @NonNull Button negativeBtn,
            @NonNull Button positiveBtn,
            @NonNull TextView titleTxt,
            @NonNull TextView tvChoose) {
        this.rootView = rootView;
        this.buttonLayout = buttonLayout;
        this.ivChoose = ivChoose;
        this.llayoutChoose = llayoutChoose;
        this.messageTxt = messageTxt;
        this.negativeBtn = negativeBtn;
        this.positiveBtn = positiveBtn;
        this.titleTxt = titleTxt;
        this.tvChoose = tvChoose;
    }

    /**
     * The only public route to the root, which is not among the public fields.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AlertDialogLayoutWithCheckboxBinding bind(@NonNull View view) {
        // The chain of eight checks ends at the first null: with message_txt missing, id is
        // R.id.message_txt, the button and title lookups are skipped and the message names
        // message_txt.
        int id;
        missingId:
        {
            id = R.id.button_layout;
            LinearLayout buttonLayout = ViewBindings.findChildViewById(view, id);
            if (buttonLayout == null) {
                break missingId;
            }

            id = R.id.iv_choose;
            ImageView ivChoose = ViewBindings.findChildViewById(view, id);
            if (ivChoose == null) {
                break missingId;
            }

            id = R.id.llayout_choose;
            LinearLayout llayoutChoose = ViewBindings.findChildViewById(view, id);
            if (llayoutChoose == null) {
                break missingId;
            }

            id = R.id.message_txt;
            TextView messageTxt = ViewBindings.findChildViewById(view, id);
            if (messageTxt == null) {
                break missingId;
            }

            id = R.id.negative_btn;
            Button negativeBtn = ViewBindings.findChildViewById(view, id);
            if (negativeBtn == null) {
                break missingId;
            }

            id = R.id.positive_btn;
            Button positiveBtn = ViewBindings.findChildViewById(view, id);
            if (positiveBtn == null) {
                break missingId;
            }

            id = R.id.title_txt;
            TextView titleTxt = ViewBindings.findChildViewById(view, id);
            if (titleTxt == null) {
                break missingId;
            }

            id = R.id.tv_choose;
            TextView tvChoose = ViewBindings.findChildViewById(view, id);
            if (tvChoose == null) {
                break missingId;
            }

            // The root must be a FrameLayout for this cast; each child's type was already enforced
            // when its lookup was assigned to a typed local.
            return new AlertDialogLayoutWithCheckboxBinding((FrameLayout) view, buttonLayout,
                    ivChoose, llayoutChoose, messageTxt, negativeBtn, positiveBtn, titleTxt, tvChoose);
        }
        String missingId = view.getResources().getResourceName(id);
        // concat appends the resource name to the fixed prefix, giving one message per missing
        // view.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static AlertDialogLayoutWithCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent supplies layout params here, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AlertDialogLayoutWithCheckboxBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attach is forced to false so inflate returns the layout root; adding to parent is done
        // separately below when requested.
        View root = inflater.inflate(R.layout.alert_dialog_layout_with_checkbox, parent, false);
        if (attachToParent) {
            // A non-null parent is required whenever attachToParent is true, because addView is
            // called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }
}
