/*
 * Binds the search_item_history_view layout, a LinearLayout root holding an ImageView, a
 * RelativeLayout, a TagGroup and a TextView, to public fields. bind looks up the four children by
 * id in that order; the first one missing breaks out of the labeled block and ends in an exception
 * naming its resource. When all are found the root is cast and passed to the private constructor,
 * so a returned binding has no null field. inflate creates the view from the layout, attaches it
 * only on request, and then calls bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

import me.gujun.android.taggroup.TagGroup;

public final class SearchItemHistoryViewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView deleteIcon;

    @NonNull
    public final RelativeLayout topLayout;

    /**
     * TagGroup comes from the me.gujun.android.taggroup library and is looked up under
     * R.id.tag_group_large.
     */
    @NonNull
    public final TagGroup tagGroup;

    /**
     * Looked up by R.id.tv_title, which SearchItemCategoriesViewBinding also uses; each binding
     * searches only below its own root.
     */
    @NonNull
    public final TextView titleText;

    /**
     * Private so that only bind, once all four lookups succeeded, creates instances.
     */
    private SearchItemHistoryViewBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView deleteIcon, @NonNull RelativeLayout topLayout,
            @NonNull TagGroup tagGroup, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.deleteIcon = deleteIcon;
        this.topLayout = topLayout;
        this.tagGroup = tagGroup;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemHistoryViewBinding bind(@NonNull View rootView) {
        // Kept outside the labeled block so that after a break it holds the id that was not found.
        int id;
        missingId: {
            // If iv_delete and tv_title are both missing, only iv_delete is reported, since the
            // first null ends the search.
            id = R.id.iv_delete;
            ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
            if (deleteIcon == null) {
                break missingId;
            }

            id = R.id.rl_top;
            RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
            if (topLayout == null) {
                break missingId;
            }

            // A child under this id that is not a TagGroup throws a ClassCastException from the
            // inferred cast.
            id = R.id.tag_group_large;
            TagGroup tagGroup = ViewBindings.findChildViewById(rootView, id);
            if (tagGroup == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The root cast requires a LinearLayout as the layout's top element.
            return new SearchItemHistoryViewBinding((LinearLayout) rootView, deleteIcon, topLayout,
                    tagGroup, titleText);
        }
        // Reached when a required child view is missing; id holds the one that failed.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static SearchItemHistoryViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemHistoryViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params without attaching, so bind receives the inflated
        // LinearLayout rather than the parent.
        View root = inflater.inflate(R.layout.search_item_history_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
