/*
 * Binds the activity_qun_selection_full layout, whose root is a RelativeLayout. inflate builds the
 * view tree and passes the root to bind. bind finds three required views and also builds a nested
 * SelectFullBarBinding from the view under rl_select_full. The first missing id stops binding and
 * throws a NullPointerException naming it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityQunSelectionFullBinding implements ViewBinding {
    /**
     * Returned by getRoot; bind casts it to RelativeLayout, so the layout's top element must be
     * one.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button btnOk;

    /**
     * A nested binding rather than a view. It is built by SelectFullBarBinding.bind from the view
     * found under rl_select_full, so there is no field of that id's own.
     */
    @NonNull
    public final SelectFullBarBinding selectFullBar;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvTitle;

    private ActivityQunSelectionFullBinding(@NonNull RelativeLayout rootView, @NonNull Button btnOk,
            @NonNull SelectFullBarBinding selectFullBar, @NonNull RelativeLayout rlTitle, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btnOk = btnOk;
        this.selectFullBar = selectFullBar;
        this.rlTitle = rlTitle;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQunSelectionFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQunSelectionFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached, with the parent used only for layout params; addView attaches
        // explicitly when requested.
        View root = inflater.inflate(R.layout.activity_qun_selection_full, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQunSelectionFullBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.btn_ok;
            Button btnOk = ViewBindings.findChildViewById(rootView, id);
            if (btnOk == null) {
                break missingId;
            }

            id = R.id.rl_select_full;
            // Fetched as a plain View because it is only handed on to the nested binding. Its
            // absence is reported here, under rl_select_full, like any other missing id.
            View rlSelectFull = ViewBindings.findChildViewById(rootView, id);
            if (rlSelectFull == null) {
                break missingId;
            }
            // Any exception thrown inside SelectFullBarBinding.bind propagates from here, not
            // through this method's missing-id path.
            SelectFullBarBinding selectFullBar = SelectFullBarBinding.bind(rlSelectFull);

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            return new ActivityQunSelectionFullBinding((RelativeLayout) rootView, btnOk, selectFullBar, rlTitle,
                    tvTitle);
        }
        // Example: with rl_select_full present but rl_title absent, the nested binding is built
        // and then discarded, and the message names rl_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
