/*
 * Inflates or wraps the exit_tip_dialog layout: a ScrollView root with five required children, a
 * LinearLayout, two TextViews and two Buttons. Both inflate overloads end in bind, which finds the
 * five children by id one after another. The binding is constructed only once all five are
 * present, so each public field is set. Code that sets button listeners or tip text reads these
 * fields after getting an instance from inflate or bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ExitTipDialogBinding implements ViewBinding {
    @NonNull
    public final Button cancelBtn;

    @NonNull
    public final Button confirmBtn;

    @NonNull
    public final LinearLayout layout;

    @NonNull
    public final TextView tvTip1;

    @NonNull
    public final TextView tvTip2;

    /**
     * Kept private and exposed through getRoot, whose covariant return type gives callers the
     * ScrollView without a cast.
     */
    @NonNull
    private final ScrollView rootView;

    private ExitTipDialogBinding(@NonNull ScrollView rootView, @NonNull Button cancelBtn,
            @NonNull Button confirmBtn, @NonNull LinearLayout layout, @NonNull TextView tvTip1,
            @NonNull TextView tvTip2) {
        this.rootView = rootView;
        this.cancelBtn = cancelBtn;
        this.confirmBtn = confirmBtn;
        this.layout = layout;
        this.tvTip1 = tvTip1;
        this.tvTip2 = tvTip2;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ExitTipDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExitTipDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false and adding the view by hand keeps the inflated ScrollView as the value
        // bound, since inflating attached would return the parent instead.
        View root = inflater.inflate(R.layout.exit_tip_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExitTipDialogBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Checks run cancel_btn, confirm_btn, layout, tv_tip1, tv_tip2, and the first miss breaks
        // to the throw. For example, a layout lacking both tips reports only tv_tip1, because id
        // was last set to it.
        missingId: {
            id = R.id.cancel_btn;
            Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
            if (cancelBtn == null) {
                break missingId;
            }

            id = R.id.confirm_btn;
            Button confirmBtn = ViewBindings.findChildViewById(rootView, id);
            if (confirmBtn == null) {
                break missingId;
            }

            id = R.id.layout;
            LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
            if (layout == null) {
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

            // All five finds succeeded; the cast requires the root passed to bind to be a
            // ScrollView.
            return new ExitTipDialogBinding((ScrollView) rootView, cancelBtn, confirmBtn, layout,
                    tvTip1, tvTip2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
