/*
 * Binds the activity_verify_third layout, whose root is a LinearLayout holding a confirm button, a
 * title RelativeLayout and a text view. The inflate methods inflate the layout and call bind. bind
 * finds the three ids in order, and throws a NullPointerException for the first one missing, so no
 * partial binding is ever returned.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityVerifyThirdBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * bind assigns the found view to this Button field, so the element with id btn_confirm must be
     * a Button or a subclass.
     */
    @NonNull
    public final Button btnConfirm;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvTarget;

    /**
     * Called only by bind, after btnConfirm, rlTitle and tvTarget have each been found.
     */
    private ActivityVerifyThirdBinding(@NonNull LinearLayout rootView,
            @NonNull Button btnConfirm, @NonNull RelativeLayout rlTitle,
            @NonNull TextView tvTarget) {
        this.rootView = rootView;
        this.btnConfirm = btnConfirm;
        this.rlTitle = rlTitle;
        this.tvTarget = tvTarget;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVerifyThirdBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always runs with attachToParent false, and the root is added afterwards when the
     * flag is set. A true flag with a null parent fails at parent.addView.
     */
    @NonNull
    public static ActivityVerifyThirdBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_verify_third, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityVerifyThirdBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // Each lookup stores its id before searching, so a break leaves id pointing at the view
        // that was not found.
        missingId: {
            id = R.id.btn_confirm;
            Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
            if (btnConfirm == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_target;
            TextView tvTarget = ViewBindings.findChildViewById(rootView, id);
            if (tvTarget == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only once all three views exist. A different root
            // type throws ClassCastException here.
            return new ActivityVerifyThirdBinding((LinearLayout) rootView, btnConfirm, rlTitle,
                    tvTarget);
        }
        // If btn_confirm is present but tv_target is missing, the exception text ends with the
        // resource name for tv_target.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
