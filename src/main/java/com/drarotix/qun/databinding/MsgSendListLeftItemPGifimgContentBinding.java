/*
 * Binds an inflated msg_send_list_left_item_p_gifimg_content layout, rooted in a RelativeLayout,
 * to typed references for four children: a FrameLayout container, a corner image, the picture view
 * and a RelativeLayout container. inflate passes the root to bind, which resolves the ids in order
 * and either builds the binding or throws for the first one absent.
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

public final class MsgSendListLeftItemPGifimgContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flPhotoImageContainer;

  @NonNull
  public final ImageView ivTransparentCorner;

  @NonNull
  public final AsyncImageView msgShowPicture;

  @NonNull
  public final RelativeLayout rlPhotoImageContainer;

  private MsgSendListLeftItemPGifimgContentBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flPhotoImageContainer, @NonNull ImageView ivTransparentCorner,
      @NonNull AsyncImageView msgShowPicture,
      @NonNull RelativeLayout rlPhotoImageContainer) {
    this.rootView = rootView;
    this.flPhotoImageContainer = flPhotoImageContainer;
    this.ivTransparentCorner = ivTransparentCorner;
    this.msgShowPicture = msgShowPicture;
    this.rlPhotoImageContainer = rlPhotoImageContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemPGifimgContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemPGifimgContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done after inflation, so the value handed to bind is always the layout root.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_p_gifimg_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemPGifimgContentBinding bind(@NonNull View rootView) {
    // The first missing child breaks out with its id, which is reported below.
    int id;
    // Checks start with fl_photo_image_container, so if both containers are missing only that id
    // is reported.
    missingId: {
      id = R.id.fl_photo_image_container;
      FrameLayout flPhotoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoImageContainer == null) {
        break missingId;
      }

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

      // Reached only when all four lookups found a view; the root must be a RelativeLayout or the
      // cast throws ClassCastException.
      return new MsgSendListLeftItemPGifimgContentBinding((RelativeLayout) rootView,
          flPhotoImageContainer, ivTransparentCorner, msgShowPicture, rlPhotoImageContainer);
    }
    // Example: with only iv_transparent_corner absent, the second lookup breaks out, and its
    // resource name, ending in id/iv_transparent_corner, completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
