/*
 * Wraps the dialog_richeditor_photo_progress layout, a LinearLayout root with a single TextView,
 * tvProgress. Both inflate overloads build the tree and call bind, which finds that one child and
 * throws a NullPointerException naming it if it is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class DialogRicheditorPhotoProgressBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvProgress;

    private DialogRicheditorPhotoProgressBinding(@NonNull LinearLayout rootView, @NonNull TextView tvProgress) {
        this.rootView = rootView;
        this.tvProgress = tvProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogRicheditorPhotoProgressBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated unattached and added to parent afterward when requested, so bind sees
     * the LinearLayout root. A true flag needs a non-null parent.
     */
    @NonNull
    public static DialogRicheditorPhotoProgressBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_richeditor_photo_progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogRicheditorPhotoProgressBinding bind(@NonNull View rootView) {
        // Any missing view breaks out to report its resource name.
        int id;
        // There is only one lookup, so a failure here always reports tv_progress.
        missingId: {
            id = R.id.tv_progress;
            TextView tvProgress = ViewBindings.findChildViewById(rootView,id);
            if (tvProgress == null) {
                break missingId;
            }

            // The root must be a LinearLayout for this cast to succeed; any other type throws
            // ClassCastException.
            return new DialogRicheditorPhotoProgressBinding((LinearLayout) rootView, tvProgress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
