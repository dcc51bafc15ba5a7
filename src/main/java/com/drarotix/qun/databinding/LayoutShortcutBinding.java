/*
 * Binds the layout_shortcut layout. inflate creates the view tree detached from any parent and
 * passes it to bind, which looks up three required children by id in a fixed order. If one is
 * absent, bind throws a NullPointerException naming it; getRoot returns the tree's RelativeLayout
 * root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class LayoutShortcutBinding implements ViewBinding {

    private final RelativeLayout rootView;

    private LayoutShortcutBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSelection, @NonNull TextView tvMemberSelectionNumber, @NonNull TextView tvSelectionType) {
        this.rootView = rootView;
    }

    @NonNull
    public static LayoutShortcutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutShortcutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup viewGroup, boolean attachToRoot) {
        // Inflating with attachToRoot false lets the parent supply layout params without adding
        // the view; attaching is then done by hand, so a true attachToRoot needs a non-null
        // viewGroup or addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.layout_shortcut, viewGroup, false);
        if (attachToRoot) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutShortcutBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so when a lookup returns null and the nested ifs
        // fall through, it holds the id that failed; e.g. if iv_selection is found but
        // tv_member_selection_number is not, the message names tv_member_selection_number.
        int id = R.id.iv_selection;
        ImageView ivSelection = (ImageView) rootView.findViewById(R.id.iv_selection);
        if (ivSelection != null) {
            id = R.id.tv_member_selection_number;
            TextView tvMemberSelectionNumber = (TextView) rootView.findViewById(R.id.tv_member_selection_number);
            if (tvMemberSelectionNumber != null) {
                id = R.id.tv_selection_type;
                TextView tvSelectionType = (TextView) rootView.findViewById(R.id.tv_selection_type);
                if (tvSelectionType != null) {
                    // The cast throws ClassCastException if the layout root is not a
                    // RelativeLayout.
                    return new LayoutShortcutBinding((RelativeLayout) rootView, ivSelection, tvMemberSelectionNumber, tvSelectionType);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
