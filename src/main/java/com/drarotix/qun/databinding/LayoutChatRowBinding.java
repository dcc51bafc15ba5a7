/*
 * Binds the layout_chat_row tree, a LinearLayout root, to typed fields for its child views.
 * inflate builds the tree and hands it to bind. bind looks up each descendant in a fixed order and
 * stops at the first absent one with a NullPointerException, so a returned binding holds no null
 * fields. The private constructor only stores the values bind checked, and the fields never change
 * afterwards.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;

public final class LayoutChatRowBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the view it was given, so this is the same object passed to
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final FrameLayout flSelectContent;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final FontSizeTextView msgShowUsername;

  @NonNull
  public final ProgressBar msgUploadProgress;

  /**
   * Only bind calls this, after every argument has passed its null check.
   */
  private LayoutChatRowBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flContent,
      @NonNull FrameLayout flSelectContent, @NonNull ImageView ivSelectContent,
      @NonNull ImageView ivSendFail, @NonNull AsyncImageView msgShowFace,
      @NonNull FontSizeTextView msgShowUsername, @NonNull ProgressBar msgUploadProgress) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.flSelectContent = flSelectContent;
    this.ivSelectContent = ivSelectContent;
    this.ivSendFail = ivSendFail;
    this.msgShowFace = msgShowFace;
    this.msgShowUsername = msgShowUsername;
    this.msgUploadProgress = msgUploadProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent: the root is neither attached nor given container layout
   * params.
   */
  @NonNull
  public static LayoutChatRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutChatRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent shape the root's layout params. A
    // null parent is allowed only while attachToParent is false, since addView would otherwise
    // throw a NullPointerException.
    View root = inflater.inflate(R.layout.layout_chat_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutChatRowBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.fl_content;
      // The search covers descendants of rootView only and returns the first match in child order,
      // so duplicate ids resolve to the earliest branch.
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.fl_select_content;
      FrameLayout flSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (flSelectContent == null) {
        break missingId;
      }

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
        break missingId;
      }

      id = R.id.msg_show_face;
      // The generic lookup result is cast to the declared type on assignment. A view with this id
      // that is not an AsyncImageView therefore throws ClassCastException instead of the
      // missing-view error.
      AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (msgShowFace == null) {
        break missingId;
      }

      id = R.id.msg_show_username;
      FontSizeTextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);
      if (msgShowUsername == null) {
        break missingId;
      }

      id = R.id.msg_upload_progress;
      ProgressBar msgUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (msgUploadProgress == null) {
        break missingId;
      }

      return new LayoutChatRowBinding((LinearLayout) rootView, flContent, flSelectContent,
          ivSelectContent, ivSendFail, msgShowFace, msgShowUsername, msgUploadProgress);
    }
    // The check order fixes which id is reported. With both iv_send_fail and msg_show_face absent,
    // the break at iv_send_fail comes first, and only that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
