/*
 * Wraps the view tree inflated from R.layout.msg_send_list_left_item_n_location_content, which has
 * a FrameLayout root. It exposes nine of its children as final typed fields, including two
 * AsyncImageViews, a ProgressBar and two TextViews. inflate only builds the tree and defers to
 * bind. bind either fills every field or throws, so code holding an instance can use each view
 * without null checks. Lookups run in a fixed order, and the first missing child is the one named
 * in the error.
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

public final class MsgSendListLeftItemNLocationContentBinding implements ViewBinding {
  /**
   * Returned by getRoot as the same object that bind was given.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flPhotoImageContainer;

  @NonNull
  public final ImageView ivSendingPic;

  @NonNull
  public final ImageView ivTransparentCorner;

  @NonNull
  public final AsyncImageView msgShowPicture;

  @NonNull
  public final AsyncImageView msgShowPicture2;

  @NonNull
  public final ProgressBar msgUploadProgress;

  @NonNull
  public final RelativeLayout rlImgContainer;

  @NonNull
  public final TextView tvMsgProgress;

  @NonNull
  public final TextView tvPoiAddress;

  /**
   * Only bind calls this, after checking each view, so the constructor assigns the views without
   * checks.
   */
  private MsgSendListLeftItemNLocationContentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flPhotoImageContainer, @NonNull ImageView ivSendingPic,
      @NonNull ImageView ivTransparentCorner, @NonNull AsyncImageView msgShowPicture,
      @NonNull AsyncImageView msgShowPicture2, @NonNull ProgressBar msgUploadProgress,
      @NonNull RelativeLayout rlImgContainer, @NonNull TextView tvMsgProgress,
      @NonNull TextView tvPoiAddress) {
    this.rootView = rootView;
    this.flPhotoImageContainer = flPhotoImageContainer;
    this.ivSendingPic = ivSendingPic;
    this.ivTransparentCorner = ivTransparentCorner;
    this.msgShowPicture = msgShowPicture;
    this.msgShowPicture2 = msgShowPicture2;
    this.msgUploadProgress = msgUploadProgress;
    this.rlImgContainer = rlImgContainer;
    this.tvMsgProgress = tvMsgProgress;
    this.tvPoiAddress = tvPoiAddress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemNLocationContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemNLocationContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps the returned view as the layout root; asking
    // LayoutInflater to attach would hand bind the parent instead. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_n_location_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemNLocationContentBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one leaves the block with its id.
    int id;
    missingId: {
      // Lookups follow this order, so when several views are absent, only the earliest is named;
      // for example, fl_photo_image_container if it is one of them.
      id = R.id.fl_photo_image_container;
      FrameLayout flPhotoImageContainer = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoImageContainer == null) {
        break missingId;
      }

      id = R.id.iv_sending_pic;
      ImageView ivSendingPic = ViewBindings.findChildViewById(rootView, id);
      if (ivSendingPic == null) {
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

      id = R.id.msg_show_picture2;
      AsyncImageView msgShowPicture2 = ViewBindings.findChildViewById(rootView, id);
      if (msgShowPicture2 == null) {
        break missingId;
      }

      id = R.id.msg_upload_progress;
      // The assignment casts to ProgressBar, so a view with this id but another type throws
      // ClassCastException instead of the missing-view error.
      ProgressBar msgUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (msgUploadProgress == null) {
        break missingId;
      }

      id = R.id.rl_img_container;
      RelativeLayout rlImgContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlImgContainer == null) {
        break missingId;
      }

      id = R.id.tv_msg_progress;
      TextView tvMsgProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgProgress == null) {
        break missingId;
      }

      id = R.id.tv_poi_address;
      TextView tvPoiAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvPoiAddress == null) {
        break missingId;
      }

      // A root that is not a FrameLayout fails on this cast after all nine views were found.
      return new MsgSendListLeftItemNLocationContentBinding((FrameLayout) rootView, flPhotoImageContainer,
          ivSendingPic, ivTransparentCorner, msgShowPicture, msgShowPicture2, msgUploadProgress,
          rlImgContainer, tvMsgProgress, tvPoiAddress);
    }
    // Runs only after a break. For example, if tv_msg_progress is the one absent view, the seven
    // lookups before it pass, and id is R.id.tv_msg_progress when this line resolves its name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
