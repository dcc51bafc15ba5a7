/*
 * Binds the search_author_bar layout, a RelativeLayout root with one required TextView,
 * tv_headerview_author. Inflation goes through inflate into bind. bind returns the binding only
 * when that TextView is found, and otherwise throws a NullPointerException carrying the id's
 * resource name.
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

/**
 * 搜索-作者tab
 */

public final class SearchAuthorBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Any TextView subclass with id tv_headerview_author satisfies this field. A view of another
     * type fails the assignment in bind with ClassCastException.
     */
    @NonNull
    public final TextView tvHeaderviewAuthor;

    private SearchAuthorBarBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView tvHeaderviewAuthor) {
        this.rootView = rootView;
        this.tvHeaderviewAuthor = tvHeaderviewAuthor;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchAuthorBarBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and with no parent, so no parent layout params are applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchAuthorBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params. Attaching happens below, so bind gets the
        // layout root.
        View root = inflater.inflate(R.layout.search_author_bar, parent, false);
        if (attachToParent) {
            // parent must be non-null here, since addView is called on it directly.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchAuthorBarBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.tv_headerview_author;
            TextView tvHeaderviewAuthor = ViewBindings.findChildViewById(rootView, id);
            if (tvHeaderviewAuthor == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout root is not a RelativeLayout.
            return new SearchAuthorBarBinding((RelativeLayout) rootView, tvHeaderviewAuthor);
        }
        // Only one lookup exists, so id is always R.id.tv_headerview_author on this path.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
