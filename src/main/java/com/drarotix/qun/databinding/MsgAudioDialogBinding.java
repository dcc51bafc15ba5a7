/*
 * Binds the msg_audio_dialog layout, a LinearLayout with play, close and send buttons, a
 * CircleProgressBar and three text views, to typed fields. inflate builds the tree and passes its
 * root to bind. bind resolves each child by id, reuses the root itself as rootAlias, and builds
 * the binding or throws naming the first missing id. getRoot and rootAlias return the same
 * LinearLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.CircleProgressBar;

public final class MsgAudioDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final Button btnAudioPlay;

  @NonNull
  public final Button btnDialogClose;

  @NonNull
  public final Button btnSendAudio;

  @NonNull
  public final CircleProgressBar cpbAudioRecordPlay;

  /**
   * Not a separate child: bind assigns the root view itself, so changes through this field and
   * through getRoot affect the same object.
   */
  @NonNull
  public final LinearLayout rootAlias;

  @NonNull
  public final TextView tvAudioState;

  @NonNull
  public final TextView tvAudioTime;

  @NonNull
  public final TextView tvHint;

  private MsgAudioDialogBinding(@NonNull LinearLayout rootLayout, @NonNull Button btnAudioPlay,
      @NonNull Button btnDialogClose, @NonNull Button btnSendAudio,
      @NonNull CircleProgressBar cpbAudioRecordPlay, @NonNull LinearLayout rootAlias,
      @NonNull TextView tvAudioState, @NonNull TextView tvAudioTime, @NonNull TextView tvHint) {
    this.rootLayout = rootLayout;
    this.btnAudioPlay = btnAudioPlay;
    this.btnDialogClose = btnDialogClose;
    this.btnSendAudio = btnSendAudio;
    this.cpbAudioRecordPlay = cpbAudioRecordPlay;
    this.rootAlias = rootAlias;
    this.tvAudioState = tvAudioState;
    this.tvAudioTime = tvAudioTime;
    this.tvHint = tvHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static MsgAudioDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgAudioDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; when attachToParent is true, parent must be non-null
    // because addView is called on it below.
    View root = inflater.inflate(R.layout.msg_audio_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgAudioDialogBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one leaves the block with its id.
    int id;
    // Each id is stored in id before its lookup, so a break leaves the failing one there. With
    // tv_audio_time missing but all earlier views present, the message names tv_audio_time.
    missingId: {
      id = R.id.btn_audio_play;
      Button btnAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioPlay == null) {
        break missingId;
      }

      id = R.id.btn_dialog_close;
      Button btnDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClose == null) {
        break missingId;
      }

      id = R.id.btn_send_audio;
      Button btnSendAudio = ViewBindings.findChildViewById(rootView, id);
      if (btnSendAudio == null) {
        break missingId;
      }

      id = R.id.cpb_audio_record_play;
      // The generic lookup is cast by this assignment, so a different view class under this id
      // fails with ClassCastException here, not with the missing-view message.
      CircleProgressBar cpbAudioRecordPlay = ViewBindings.findChildViewById(rootView, id);
      if (cpbAudioRecordPlay == null) {
        break missingId;
      }

      // Cast of the root, placed after the four lookups before it: a missing btn_audio_play is
      // reported before a wrong root type would be.
      LinearLayout rootAlias = (LinearLayout) rootView;

      id = R.id.tv_audio_state;
      TextView tvAudioState = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioState == null) {
        break missingId;
      }

      id = R.id.tv_audio_time;
      TextView tvAudioTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTime == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      // The first argument is the same object as rootAlias.
      return new MsgAudioDialogBinding((LinearLayout) rootView, btnAudioPlay, btnDialogClose,
          btnSendAudio, cpbAudioRecordPlay, rootAlias, tvAudioState, tvAudioTime, tvHint);
    }
    // Reached only through a break from the block above; getResourceName gives the
    // package:type/name form of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
