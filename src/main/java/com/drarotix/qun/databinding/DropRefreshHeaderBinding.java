/*
 * Inflates or wraps the drop_refresh_header layout and gives typed references to its two
 * ImageViews, so callers skip repeated lookups. Both inflate overloads end in bind. bind checks
 * each required child by id in a fixed order and throws NullPointerException naming the first one
 * absent. The root must be a LinearLayout or the cast in bind fails.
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

public final class DropRefreshHeaderBinding implements ViewBinding {
    @NonNull
    public final ImageView listviewHeaderArrow;

    @NonNull
    public final ImageView listviewHeaderProgressbar;

    @NonNull
    private final LinearLayout rootView;

    private DropRefreshHeaderBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView listviewHeaderArrow, @NonNull ImageView listviewHeaderProgressbar) {
        this.rootView = rootView;
        this.listviewHeaderArrow = listviewHeaderArrow;
        this.listviewHeaderProgressbar = listviewHeaderProgressbar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DropRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DropRefreshHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if any, is passed only to supply layout params; attaching is done by hand
        // below. This way bind always receives the inflated root rather than the parent, which
        // inflate returns when it attaches. A true flag with a null parent fails at addView.
        View root = inflater.inflate(R.layout.drop_refresh_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DropRefreshHeaderBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be reported by name.
        int id;
        // Any failed lookup breaks out of this block to the throw below and skips the return. For
        // example, if the arrow is found but the progressbar is missing, id stays at
        // listview_header_progressbar and the message ends in :id/listview_header_progressbar.
        missingId: {
            id = R.id.listview_header_arrow;
            ImageView listviewHeaderArrow = ViewBindings.findChildViewById(rootView, id);
            if (listviewHeaderArrow == null) {
                break missingId;
            }

            id = R.id.listview_header_progressbar;
            ImageView listviewHeaderProgressbar = ViewBindings.findChildViewById(rootView, id);
            if (listviewHeaderProgressbar == null) {
                break missingId;
            }

            return new DropRefreshHeaderBinding((LinearLayout) rootView, listviewHeaderArrow,
                    listviewHeaderProgressbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
