/*
 * Holds references to the views of the msg_send_list_right_item_p layout, whose root is a
 * RelativeLayout. bind resolves seventeen ids in a fixed order and wraps the included
 * in_history_msg_tip view in a MsgHistoryUnreadTipBinding. Only after all seventeen lookups
 * succeed does it call the private constructor, so each public field of an instance is non-null.
 * The ten views of MsgSendListRightItemPContentBinding are looked up here under the same ids,
 * alongside seven others. Both inflate methods end in bind, so every route into this class applies
 * the same checks.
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
 * Final with a private constructor; bind is the only way to obtain an instance.
 */
public final class MsgSendListRightItemPBinding implements ViewBinding {

    public final FrameLayout imageContainer;

    public final FrameLayout selectContentContainer;

    /**
     * A binding object, not a view; its root is the view found under in_history_msg_tip.
     */
    public final MsgHistoryUnreadTipBinding historyMsgTip;

    public final ImageView selectContentIcon;

    public final ImageView sendFailIcon;

    public final ImageView sendingPicIcon;

    public final ImageView transparentCornerIcon;

    public final AsyncImageView msgShowFace;

    public final AsyncImageView msgShowPicture;

    public final AsyncImageView msgShowPicture2;

    public final TextView msgShowSendTime;

    public final TextView msgShowUsername;

    public final ProgressBar uploadProgress;

    public final RelativeLayout photoImageContainer;

    public final TextView msgProgressText;

    public final TextView poiAddressText;

    /**
     * Declared as plain View, so whatever view class sits under v_foreground is accepted without a
     * cast failure.
     */
    public final View foregroundView;

    /**
     * Private, returned by getRoot; it is the view bind received, cast to RelativeLayout.
     */
    private final RelativeLayout rootView;

    /**
     * Stores the root and the seventeen references as given; the null checks happen in bind, its
     * only caller.
     */
    private MsgSendListRightItemPBinding(RelativeLayout rootView, FrameLayout imageContainer,
                                         FrameLayout selectContentContainer, MsgHistoryUnreadTipBinding historyMsgTip,
                                         ImageView selectContentIcon, ImageView sendFailIcon, ImageView sendingPicIcon,
                                         ImageView transparentCornerIcon, AsyncImageView msgShowFace,
                                         AsyncImageView msgShowPicture, AsyncImageView msgShowPicture2, TextView msgShowSendTime,
                                         TextView msgShowUsername, ProgressBar uploadProgress, RelativeLayout photoImageContainer,
                                         TextView msgProgressText, TextView poiAddressText, View foregroundView) {
        this.rootView = rootView;
        this.imageContainer = imageContainer;
        this.selectContentContainer = selectContentContainer;
        this.historyMsgTip = historyMsgTip;
        this.selectContentIcon = selectContentIcon;
        this.sendFailIcon = sendFailIcon;
        this.sendingPicIcon = sendingPicIcon;
        this.transparentCornerIcon = transparentCornerIcon;
        this.msgShowFace = msgShowFace;
        this.msgShowPicture = msgShowPicture;
        this.msgShowPicture2 = msgShowPicture2;
        this.msgShowSendTime = msgShowSendTime;
        this.msgShowUsername = msgShowUsername;
        this.uploadProgress = uploadProgress;
        this.photoImageContainer = photoImageContainer;
        this.msgProgressText = msgProgressText;
        this.poiAddressText = poiAddressText;
        this.foregroundView = foregroundView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MsgSendListRightItemPBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MsgSendListRightItemPBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout root rather than the parent; a given parent
        // still shapes the root's LayoutParams.
        View root = inflater.inflate(R.layout.msg_send_list_right_item_p, parent, false);
        // A true flag needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MsgSendListRightItemPBinding bind(@NonNull View rootView) {
        // Views are looked up in order; the first missing one has its id reported.
        int id;
        // Any break leaves this block before the constructor call and lands on the throw, so no
        // partly bound instance exists.
        missingId:
        {
            id = R.id.fl_iv_container;
            // The search covers the root's descendants, not the root itself, and picks the match
            // under the earliest child if an id repeats. A view of the wrong class fails the
            // implicit cast with ClassCastException.
            FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) {
                break missingId;
            }

            id = R.id.fl_select_content;
            FrameLayout selectContentContainer = ViewBindings.findChildViewById(rootView, id);
            if (selectContentContainer == null) {
                break missingId;
            }

            id = R.id.in_history_msg_tip;
            View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
            if (inHistoryMsgTip == null) {
                break missingId;
            }
            // Built only after the include was found, so the nested bind never receives null; its
            // exceptions propagate unchanged.
            MsgHistoryUnreadTipBinding historyMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

            id = R.id.iv_select_content;
            ImageView selectContentIcon = ViewBindings.findChildViewById(rootView, id);
            if (selectContentIcon == null) {
                break missingId;
            }

            id = R.id.iv_send_fail;
            ImageView sendFailIcon = ViewBindings.findChildViewById(rootView, id);
            if (sendFailIcon == null) {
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

            id = R.id.msg_show_face;
            AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
            if (msgShowFace == null) {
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

            id = R.id.msg_show_sendtime;
            TextView msgShowSendTime = ViewBindings.findChildViewById(rootView, id);
            if (msgShowSendTime == null) {
                break missingId;
            }

            id = R.id.msg_show_username;
            TextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);
            if (msgShowUsername == null) {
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

            // A root that is not a RelativeLayout fails here with ClassCastException, even after
            // every child lookup has succeeded.
            return new MsgSendListRightItemPBinding((RelativeLayout) rootView, imageContainer,
                    selectContentContainer, historyMsgTip, selectContentIcon, sendFailIcon, sendingPicIcon,
                    transparentCornerIcon, msgShowFace, msgShowPicture, msgShowPicture2, msgShowSendTime,
                    msgShowUsername, uploadProgress, photoImageContainer, msgProgressText, poiAddressText,
                    foregroundView);
        }
        // Converts the failing id to its resource name; an id missing from the app's resources
        // makes this throw Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
