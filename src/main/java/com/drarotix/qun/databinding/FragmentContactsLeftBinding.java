/*
 * Gives typed access to the contacts layout, R.layout.fragment_contacts_left: a ListView and a top
 * bar holding a title and left and right texts. The inflate methods build the tree and pass its
 * root to bind, and bind also accepts an existing tree. bind resolves the children in order, wraps
 * the RelativeLayout root, and either returns a complete binding or throws naming the first
 * missing id. The fields are final and filled once by the private constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class FragmentContactsLeftBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ListView listView;

    /**
     * Not a separate child: bind stores the root view cast to RelativeLayout, so this and rootView
     * are the same object.
     */
    @NonNull
    public final RelativeLayout rootContainer;

    @NonNull
    public final RelativeLayout topBar;

    /**
     * leftText and rightText share the type FontSizeTextView but are bound from tv_left and
     * tv_right respectively.
     */
    @NonNull
    public final FontSizeTextView leftText;

    @NonNull
    public final FontSizeTextView rightText;

    @NonNull
    public final TextView titleText;

    private FragmentContactsLeftBinding(@NonNull RelativeLayout rootView, @NonNull ListView listView,
            @NonNull RelativeLayout rootContainer, @NonNull RelativeLayout topBar,
            @NonNull FontSizeTextView leftText, @NonNull FontSizeTextView rightText,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.listView = listView;
        this.rootContainer = rootContainer;
        this.topBar = topBar;
        this.leftText = leftText;
        this.rightText = rightText;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContactsLeftBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no container and no attachment; layout params from a parent are not
        // applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContactsLeftBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The tree is inflated unattached and added explicitly so bind receives the layout root,
        // not the parent. A true attachToParent requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_contacts_left, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContactsLeftBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        // This is done to optimize the compiled bytecode for size and performance.
        int id;
        // The first null lookup breaks out with id still set to that lookup's resource, which the
        // failure path then reports.
        missingId: {
            id = R.id.lv;
            ListView listView = ViewBindings.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            // The root cast sits between the list lookup and the top bar lookup, so a root that is
            // not a RelativeLayout throws ClassCastException only after lv has been found.
            RelativeLayout rootContainer = (RelativeLayout) rootView;
            id = R.id.rl_top;
            RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar == null) {
                break missingId;
            }

            id = R.id.tv_left;
            FontSizeTextView leftText = ViewBindings.findChildViewById(rootView, id);
            if (leftText == null) {
                break missingId;
            }

            id = R.id.tv_right;
            FontSizeTextView rightText = ViewBindings.findChildViewById(rootView, id);
            if (rightText == null) {
                break missingId;
            }

            id = R.id.tv_title;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // rootView is cast again for the constructor; it refers to the same instance as
            // rootContainer.
            return new FragmentContactsLeftBinding((RelativeLayout) rootView, listView,
                    rootContainer, topBar, leftText, rightText, titleText);
        }
        // Reached only through a break; converts the stored numeric id into its resource name so
        // the exception says which view is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
