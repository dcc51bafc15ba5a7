/*
 * Holds references to the views of the msg_send_list_right_item_p_content layout, whose root is a
 * FrameLayout. bind looks up ten ids, each of which MsgSendListRightItemPBinding also looks up,
 * and it constructs the binding only after every lookup returns a view. Otherwise it throws,
 * naming the first absent id. The inflate methods inflate the layout without attaching it,
 * optionally add it to the given parent, and delegate to bind. There is no included layout here,
 * so every field is a direct view reference.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

/**
 * Final, with instances created only by bind through the private constructor.
 */
public final class MsgSendListRightItemPContentBinding implements ViewBinding {

    public final FrameLayout imageContainer;

    public final ImageView sendingPicIcon;

    public final ImageView transparentCornerIcon;

    public final AsyncImageView msgShowPicture;

    public final AsyncImageView msgShowPicture2;

    public final ProgressBar uploadProgress;

    public final RelativeLayout photoImageContainer;

    public final TextView msgProgressText;

    public final TextView poiAddressText;

    /**
     * Typed as View, so the lookup for v_foreground accepts any view class.
     */
    public final View foregroundView;

    /**
     * Private; getRoot returns it typed as FrameLayout.
     */
    private final FrameLayout rootView;

    /**
     * Assigns without checks; bind has already confirmed each argument is non-null.
     */
    private MsgSendListRightItemPContentBinding(FrameLayout rootView, FrameLayout imageContainer,
                                                ImageView sendingPicIcon, ImageView transparentCornerIcon, AsyncImageView msgShowPicture,
                                                AsyncImageView msgShowPicture2, ProgressBar uploadProgress,
                                                RelativeLayout photoImageContainer, TextView msgProgressText, TextView poiAddressText,
                                                View foregroundView) {
        this.rootView = rootView;
        this.imageContainer = imageContainer;
        this.sendingPicIcon = sendingPicIcon;
        this.transparentCornerIcon = transparentCornerIcon;
        this.msgShowPicture = msgShowPicture;
        this.msgShowPicture2 = msgShowPicture2;
        this.uploadProgress = uploadProgress;
        this.photoImageContainer = photoImageContainer;
        this.msgProgressText = msgProgressText;
        this.poiAddressText = poiAddressText;
        this.foregroundView = foregroundView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MsgSendListRightItemPContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MsgSendListRightItemPContentBinding inflate(@NonNull LayoutInflater inflater,
                                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value as the layout root rather than the parent; a given parent
        // still provides the LayoutParams.
        View root = inflater.inflate(R.layout.msg_send_list_right_item_p_content, parent, false);
        // A true flag needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MsgSendListRightItemPContentBinding bind(@NonNull View rootView) {
        // Views are looked up in order; the first missing one has its id reported.
        int id;
        missingId:
        {
            id = R.id.fl_iv_container;
            // Only the root's descendants are searched; a non-ViewGroup root finds nothing, so
            // fl_iv_container is reported. A view of the wrong class fails the implicit cast with
            // ClassCastException.
            FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.iv_sending_pic;
            ImageView sendingPicIcon = ViewBindings.findChildViewById(rootView, id);
            if (sendingPicIcon == null) {
                break missingId;
            }

            id = R.id.iv_transparent_corner;
            ImageView transparentCornerIcon = ViewBindings.findChildViewById(rootView, id);
            if (transparentCornerIcon == null) {
                break missingId;
            }

            id = R.id.msg_show_picture;
            AsyncImageView msgShowPicture = ViewBindings.findChildViewById(rootView, id);
            if (msgShowPicture == null) {
                break missingId;
            }

            id = R.id.msg_show_picture2;
            AsyncImageView msgShowPicture2 = ViewBindings.findChildViewById(rootView, id);
            if (msgShowPicture2 == null) {
                break missingId;
            }

            id = R.id.msg_upload_progress;
            ProgressBar uploadProgress = ViewBindings.findChildViewById(rootView, id);
            if (uploadProgress == null) {
                break missingId;
            }

            id = R.id.rl_photo_image_container;
            RelativeLayout photoImageContainer = ViewBindings.findChildViewById(rootView, id);
            if (photoImageContainer == null) {
                break missingId;
            }

            id = R.id.tv_msg_progress;
            TextView msgProgressText = ViewBindings.findChildViewById(rootView, id);
            if (msgProgressText == null) {
                break missingId;
            }

            id = R.id.tv_poi_address;
            TextView poiAddressText = ViewBindings.findChildViewById(rootView, id);
            if (poiAddressText == null) {
                break missingId;
            }

            id = R.id.v_foreground;
            View foregroundView = ViewBindings.findChildViewById(rootView, id);
            if (foregroundView == null) {
                break missingId;
            }

            // The FrameLayout cast is the only check on the root's own type and is not covered by
            // the missing-view path.
            return new MsgSendListRightItemPContentBinding((FrameLayout) rootView, imageContainer,
                    sendingPicIcon, transparentCornerIcon, msgShowPicture, msgShowPicture2, uploadProgress,
                    photoImageContainer, msgProgressText, poiAddressText, foregroundView);
        }
        // Reached only through a break; getResourceName turns the failing id into a readable name,
        // or throws Resources.NotFoundException if the id is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
