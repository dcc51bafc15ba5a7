/*
 * Binds the msg_send_list_left_item_v layout: thirteen views become typed fields, and one included
 * subtree is wrapped in a nested MsgHistoryUnreadTipBinding. The inflate overloads create the tree
 * and delegate to bind. bind checks ids in alphabetical order and binds the included subtree as
 * soon as its root is found, before any later lookup. The constructor runs only after all fourteen
 * lookups succeed, and the root must be a RelativeLayout for the final cast. A missing id is
 * reported as a NullPointerException carrying the resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class MsgSendListLeftItemVBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final MsgHistoryUnreadTipBinding inHistoryMsgTip;

  @NonNull
  public final ImageView ivMsgVoice;

  @NonNull
  public final ImageView ivNoPlayVoice;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final RelativeLayout llMsgContent;

  @NonNull
  public final AsyncImageView msgShowFace;

  @NonNull
  public final TextView msgShowSendtime;

  @NonNull
  public final TextView msgShowUsername;

  @NonNull
  public final ProgressBar pbVoiceDownload;

  @NonNull
  public final RelativeLayout rlMsgShowFace;

  @NonNull
  public final RelativeLayout rlMsgShowVoice;

  @NonNull
  public final TextView tvVoiceProgress;

  @NonNull
  public final TextView voiceTime;

  @NonNull
  public final ProgressBar voiceUploadProgress;

  /**
   * Reachable only from bind, which supplies a non-null value for every parameter, so each NonNull
   * field annotation holds for any instance.
   */
  private MsgSendListLeftItemVBinding(@NonNull RelativeLayout rootView,
      @NonNull MsgHistoryUnreadTipBinding inHistoryMsgTip, @NonNull ImageView ivMsgVoice,
      @NonNull ImageView ivNoPlayVoice, @NonNull ImageView ivSelectContent,
      @NonNull RelativeLayout llMsgContent, @NonNull AsyncImageView msgShowFace,
      @NonNull TextView msgShowSendtime, @NonNull TextView msgShowUsername,
      @NonNull ProgressBar pbVoiceDownload, @NonNull RelativeLayout rlMsgShowFace,
      @NonNull RelativeLayout rlMsgShowVoice, @NonNull TextView tvVoiceProgress,
      @NonNull TextView voiceTime, @NonNull ProgressBar voiceUploadProgress) {
    this.rootView = rootView;
    this.inHistoryMsgTip = inHistoryMsgTip;
    this.ivMsgVoice = ivMsgVoice;
    this.ivNoPlayVoice = ivNoPlayVoice;
    this.ivSelectContent = ivSelectContent;
    this.llMsgContent = llMsgContent;
    this.msgShowFace = msgShowFace;
    this.msgShowSendtime = msgShowSendtime;
    this.msgShowUsername = msgShowUsername;
    this.pbVoiceDownload = pbVoiceDownload;
    this.rlMsgShowFace = rlMsgShowFace;
    this.rlMsgShowVoice = rlMsgShowVoice;
    this.tvVoiceProgress = tvVoiceProgress;
    this.voiceTime = voiceTime;
    this.voiceUploadProgress = voiceUploadProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListLeftItemVBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no layout params are built for the root, and the attach flag
    // must be false because there is nothing to attach to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgSendListLeftItemVBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never handed to the inflater; the root is added manually instead. Calling
    // with attachToParent true and a null parent fails at addView.
    View root = inflater.inflate(R.layout.msg_send_list_left_item_v, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgSendListLeftItemVBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block lets every failed lookup share one error path. Example: if voice_time is
    // missing, the twelve lookups before it succeed, the break leaves id set to voice_time, and
    // voice_upload_progress is never searched.
    missingId: {
      id = R.id.in_history_msg_tip;
      // The included layout is fetched as a plain View because only its nested binding, not a
      // widget type, is stored.
      View inHistoryMsgTip = ViewBindings.findChildViewById(rootView, id);
      if (inHistoryMsgTip == null) {
        break missingId;
      }
      // This nested bind runs before the remaining lookups, so anything it throws leaves this
      // method before any later id is checked, and the message below is not produced for it.
      MsgHistoryUnreadTipBinding binding_inHistoryMsgTip = MsgHistoryUnreadTipBinding.bind(inHistoryMsgTip);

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

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.ll_msg_content;
      RelativeLayout llMsgContent = ViewBindings.findChildViewById(rootView, id);
      if (llMsgContent == null) {
        break missingId;
      }

      id = R.id.msg_show_face;
      AsyncImageView msgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (msgShowFace == null) {
        break missingId;
      }

      id = R.id.msg_show_sendtime;
      TextView msgShowSendtime = ViewBindings.findChildViewById(rootView, id);
      if (msgShowSendtime == null) {
        break missingId;
      }

      id = R.id.msg_show_username;
      TextView msgShowUsername = ViewBindings.findChildViewById(rootView, id);
      if (msgShowUsername == null) {
        break missingId;
      }

      id = R.id.pb_voice_download;
      ProgressBar pbVoiceDownload = ViewBindings.findChildViewById(rootView, id);
      if (pbVoiceDownload == null) {
        break missingId;
      }

      id = R.id.rl_msg_show_face;
      RelativeLayout rlMsgShowFace = ViewBindings.findChildViewById(rootView, id);
      if (rlMsgShowFace == null) {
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

      // The cast throws ClassCastException unless rootView is a RelativeLayout, which getRoot
      // relies on to return that type.
      return new MsgSendListLeftItemVBinding((RelativeLayout) rootView, binding_inHistoryMsgTip,
          ivMsgVoice, ivNoPlayVoice, ivSelectContent, llMsgContent, msgShowFace, msgShowSendtime,
          msgShowUsername, pbVoiceDownload, rlMsgShowFace, rlMsgShowVoice, tvVoiceProgress,
          voiceTime, voiceUploadProgress);
    }
    // Only a break reaches this line, so id holds the last id tried, which is the missing one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
