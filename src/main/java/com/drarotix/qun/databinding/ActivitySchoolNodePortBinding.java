/*
 * Binds activity_school_node_port, whose root must be a RelativeLayout, to six required children:
 * a LinearLayout, a PinnedSearchBarHeaderListView, a RelativeLayout and three TextViews. Each
 * inflate overload builds the tree and passes the root to bind. bind checks the ids in order and
 * throws on the first missing child instead of returning a partial binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.create.schoolnode.weight.PinnedSearchBarHeaderListView;

public final class ActivitySchoolNodePortBinding implements ViewBinding {
    /**
     * Typed RelativeLayout because bind casts the given view to RelativeLayout, and getRoot
     * returns it with that type.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Bound from R.id.ll_main_content.
     */
    @NonNull
    public final LinearLayout mainContentLayout;

    /**
     * Bound from R.id.lv_port.
     */
    @NonNull
    public final PinnedSearchBarHeaderListView portListView;

    /**
     * Bound from R.id.rl_title.
     */
    @NonNull
    public final RelativeLayout titleLayout;

    /**
     * leftText, rightText and titleText come from tv_left, tv_right and tv_title.
     */
    @NonNull
    public final TextView leftText;

    @NonNull
    public final TextView rightText;

    @NonNull
    public final TextView titleText;

    private ActivitySchoolNodePortBinding(@NonNull RelativeLayout rootView,
                                          @NonNull LinearLayout mainContentLayout,
                                          @NonNull PinnedSearchBarHeaderListView portListView,
                                          @NonNull RelativeLayout titleLayout,
                                          @NonNull TextView leftText, @NonNull TextView rightText,
                                          @NonNull TextView titleText) {
        this.rootView = rootView;
        this.mainContentLayout = mainContentLayout;
        this.portListView = portListView;
        this.titleLayout = titleLayout;
        this.leftText = leftText;
        this.rightText = rightText;
        this.titleText = titleText;
    }

    @NonNull
    public static ActivitySchoolNodePortBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        // A failed lookup leaves the block with id set to that view's id; for example, if
        // ll_main_content and lv_port resolve but rl_title does not, the exception names rl_title
        // and the three text lookups never run.
        missingId:
        {
            id = R.id.ll_main_content;
            LinearLayout mainContentLayout = ViewBindings.findChildViewById(rootView, id);
            if (mainContentLayout == null) {
                break missingId;
            }

            id = R.id.lv_port;
            PinnedSearchBarHeaderListView portListView = ViewBindings.findChildViewById(rootView, id);
            if (portListView == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleLayout == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // Requires rootView to be a RelativeLayout; any other type throws ClassCastException
            // here even when all children were found.
            return new ActivitySchoolNodePortBinding((RelativeLayout) rootView, mainContentLayout,
                    portListView, titleLayout, leftText, rightText, titleText);
        }
        // getResourceName gives the full resource name of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static ActivitySchoolNodePortBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent without attaching; the resulting root has no layout
        // parameters from its XML attributes.
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySchoolNodePortBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Not attaching during inflation keeps the return value the layout root, which is what
        // bind and getRoot expect.
        View root = inflater.inflate(R.layout.activity_school_node_port, parent, false);
        // With attachToParent true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
