/*
 * Binds the activity_qun_selection_4at layout: inflate builds the views and passes the root to
 * bind. bind looks up four child views by id and uses the root itself as container. A missing id
 * ends the lookup and throws a NullPointerException with that id's resource name, so an instance
 * exists only when every view was found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityQunSelection4atBinding implements ViewBinding {
    /**
     * Root returned by getRoot; it must be a LinearLayout for the casts in bind to succeed.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as the root: bind assigns the root view here instead of searching by id, so
     * container and getRoot() are identical.
     */
    @NonNull
    public final LinearLayout container;

    @NonNull
    public final Button btnTopRight;

    @NonNull
    public final ListView lvQun;

    @NonNull
    public final RelativeLayout rlTitle;

    @NonNull
    public final TextView tvTopTitle;

    private ActivityQunSelection4atBinding(@NonNull LinearLayout rootView, @NonNull Button btnTopRight,
            @NonNull LinearLayout container, @NonNull ListView lvQun, @NonNull RelativeLayout rlTitle,
            @NonNull TextView tvTopTitle) {
        this.rootView = rootView;
        this.container = container;
        this.btnTopRight = btnTopRight;
        this.lvQun = lvQun;
        this.rlTitle = rlTitle;
        this.tvTopTitle = tvTopTitle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityQunSelection4atBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQunSelection4atBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates detached and attaches by hand when asked, so bind always receives the layout's
        // root rather than the parent.
        View root = inflater.inflate(R.layout.activity_qun_selection_4at, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQunSelection4atBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this block with id set to that lookup's id, skipping
        // the return.
        missingId: {
            id = R.id.btn_top_right;
            Button btnTopRight = ViewBindings.findChildViewById(rootView, id);
            if (btnTopRight == null) {
                break missingId;
            }

            // No lookup is made here, so this step cannot fail, and id keeps the value
            // R.id.btn_top_right until the next lookup.
            LinearLayout container = (LinearLayout) rootView;

            id = R.id.lv_qun;
            ListView lvQun = ViewBindings.findChildViewById(rootView, id);
            if (lvQun == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_top_title;
            TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTopTitle == null) {
                break missingId;
            }

            // The button comes before container here, matching the constructor's parameter list
            // rather than the field declaration order.
            return new ActivityQunSelection4atBinding((LinearLayout) rootView, btnTopRight, container, lvQun,
                    rlTitle, tvTopTitle);
        }
        // Example: if only tv_top_title is absent, the three earlier lookups pass and the message
        // names tv_top_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
