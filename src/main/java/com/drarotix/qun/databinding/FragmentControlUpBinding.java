/*
 * Binds the single required child of R.layout.fragment_control_up, a NetworkPromptBar, together
 * with its FrameLayout root. The inflate methods build the tree and delegate to bind. bind, which
 * can also be called on an existing tree, returns a binding when network_bar is present and
 * otherwise throws naming that id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.networkbar.NetworkPromptBar;

public final class FragmentControlUpBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final NetworkPromptBar networkBar;

    private FragmentControlUpBinding(@NonNull FrameLayout rootView,
                                     @NonNull NetworkPromptBar networkBar) {
        this.rootView = rootView;
        this.networkBar = networkBar;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentControlUpBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root is neither attached nor given a container's layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentControlUpBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached and added manually so the root handed to bind is the layout's own
        // view. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_control_up, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentControlUpBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // There is only one lookup, so a failure here always reports network_bar.
        missingId: {
            id = R.id.network_bar;
            NetworkPromptBar networkBar = ViewBindings.findChildViewById(rootView, id);
            if (networkBar == null) {
                break missingId;
            }

            // The FrameLayout cast happens after the lookup; a root of another type fails here
            // with ClassCastException rather than with the missing-view error.
            return new FragmentControlUpBinding((FrameLayout) rootView, networkBar);
        }
        // Only reached through the break above; the resource name replaces the raw integer id in
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
