/*
 * Binds the activity_star_praise layout, rooted at a RelativeLayout, to six typed child views, one
 * of which is an XRecyclerView. Both inflate methods inflate the layout without attaching it and
 * then pass the root to bind, adding it to parent first when asked. bind checks each id in turn
 * and builds the instance only if all of them are present. Otherwise it throws with the resource
 * name of the first one it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityStarPraiseBinding implements ViewBinding {
    /**
     * The root passed to bind, returned unchanged by getRoot.
     */
    private final RelativeLayout rootView;

    public final TextView emptyTxt;

    /**
     * The only field whose type is not a framework widget; bind's assignment casts the found view
     * to XRecyclerView, and a view of any other type there throws ClassCastException.
     */
    public final XRecyclerView recyclerView;

    public final RelativeLayout rlTitle;

    public final TextView tvLeft;

    public final TextView tvRight;

    /**
     * Unlike the other ids in this layout, which use underscores, this one is bound from the
     * camelCase id tvTitle, so the layout must declare it with exactly that name.
     */
    public final TextView tvTitle;

    private ActivityStarPraiseBinding(RelativeLayout rootView, TextView emptyTxt,
                                      XRecyclerView recyclerView, RelativeLayout rlTitle, TextView tvLeft, TextView tvRight,
                                      TextView tvTitle) {
        this.rootView = rootView;
        this.emptyTxt = emptyTxt;
        this.recyclerView = recyclerView;
        this.rlTitle = rlTitle;
        this.tvLeft = tvLeft;
        this.tvRight = tvRight;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityStarPraiseBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityStarPraiseBinding inflate(@NonNull LayoutInflater inflater,
                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so inflate returns the layout's root rather than parent, and
        // parent is used only for layout params.
        View root = inflater.inflate(R.layout.activity_star_praise, parent, false);
        if (attachToParent) {
            // Throws if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityStarPraiseBinding bind(@NonNull View rootView) {
        int id;
        // The label lets any failed lookup jump straight to the throw, with id holding the id that
        // failed.
        missingId: {
            id = R.id.empty_txt;
            TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
            if (emptyTxt == null) {
                break missingId;
            }

            id = R.id.recycler_view;
            XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = R.id.rl_title;
            RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
            if (rlTitle == null) {
                break missingId;
            }

            id = R.id.tv_left;
            TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
            if (tvLeft == null) {
                break missingId;
            }

            id = R.id.tv_right;
            TextView tvRight = ViewBindings.findChildViewById(rootView, id);
            if (tvRight == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; the cast requires the root to be a
            // RelativeLayout.
            return new ActivityStarPraiseBinding((RelativeLayout) rootView, emptyTxt, recyclerView,
                    rlTitle, tvLeft, tvRight, tvTitle);
        }
        // Example: if rl_title and tvTitle were both missing, the rl_title check breaks first, so
        // only rl_title is named in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
