/*
 * Wraps the msg_send_list_right_item_v layout, a RelativeLayout root for one voice message entry,
 * in public final fields: a selection frame and icon, a face image, send time and user name, voice
 * images, a voice layout, download and upload progress bars and their texts. Twelve fields are
 * plain views; historyMsgTip is a nested MsgHistoryUnreadTipBinding for an included sub-layout.
 * Both inflate overloads end in bind, which resolves thirteen IDs in a fixed order and throws a
 * NullPointerException naming the first one not found. The fields never change after construction.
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

public final class MsgSendListRightItemVBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout selectContentLayout;

  /**
   * A binding object rather than a view: the included sub-layout's own children are reached
   * through it.
   */
  @NonNull
  public final MsgHistoryUnreadTipBinding historyMsgTip;

  @NonNull
  public final ImageView msgVoice;

  @NonNull
  public final ImageView noPlayVoice;

  @NonNull
  public final ImageView selectContentIcon;

  @NonNull
  public final AsyncImageView showFace;

  @NonNull
  public final TextView showSendTime;

  @NonNull
  public final TextView showUserName;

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
   * Private, so instances come only from bind, which supplies a view for every parameter.
   */
  private MsgSendListRightItemVBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout selectContentLayout,
      @NonNull MsgHistoryUnreadTipBinding historyMsgTip, @NonNull ImageView msgVoice,
      @NonNull ImageView noPlayVoice, @NonNull ImageView selectContentIcon,
      @NonNull AsyncImageView showFace, @NonNull TextView showSendTime,
      @NonNull TextView showUserName, @NonNull ProgressBar voiceDownloadProgress,
      @NonNull RelativeLayout showVoiceLayout, @NonNull TextView voiceProgressText,
      @NonNull TextView voiceTime, @NonNull ProgressBar voiceUploadProgress) {
    this.rootView = rootView;
    this.selectContentLayout = selectContentLayout;
    this.historyMsgTip = historyMsgTip;
    this.msgVoice = msgVoice;
    this.noPlayVoice = noPlayVoice;
    this.selectContentIcon = selectContentIcon;
    this.showFace = showFace;
    this.showSendTime = showSendTime;
    this.showUserName = showUserName;
    this.voiceDownloadProgress = voiceDownloadProgress;
    this.showVoiceLayout = showVoiceLayout;
    this.voiceProgressText = voiceProgressText;
    this.voiceTime = voiceTime;
    this.voiceUploadProgress = voiceUploadProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemVBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's XML layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListRightItemVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so the layout root is returned, and addView below
    // attaches it. attachToParent true requires a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.msg_send_list_right_item_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListRightItemVBinding bind(@NonNull View rootView) {
    // Set before each search, so after a break it names the ID that was not found.
    int id;
    // Any break jumps past the return to the exception code after this block, giving one failure
    // path for every lookup.
    missingId: {
      id = R.id.fl_select_content;
      FrameLayout selectContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectContentLayout == null) {
        break missingId;
      }

      id = R.id.in_history_msg_tip;
      // The include is first found as a plain View under its include ID, so a missing include
      // takes the same missing-ID path as the other views.
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // The found include root is passed to MsgHistoryUnreadTipBinding.bind, and that call runs
      // before the remaining lookups.
      MsgHistoryUnreadTipBinding historyMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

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

      id = R.id.iv_select_content;
      ImageView selectContentIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectContentIcon == null) {
        break missingId;
      }

      id = R.id.msg_show_face;
      AsyncImageView showFace = ViewBindings.findChildViewById(rootView, id);
      if (showFace == null) {
        break missingId;
      }

      id = R.id.msg_show_sendtime;
      TextView showSendTime = ViewBindings.findChildViewById(rootView, id);
      if (showSendTime == null) {
        break missingId;
      }

      id = R.id.msg_show_username;
      TextView showUserName = ViewBindings.findChildViewById(rootView, id);
      if (showUserName == null) {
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

      // Reached only after all thirteen lookups succeed; the cast throws ClassCastException if the
      // root is not a RelativeLayout.
      return new MsgSendListRightItemVBinding((RelativeLayout) rootView, selectContentLayout,
          historyMsgTip, msgVoice, noPlayVoice, selectContentIcon, showFace, showSendTime,
          showUserName, voiceDownloadProgress, showVoiceLayout, voiceProgressText, voiceTime,
          voiceUploadProgress);
    }
    // The integer ID from the failed step becomes its resource name, so the message reads, for
    // example, with voice_time instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
