/*
 * Binds the pic top bar layout, a RelativeLayout root holding a CheckBox. The root is exposed
 * twice: through getRoot and again through the rootLayout field. Either inflate overload passes
 * the new root to bind. bind requires only the CheckBox to be found and throws, naming checkBox,
 * if it is not.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutPicTopBarBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final CheckBox checkBox;

    /**
     * Same object as rootView; bind sets both from the one root, so getRoot() and rootLayout are
     * interchangeable.
     */
    @NonNull
    public final RelativeLayout rootLayout;

    private LayoutPicTopBarBinding(@NonNull RelativeLayout rootView, @NonNull CheckBox checkBox,
            @NonNull RelativeLayout rootLayout) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutPicTopBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutPicTopBarBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies LayoutParams here; attaching needs attachToParent true and a
        // non-null parent.
        View root = inflater.inflate(R.layout.layout_pic_top_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutPicTopBarBinding bind(@NonNull View rootView) {
        // Breaks out with the id of the first view that is missing.
        int id;
        // checkBox is the only id searched for, so a failure always names checkBox.
        missingId: {
            id = R.id.checkBox;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }

            // Not looked up by id: it is the root itself, which findChildViewById would not
            // return, since that call searches only below the root.
            RelativeLayout rootLayout = (RelativeLayout) rootView;

            // The same cast is passed twice, once for rootView and once as rootLayout.
            return new LayoutPicTopBarBinding((RelativeLayout) rootView, checkBox, rootLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
