/*
 * Binds the qun_friend_dialog layout, whose whole tree is a single TextView, so it exposes only
 * the root and looks up no children. inflate builds the view and passes it to bind, which checks
 * for null and wraps the root.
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

public final class QunFriendDialogBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    private QunFriendDialogBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static QunFriendDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QunFriendDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.qun_friend_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QunFriendDialogBinding bind(@NonNull View rootView) {
        // With no child lookups to fail, this check keeps a null root from producing a binding
        // whose getRoot returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // The cast throws ClassCastException if the layout root is not a TextView.
        return new QunFriendDialogBinding((TextView) rootView);
    }
}
