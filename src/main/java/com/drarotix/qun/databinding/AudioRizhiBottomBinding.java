/*
 * Wraps the audio_rizhi_bottom layout, a LinearLayout root holding a CircleProgressBar and two
 * ImageViews. bind finds these by id in the order cpb_audio_record_play, iv_audio_play and
 * iv_audio_record_finish, and fails with a NullPointerException naming the first one that is
 * missing. The constructor then stores each view twice, once under its id-based field and once
 * under an alias. Each alias pair is one object, so a listener or state set through one name is
 * seen through the other.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.CircleProgressBar;

public final class AudioRizhiBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleProgressBar cpbAudioRecordPlay;

  @NonNull
  public final ImageView ivAudioPlay;

  @NonNull
  public final ImageView ivAudioRecordFinish;

  /** The ivAudioPlay view under the name its users read. */
  @NonNull
  public final ImageView playButton;

  /** The cpbAudioRecordPlay view under the name its users read. */
  @NonNull
  public final CircleProgressBar recordButton;

  /** The ivAudioRecordFinish view under the name its users read. */
  @NonNull
  public final ImageView stopButton;

  /**
   * Only bind calls this, so the three views it receives have already been checked as present.
   */
  private AudioRizhiBottomBinding(@NonNull LinearLayout rootView,
      @NonNull CircleProgressBar cpbAudioRecordPlay, @NonNull ImageView ivAudioPlay,
      @NonNull ImageView ivAudioRecordFinish) {
    this.rootView = rootView;
    this.cpbAudioRecordPlay = cpbAudioRecordPlay;
    this.ivAudioPlay = ivAudioPlay;
    this.ivAudioRecordFinish = ivAudioRecordFinish;
    // The aliases copy the fields just assigned, so these three lines must stay after those
    // assignments.
    this.playButton = this.ivAudioPlay;
    this.recordButton = this.cpbAudioRecordPlay;
    this.stopButton = this.ivAudioRecordFinish;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioRizhiBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioRizhiBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can produce matching layout parameters. Attaching
    // is done separately below.
    View root = inflater.inflate(R.layout.audio_rizhi_bottom, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioRizhiBottomBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.cpb_audio_record_play;
      // The CircleProgressBar comes first in the lookup order, so a layout missing all three views
      // reports cpb_audio_record_play.
      CircleProgressBar cpbAudioRecordPlay = ViewBindings.findChildViewById(rootView, id);
      if (cpbAudioRecordPlay == null) {
        break missingId;
      }

      id = R.id.iv_audio_play;
      ImageView ivAudioPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioPlay == null) {
        break missingId;
      }

      id = R.id.iv_audio_record_finish;
      ImageView ivAudioRecordFinish = ViewBindings.findChildViewById(rootView, id);
      if (ivAudioRecordFinish == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. The constructor then fills both the id-based fields
      // and their aliases from these three views.
      return new AudioRizhiBottomBinding((LinearLayout) rootView, cpbAudioRecordPlay, ivAudioPlay,
          ivAudioRecordFinish);
    }
    // Built only after a break, from the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
