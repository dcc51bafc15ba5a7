/*
 * Binds the msg_send_list_right_item_recording_content layout, a FrameLayout root with a single
 * required ImageView: inflate creates the tree and bind finds that one child.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MsgSendListRightItemRecordingContentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivMsgVoice;

  private MsgSendListRightItemRecordingContentBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivMsgVoice) {
    this.rootView = rootView;
    this.ivMsgVoice = ivMsgVoice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgSendListRightItemRecordingContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params to the inflater. The root is added by addView when
   * attachToParent is true, which then needs a non-null parent.
   */
  @NonNull
  public static MsgSendListRightItemRecordingContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_send_list_right_item_recording_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one lookup there is no labelled block: the missing case throws inline and names
   * iv_msg_voice through getResourceName.
   */
  @NonNull
  public static MsgSendListRightItemRecordingContentBinding bind(@NonNull View rootView) {
    int id = R.id.iv_msg_voice;
    ImageView ivMsgVoice = ViewBindings.findChildViewById(rootView, id);
    if (ivMsgVoice == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The cast requires rootView to be a FrameLayout, as this layout's root is.
    return new MsgSendListRightItemRecordingContentBinding((FrameLayout) rootView, ivMsgVoice);
  }
}
