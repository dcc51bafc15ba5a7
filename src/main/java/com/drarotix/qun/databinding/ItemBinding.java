/*
 * Wraps the item layout, whose root is itself a single TextView, so the binding needs no child
 * lookups and getRoot returns that text view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class ItemBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private ItemBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    public static ItemBinding bind(@NonNull View rootView) {
        // The only check is for a null root, which throws with the message rootView; a non-null
        // root that is not a TextView fails the cast with ClassCastException.
        if (rootView != null) {
            return new ItemBinding((TextView) rootView);
        }
        throw new NullPointerException("rootView");
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
