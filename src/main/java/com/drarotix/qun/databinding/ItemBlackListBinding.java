/*
 * Binds the item_black_list layout, a RelativeLayout root holding a name text view and an
 * AsyncImageView icon. bind resolves both children and fails with a NullPointerException naming
 * the first id it cannot find. The inflate overloads inflate the layout and delegate to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemBlackListBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final AsyncImageView usermsgIcon;

    private ItemBlackListBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvName,
                                 @NonNull AsyncImageView usermsgIcon) {
        this.rootView = rootView;
        this.tvName = tvName;
        this.usermsgIcon = usermsgIcon;
    }

    @NonNull
    public static ItemBlackListBinding bind(@NonNull View rootView) {
        int id;
        // The name is checked before the icon, so if both are absent the error names tv_name.
        TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tv_name);
        if (tvName == null) {
            id = R.id.tv_name;
        } else {
            AsyncImageView usermsgIcon = ViewBindings.findChildViewById(rootView, R.id.usermsg_icon);
            if (usermsgIcon == null) {
                id = R.id.usermsg_icon;
            } else {
                return new ItemBlackListBinding((RelativeLayout) rootView, tvName, usermsgIcon);
            }
        }
        // getResourceName turns the numeric id into its package:type/name string so the message is
        // readable; this only runs after a lookup has failed.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemBlackListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is applied by hand after inflation, so a true value with a null parent
        // throws from addView.
        View root = inflater.inflate(R.layout.item_black_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
