/*
 * Gives typed access to the dialog_success_tip layout: a ScrollView root plus a Button and two
 * TextViews found by id. The inflate overloads inflate the layout and hand its root to bind, and
 * bind can also wrap a view inflated elsewhere. bind either returns a binding with all three
 * children present or throws, naming the first child it could not find.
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

public final class DialogSuccessTipBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final TextView tvTip1;

    @NonNull
    public final TextView tvTip2;

    private DialogSuccessTipBinding(@NonNull ScrollView rootView, @NonNull Button btnConfirm,
                                    @NonNull TextView tvTip1, @NonNull TextView tvTip2) {
        this.rootView = rootView;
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
    public static DialogSuccessTipBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the ScrollView root starts detached and the caller decides
        // where it goes.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSuccessTipBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_success_tip, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSuccessTipBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // Lookups run in the order btn_confirm, tv_tip1, tv_tip2 and stop at the first miss, so a
        // layout lacking both tips reports only tv_tip1.
        missingId: {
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

            // Reached only when all three lookups succeeded; rootView must itself be a ScrollView
            // or the cast throws.
            return new DialogSuccessTipBinding((ScrollView) rootView, btnConfirm, tvTip1, tvTip2);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
