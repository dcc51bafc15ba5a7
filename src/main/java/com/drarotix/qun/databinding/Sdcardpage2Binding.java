/*
 * Binds the sdcardpage2 layout, a RelativeLayout root holding one required ListView with id
 * lv_sdcard. inflate builds the tree and passes it to bind. bind either returns a binding with the
 * root and the list or throws a NullPointerException naming the missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class Sdcardpage2Binding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Resolved inside this layout's own tree, so it is independent of any other layout that reuses
     * the id lv_sdcard.
     */
    @NonNull
    public final ListView lvSdcard;

    private Sdcardpage2Binding(@NonNull RelativeLayout rootView, @NonNull ListView lvSdcard) {
        this.rootView = rootView;
        this.lvSdcard = lvSdcard;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Sdcardpage2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the root carries no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Sdcardpage2Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only. It is not attached here, so the returned view is
        // the layout root that bind expects.
        View root = inflater.inflate(R.layout.sdcardpage2, parent, false);
        if (attachToParent) {
            // parent must not be null when attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static Sdcardpage2Binding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first missing id is reported below.
        int id;
        missingId: {
            id = R.id.lv_sdcard;
            ListView lvSdcard = ViewBindings.findChildViewById(rootView, id);
            if (lvSdcard == null) {
                break missingId;
            }

            // With only one lookup, the failure path below can only ever report lv_sdcard. A
            // non-RelativeLayout root fails this cast with ClassCastException.
            return new Sdcardpage2Binding((RelativeLayout) rootView, lvSdcard);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
