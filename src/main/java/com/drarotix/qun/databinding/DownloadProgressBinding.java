/*
 * Wraps the download_progress layout, a LinearLayout root with a ProgressBar and two TextViews, in
 * a typed binding. inflate inflates the layout and passes its root to bind. bind finds each child
 * by id and returns a binding only when all three exist; otherwise it throws with the missing id's
 * name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class DownloadProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found under the id pro, not progress, so renaming this field does not change which view is
     * bound.
     */
    @NonNull
    public final ProgressBar progress;

    @NonNull
    public final TextView proText;

    @NonNull
    public final TextView titleText;

    private DownloadProgressBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar progress,
                                    @NonNull TextView proText, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.progress = progress;
        this.proText = proText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
                                                  @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.download_progress, parent, false);
        // Attaching here after inflation gives the same tree as attaching during inflation, while
        // keeping the returned root as the LinearLayout itself.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DownloadProgressBinding bind(@NonNull View rootView) {
        // id tracks the view being looked up so a missing one can be reported.
        int id;
        missingId: {
            // Checked first, so a layout missing both pro and title_text reports pro.
            id = R.id.pro;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }

            id = R.id.pro_text;
            TextView proText = ViewBindings.findChildViewById(rootView, id);
            if (proText == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            return new DownloadProgressBinding((LinearLayout) rootView, progress, proText, titleText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is thrown rather than returning null, so callers never get a
        // partly bound instance.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
