/*
 * Gives typed access to the fragment_livecourseshowchat_list layout, a FrameLayout root holding
 * two required children, hintView and v_anchor_chat, both kept as plain View. inflate builds the
 * tree and delegates to bind, which resolves the children and throws a NullPointerException naming
 * the first one not found.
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

public final class FragmentLivecourseshowchatListBinding implements ViewBinding {

    /**
     * root and rootLayout are the same FrameLayout instance.
     */
    private final FrameLayout root;
    public final FrameLayout rootLayout;
    public final View hintView;
    public final View vAnchorChat;

    private FragmentLivecourseshowchatListBinding(FrameLayout frameLayout, FrameLayout frameLayout2, View view, View view2) {
        this.root = frameLayout;
        this.rootLayout = frameLayout2;
        this.hintView = view;
        this.vAnchorChat = view2;
    }

    @Override // androidx.viewbinding.ViewBinding
    public FrameLayout getRoot() {
        return this.root;
    }

    @NonNull
    public static FragmentLivecourseshowchatListBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static FragmentLivecourseshowchatListBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflated unattached so bind receives the layout root itself; the view is added to the
        // parent afterwards only when asked.
        View inflate = layoutInflater.inflate(R.layout.fragment_livecourseshowchat_list, viewGroup, false);
        // A true flag requires a non-null viewGroup, because addView is called on it.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @NonNull
    public static FragmentLivecourseshowchatListBinding bind(@NonNull View view) {
        // A root that is not a FrameLayout throws ClassCastException before any child lookup.
        FrameLayout frameLayout = (FrameLayout) view;
        // i tracks the id under lookup, so hintView is the one named when both children are
        // missing, since it is checked first.
        int i = R.id.hintView;
        View hintView = ViewBindings.findChildViewById(view, R.id.hintView);
        if (hintView != null) {
            i = R.id.v_anchor_chat;
            View anchorChat = ViewBindings.findChildViewById(view, R.id.v_anchor_chat);
            if (anchorChat != null) {
                return new FragmentLivecourseshowchatListBinding(frameLayout, frameLayout, hintView, anchorChat);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
