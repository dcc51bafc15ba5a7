/*
 * Binds an inflated msg_send_list_left_item_p_content layout, whose root is a FrameLayout, to
 * typed references for three children: a corner image, the picture view and its RelativeLayout
 * container. inflate hands the root to bind, which checks the children in field order and throws
 * naming the first one missing, so a returned binding always holds all three.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MsgSendListLeftItemPContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivTransparentCorner;

  @NonNull
  public final AsyncImageView msgShowPicture;

  @NonNull
  public final RelativeLayout rlPhotoImageContainer;

  private MsgSendListLeftItemPContentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivTransparentCorner, @NonNull AsyncImageView msgShowPicture,
      @NonNull RelativeLayout rlPhotoImageContainer) {
    this.rootView = rootView;
    this.ivTransparentCorner = ivTransparentCorner;
    this.msgShowPicture = msgShowPicture;
    this.rlPhotoImageContainer = rlPhotoImageContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root itself, narrowing the ViewBinding return type so no cast is
    // needed.
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemPContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemPContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the root by hand keeps the returned view the layout
    // root, even when a parent is supplied.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_p_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemPContentBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    // Lookups run in the same order as the fields, so when several views are missing only the
    // earliest one is named, starting with iv_transparent_corner.
    missingId: {
      id = R.id.iv_transparent_corner;
      ImageView ivTransparentCorner = ViewBindings.findChildViewById(rootView, id);
      if (ivTransparentCorner == null) {
        break missingId;
      }

      id = R.id.msg_show_picture;
      AsyncImageView msgShowPicture = ViewBindings.findChildViewById(rootView, id);
      if (msgShowPicture == null) {
        break missingId;
      }

      id = R.id.rl_photo_image_container;
      RelativeLayout rlPhotoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoImageContainer == null) {
        break missingId;
      }

      // The cast throws ClassCastException when bind is given a root that is not a FrameLayout.
      return new MsgSendListLeftItemPContentBinding((FrameLayout) rootView, ivTransparentCorner,
          msgShowPicture, rlPhotoImageContainer);
    }
    // For instance, a missing msg_show_picture leaves id at R.id.msg_show_picture, whose resource
    // name is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
