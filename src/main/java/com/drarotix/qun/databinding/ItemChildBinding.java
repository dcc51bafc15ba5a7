/*
 * Binds the item_child layout: a LinearLayout root with an AsyncImageView icon, a right-hand
 * image, parent and relation text views, and a divider view. bind requires all five children,
 * checking them in a fixed order and throwing a NullPointerException that names the first one not
 * found. The inflate overloads inflate the layout and pass its root to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemChildBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AsyncImageView asyncIcon;

    @NonNull
    public final ImageView rightImage;

    @NonNull
    public final TextView tvParent;

    @NonNull
    public final TextView tvRelation;

    /**
     * Typed as a plain View, so callers get no widget-specific methods on it.
     */
    @NonNull
    public final View vLine;

    private ItemChildBinding(@NonNull LinearLayout rootView, @NonNull AsyncImageView asyncIcon,
                             @NonNull ImageView rightImage, @NonNull TextView tvParent,
                             @NonNull TextView tvRelation, @NonNull View vLine) {
        this.rootView = rootView;
        this.asyncIcon = asyncIcon;
        this.rightImage = rightImage;
        this.tvParent = tvParent;
        this.tvRelation = tvRelation;
        this.vLine = vLine;
    }

    @NonNull
    public static ItemChildBinding bind(@NonNull View rootView) {
        int id;
        // The check order is asyncIcon, right_image, tvParent, tvRelation, v_line. The ids mix
        // camel case and underscores, and each lookup must use the exact resource name. If
        // right_image and v_line are both missing, the message names right_image.
        AsyncImageView asyncIcon = ViewBindings.findChildViewById(rootView, R.id.asyncIcon);
        if (asyncIcon == null) {
            id = R.id.asyncIcon;
        } else {
            ImageView rightImage = ViewBindings.findChildViewById(rootView, R.id.right_image);
            if (rightImage == null) {
                id = R.id.right_image;
            } else {
                TextView tvParent = ViewBindings.findChildViewById(rootView, R.id.tvParent);
                if (tvParent == null) {
                    id = R.id.tvParent;
                } else {
                    TextView tvRelation = ViewBindings.findChildViewById(rootView, R.id.tvRelation);
                    if (tvRelation == null) {
                        id = R.id.tvRelation;
                    } else {
                        View vLine = ViewBindings.findChildViewById(rootView, R.id.v_line);
                        if (vLine == null) {
                            id = R.id.v_line;
                        } else {
                            // The LinearLayout cast happens only after all five children are
                            // found; another root type throws ClassCastException.
                            return new ItemChildBinding((LinearLayout) rootView, asyncIcon, rightImage, tvParent,
                                    tvRelation, vLine);
                        }
                    }
                }
            }
        }
        // The recorded id is resolved to its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChildBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChildBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is honored by calling addView below, so parent must be non-null when it
        // is true.
        View root = inflater.inflate(R.layout.item_child, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
