/*
 * Ties the drop_down_header_view layout to a LinearLayout root and two ImageViews looked up by id.
 * inflate inflates the layout and hands its root to bind, which can also wrap an existing view.
 * bind returns a binding only when both children are found and otherwise throws with the missing
 * id's name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class DropDownHeaderViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView headArrowImageView;

    /**
     * Declared as an ImageView and looked up under head_progressBar, so the view with that id must
     * be an ImageView or a subclass.
     */
    @NonNull
    public final ImageView headProgressBar;

    private DropDownHeaderViewBinding(@NonNull LinearLayout rootView,
                                      @NonNull ImageView headArrowImageView,
                                      @NonNull ImageView headProgressBar) {
        this.rootView = rootView;
        this.headArrowImageView = headArrowImageView;
        this.headProgressBar = headProgressBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DropDownHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the inflated root without a parent, so it can be handed to a container later.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DropDownHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.drop_down_header_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DropDownHeaderViewBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        // head_arrowImageView is tried before head_progressBar, so if both are missing only the
        // arrow's id appears in the message.
        missingId: {
            id = R.id.head_arrowImageView;
            ImageView headArrowImageView = ViewBindings.findChildViewById(rootView, id);
            if (headArrowImageView == null) {
                break missingId;
            }

            id = R.id.head_progressBar;
            ImageView headProgressBar = ViewBindings.findChildViewById(rootView, id);
            if (headProgressBar == null) {
                break missingId;
            }

            return new DropDownHeaderViewBinding((LinearLayout) rootView, headArrowImageView,
                    headProgressBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A missing child stops binding with this exception; nothing is returned for a partial
        // layout.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
