/*
 * Binds the item_choice layout: a LinearLayout root holding an XnwEditText, three image views and
 * an index text view. bind looks up the five children in order and returns a populated holder only
 * when all of them exist. Otherwise it throws a NullPointerException naming the first missing id.
 * Both inflate overloads create the layout and delegate to bind, so they share its checks.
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
import com.drarotix.qun.view.XnwEditText;

public final class ItemChoiceBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final XnwEditText etItemName;

    @NonNull
    public final ImageView ivDelete;

    @NonNull
    public final ImageView ivDeleteContent;

    @NonNull
    public final ImageView ivOptionImage;

    @NonNull
    public final TextView tvOptionIndex;

    private ItemChoiceBinding(@NonNull LinearLayout rootView, @NonNull XnwEditText etItemName, @NonNull ImageView ivDelete,
                              @NonNull ImageView ivDeleteContent, @NonNull ImageView ivOptionImage, @NonNull TextView tvOptionIndex) {
        this.rootView = rootView;
        this.etItemName = etItemName;
        this.ivDelete = ivDelete;
        this.ivDeleteContent = ivDeleteContent;
        this.ivOptionImage = ivOptionImage;
        this.tvOptionIndex = tvOptionIndex;
    }

    @NonNull
    public static ItemChoiceBinding bind(@NonNull View rootView) {
        // Assigned on the single failing branch, then read once by the throw; successful binds
        // return before reaching it.
        int id;
        // The check order is et_item_name, iv_delete, iv_delete_content, iv_option_image,
        // tv_option_index. If only iv_option_image is missing, the first three lookups succeed and
        // the message names iv_option_image.
        XnwEditText etItemName = ViewBindings.findChildViewById(rootView, R.id.et_item_name);
        if (etItemName == null) {
            id = R.id.et_item_name;
        } else {
            ImageView ivDelete = ViewBindings.findChildViewById(rootView, R.id.iv_delete);
            if (ivDelete == null) {
                id = R.id.iv_delete;
            } else {
                // iv_delete and iv_delete_content are separate ids and separate fields, and each
                // must exist on its own.
                ImageView ivDeleteContent = ViewBindings.findChildViewById(rootView, R.id.iv_delete_content);
                if (ivDeleteContent == null) {
                    id = R.id.iv_delete_content;
                } else {
                    ImageView ivOptionImage = ViewBindings.findChildViewById(rootView, R.id.iv_option_image);
                    if (ivOptionImage == null) {
                        id = R.id.iv_option_image;
                    } else {
                        TextView tvOptionIndex = ViewBindings.findChildViewById(rootView, R.id.tv_option_index);
                        if (tvOptionIndex == null) {
                            id = R.id.tv_option_index;
                        } else {
                            // The root is cast only after all five children are found, so a root
                            // that is not a LinearLayout throws ClassCastException here.
                            return new ItemChoiceBinding((LinearLayout) rootView, etItemName, ivDelete,
                                    ivDeleteContent, ivOptionImage, tvOptionIndex);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemChoiceBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemChoiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params during inflation. When attachToParent is true,
        // parent must be non-null, because addView is then called on it.
        View root = inflater.inflate(R.layout.item_choice, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
