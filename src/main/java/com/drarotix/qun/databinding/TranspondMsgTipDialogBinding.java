/*
 * Binds the transpond_msg_tip_dialog layout, whose root is a ScrollView, and exposes two Buttons
 * and two TextViews from it. bind checks btn_cancel, btn_confirm, tv_tip1 and tv_tip2 in that
 * order and stops at the first one that is absent, so a binding exists only when all four were
 * found. The inflate overloads produce the tree and pass it to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class TranspondMsgTipDialogBinding implements ViewBinding {
    /**
     * Typed as ScrollView, so getRoot returns the ScrollView without a cast at the call site.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Child with id btn_cancel; btnConfirm below is the btn_confirm child.
     */
    @NonNull
    public final Button btnCancel;

    @NonNull
    public final Button btnConfirm;

    /**
     * tvTip1 and tvTip2 are the children tv_tip1 and tv_tip2, both plain TextViews.
     */
    @NonNull
    public final TextView tvTip1;

    @NonNull
    public final TextView tvTip2;

    private TranspondMsgTipDialogBinding(@NonNull ScrollView rootView, @NonNull Button btnCancel,
                                         @NonNull Button btnConfirm, @NonNull TextView tvTip1,
                                         @NonNull TextView tvTip2) {
        this.rootView = rootView;
        this.btnCancel = btnCancel;
        this.btnConfirm = btnConfirm;
        this.tvTip1 = tvTip1;
        this.tvTip2 = tvTip2;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static TranspondMsgTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TranspondMsgTipDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                                       boolean attachToParent) {
        // parent shapes the layout parameters; attachment happens only through addView, and only
        // when requested.
        View root = inflater.inflate(R.layout.transpond_msg_tip_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TranspondMsgTipDialogBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // The four lookups run in a fixed order. If btn_cancel and btn_confirm are found but
        // tv_tip1 is absent, id is R.id.tv_tip1 at the break, and tv_tip2 is not checked at all.
        missingId: {
            id = R.id.btn_cancel;
            Button btnCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnCancel == null) {
                break missingId;
            }

            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.tv_tip1;
            TextView tvTip1 = ViewBindings.findChildViewById(rootView, id);
            if (tvTip1 == null) {
                break missingId;
            }

            id = R.id.tv_tip2;
            TextView tvTip2 = ViewBindings.findChildViewById(rootView, id);
            if (tvTip2 == null) {
                break missingId;
            }

            // The cast requires the layout root to be a ScrollView.
            return new TranspondMsgTipDialogBinding((ScrollView) rootView, btnCancel, btnConfirm, tvTip1,
                    tvTip2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
