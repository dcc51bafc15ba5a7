/*
 * Wraps the msg_send_list_right_item_v_content layout, a FrameLayout root with the voice playback
 * views of a sent message, in public final fields: two images, a voice layout, two progress bars
 * and two text views. These seven views use the same IDs and field names as the voice views in
 * MsgSendListRightItemVBinding. That binding also holds avatar, name, time, selection and history
 * tip views, which this one does not. Both inflate overloads end in bind, which checks the seven
 * IDs in a fixed order and throws on the first one missing.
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

public final class MsgSendListRightItemVContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView msgVoice;

  @NonNull
  public final ImageView noPlayVoice;

  @NonNull
  public final ProgressBar voiceDownloadProgress;

  @NonNull
  public final RelativeLayout showVoiceLayout;

  @NonNull
  public final TextView voiceProgressText;

  @NonNull
  public final TextView voiceTime;

  @NonNull
  public final ProgressBar voiceUploadProgress;

  /**
   * Private, so every instance is built by bind after each view has been found.
   */
  private MsgSendListRightItemVContentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView msgVoice, @NonNull ImageView noPlayVoice,
      @NonNull ProgressBar voiceDownloadProgress, @NonNull RelativeLayout showVoiceLayout,
      @NonNull TextView voiceProgressText, @NonNull TextView voiceTime,
      @NonNull ProgressBar voiceUploadProgress) {
    this.rootView = rootView;
    this.msgVoice = msgVoice;
    this.noPlayVoice = noPlayVoice;
    this.voiceDownloadProgress = voiceDownloadProgress;
    this.showVoiceLayout = showVoiceLayout;
    this.voiceProgressText = voiceProgressText;
    this.voiceTime = voiceTime;
    this.voiceUploadProgress = voiceUploadProgress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemVContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemVContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here means the inflater returns the layout root itself; attaching is done by addView
    // below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_v_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemVContentBinding bind(@NonNull View rootView) {
    // Each step assigns its ID before searching, so on a break this holds the ID that failed.
    int id;
    // Any break skips the return and reaches the shared exception code after this block.
    missingId: {
      id = R.id.iv_msg_voice;
      ImageView msgVoice = ViewBindings.findChildViewById(rootView, id);
      if (msgVoice == null) {
        break missingId;
      }

      id = R.id.iv_no_play_voice;
      ImageView noPlayVoice = ViewBindings.findChildViewById(rootView, id);
      if (noPlayVoice == null) {
        break missingId;
      }

      id = R.id.pb_voice_download;
      ProgressBar voiceDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (voiceDownloadProgress == null) {
        break missingId;
      }

      id = R.id.rl_msg_show_voice;
      RelativeLayout showVoiceLayout = ViewBindings.findChildViewById(rootView, id);
      if (showVoiceLayout == null) {
        break missingId;
      }

      id = R.id.tv_voice_progress;
      TextView voiceProgressText = ViewBindings.findChildViewById(rootView, id);
      if (voiceProgressText == null) {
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

      // Runs only when all seven views were found; the cast throws ClassCastException for a root
      // that is not a FrameLayout.
      return new MsgSendListRightItemVContentBinding((FrameLayout) rootView, msgVoice, noPlayVoice,
          voiceDownloadProgress, showVoiceLayout, voiceProgressText, voiceTime, voiceUploadProgress);
    }
    // Converts the failed integer ID into its package:type/name text for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
