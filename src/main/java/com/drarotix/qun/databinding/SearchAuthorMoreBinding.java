/*
 * Binds the search_author_more layout, a RelativeLayout root with one required AppCompatTextView,
 * tv_name. Both inflate overloads end in bind. bind either returns a binding holding the root and
 * that text view or throws a NullPointerException naming tv_name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * 搜索-作者tab-更多
 */

public final class SearchAuthorMoreBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Typed as AppCompatTextView, so the view with id tv_name must be that class or a subclass.
     * Otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final AppCompatTextView tvName;

    private SearchAuthorMoreBinding(@NonNull RelativeLayout rootView,
            @NonNull AppCompatTextView tvName) {
        this.rootView = rootView;
        this.tvName = tvName;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchAuthorMoreBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is inflated detached and without parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchAuthorMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, so the returned view is always the layout root.
        View root = inflater.inflate(R.layout.search_author_more, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchAuthorMoreBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.tv_name;
            AppCompatTextView tvName = ViewBindings.findChildViewById(rootView, id);
            if (tvName == null) {
                break missingId;
            }

            // A non-RelativeLayout root fails this cast even when tv_name was found.
            return new SearchAuthorMoreBinding((RelativeLayout) rootView, tvName);
        }
        // Only tv_name is looked up, so this message can only name that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
