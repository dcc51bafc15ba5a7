/*
 * Binds the seven views of the msg_send_list_left_item_v_content layout, whose root must be a
 * FrameLayout. Both inflate overloads inflate the layout and hand the root to bind. bind searches
 * below that root for each required id in alphabetical order and builds the binding only when all
 * seven are present. Otherwise it stops at the first absent id and throws a NullPointerException
 * naming it.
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

public final class MsgSendListLeftItemVContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivMsgVoice;

  @NonNull
  public final ImageView ivNoPlayVoice;

  @NonNull
  public final ProgressBar pbVoiceDownload;

  @NonNull
  public final RelativeLayout rlMsgShowVoice;

  @NonNull
  public final TextView tvVoiceProgress;

  @NonNull
  public final TextView voiceTime;

  @NonNull
  public final ProgressBar voiceUploadProgress;

  /**
   * Private and called only from bind after every lookup succeeded, which keeps all seven public
   * fields non-null.
   */
  private MsgSendListLeftItemVContentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivMsgVoice, @NonNull ImageView ivNoPlayVoice,
      @NonNull ProgressBar pbVoiceDownload, @NonNull RelativeLayout rlMsgShowVoice,
      @NonNull TextView tvVoiceProgress, @NonNull TextView voiceTime,
      @NonNull ProgressBar voiceUploadProgress) {
    this.rootView = rootView;
    this.ivMsgVoice = ivMsgVoice;
    this.ivNoPlayVoice = ivNoPlayVoice;
    this.pbVoiceDownload = pbVoiceDownload;
    this.rlMsgShowVoice = rlMsgShowVoice;
    this.tvVoiceProgress = tvVoiceProgress;
    this.voiceTime = voiceTime;
    this.voiceUploadProgress = voiceUploadProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemVContentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root gets no layout params from a container and is returned
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemVContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true the root is added to parent
    // afterwards, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_v_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemVContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Example: if pb_voice_download and voice_time are both missing, the search stops at
    // pb_voice_download, the third id, and only that name appears in the message.
    missingId: {
      id = R.id.iv_msg_voice;
      ImageView ivMsgVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivMsgVoice == null) {
        break missingId;
      }

      id = R.id.iv_no_play_voice;
      ImageView ivNoPlayVoice = ViewBindings.findChildViewById(rootView, id);
      if (ivNoPlayVoice == null) {
        break missingId;
      }

      id = R.id.pb_voice_download;
      ProgressBar pbVoiceDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbVoiceDownload == null) {
        break missingId;
      }

      id = R.id.rl_msg_show_voice;
      RelativeLayout rlMsgShowVoice = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgShowVoice == null) {
        break missingId;
      }

      id = R.id.tv_voice_progress;
      TextView tvVoiceProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceProgress == null) {
        break missingId;
      }

      id = R.id.voice_time;
      TextView voiceTime = ViewBindings.findChildViewById(rootView, id);
      if (voiceTime == null) {
        break missingId;
      }

      id = R.id.voice_upload_progress;
      ProgressBar voiceUploadProgress = ViewBindings.findChildViewById(rootView, id);
      if (voiceUploadProgress == null) {
        break missingId;
      }

      // ClassCastException results if rootView is not a FrameLayout, even though every child
      // lookup passed.
      return new MsgSendListLeftItemVContentBinding((FrameLayout) rootView, ivMsgVoice,
          ivNoPlayVoice, pbVoiceDownload, rlMsgShowVoice, tvVoiceProgress, voiceTime,
          voiceUploadProgress);
    }
    // Reached only by a break, so id names the first missing view; getResourceName turns it into a
    // package:type/entry string.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
