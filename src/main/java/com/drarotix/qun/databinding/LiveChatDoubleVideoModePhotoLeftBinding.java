/*
 * Binds the views of the live_chat_double_video_mode_photo_left layout to typed final fields, so
 * callers can use them without doing their own lookups. Both inflate overloads inflate that layout
 * and pass its root to bind. bind looks up nine child views by id under the root and only then
 * calls the private constructor. A binding therefore exists only when every one of those views was
 * found and the root is a LinearLayout; in any other case bind throws before an object is built.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;
import com.drarotix.qun.view.AsyncImageView;

public final class LiveChatDoubleVideoModePhotoLeftBinding implements ViewBinding {
  /**
   * Root of the inflated layout, held as a LinearLayout because bind casts the view it is given to
   * that type; getRoot hands back this same instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContentBg;

  @NonNull
  public final FrameLayout flIvContainer;

  @NonNull
  public final GifTextView gtvContent;

  @NonNull
  public final ImageView ivSendFail;

  @NonNull
  public final AsyncImageView msgShowPicture;

  @NonNull
  public final ProgressBar msgUploadProgress;

  @NonNull
  public final RelativeLayout rlPhotoContainer;

  @NonNull
  public final TextView tvMsgProgress;

  @NonNull
  public final View vForeground;

  /**
   * Private, so bind is the only way to create an instance; the constructor stores the references
   * without checking them and relies on bind having already rejected any null.
   */
  private LiveChatDoubleVideoModePhotoLeftBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flContentBg, @NonNull FrameLayout flIvContainer,
      @NonNull GifTextView gtvContent, @NonNull ImageView ivSendFail,
      @NonNull AsyncImageView msgShowPicture, @NonNull ProgressBar msgUploadProgress,
      @NonNull RelativeLayout rlPhotoContainer, @NonNull TextView tvMsgProgress,
      @NonNull View vForeground) {
    this.rootView = rootView;
    this.flContentBg = flContentBg;
    this.flIvContainer = flIvContainer;
    this.gtvContent = gtvContent;
    this.ivSendFail = ivSendFail;
    this.msgShowPicture = msgShowPicture;
    this.msgUploadProgress = msgUploadProgress;
    this.rlPhotoContainer = rlPhotoContainer;
    this.tvMsgProgress = tvMsgProgress;
    this.vForeground = vForeground;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoLeftBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere; the caller must add it to a view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; the false
    // flag leaves attachment to the explicit addView below.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode_photo_left, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it; the
    // root is added before bind runs, so a failed bind still leaves the root inside the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModePhotoLeftBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    // Each break exits this labeled block as soon as a lookup returns null; falling out of the
    // block reaches the throw below, while full success returns from inside it.
    missingId: {
      // Each id is assigned before its lookup, so on a miss id still names the view that failed:
      // if the first two views are found but gtv_content is not, the break leaves id as
      // R.id.gtv_content, and the later views are never looked up.
      id = R.id.fl_content_bg;
      FrameLayout flContentBg = ViewBindings.findChildViewById(rootView, id);
      if (flContentBg == null) {
        break missingId;
      }

      id = R.id.fl_iv_container;
      FrameLayout flIvContainer = ViewBindings.findChildViewById(rootView, id);
      if (flIvContainer == null) {
        break missingId;
      }

      id = R.id.gtv_content;
      GifTextView gtvContent = ViewBindings.findChildViewById(rootView, id);
      if (gtvContent == null) {
        break missingId;
      }

      id = R.id.iv_send_fail;
      ImageView ivSendFail = ViewBindings.findChildViewById(rootView, id);
      if (ivSendFail == null) {
        break missingId;
      }

      id = R.id.msg_show_picture;
      AsyncImageView msgShowPicture = ViewBindings.findChildViewById(rootView, id);
      if (msgShowPicture == null) {
        break missingId;
      }

      id = R.id.msg_upload_progress;
      ProgressBar msgUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (msgUploadProgress == null) {
        break missingId;
      }

      id = R.id.rl_photo_container;
      RelativeLayout rlPhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlPhotoContainer == null) {
        break missingId;
      }

      id = R.id.tv_msg_progress;
      TextView tvMsgProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMsgProgress == null) {
        break missingId;
      }

      id = R.id.v_foreground;
      View vForeground = ViewBindings.findChildViewById(rootView, id);
      if (vForeground == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the view given to bind is not a LinearLayout, even
      // when all nine children were found.
      return new LiveChatDoubleVideoModePhotoLeftBinding((LinearLayout) rootView, flContentBg,
          flIvContainer, gtvContent, ivSendFail, msgShowPicture, msgUploadProgress,
          rlPhotoContainer, tvMsgProgress, vForeground);
    }
    // getResourceName turns the int id into its full resource name, so the message names the
    // missing view instead of printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null means a caller never receives a partly bound
    // object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
