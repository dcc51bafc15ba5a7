/*
 * Binds the live_chat_double_video_mode_audio layout, a LinearLayout holding a content background
 * FrameLayout, a GifTextView, a voice ImageView, a duration LinearLayout and two TextViews. Each
 * child becomes a public final field, so callers reach it without repeated ID lookups. Both
 * inflate overloads pass their tree to bind, which needs all six children and stops at the first
 * one that is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.gif.gifemo.GifTextView;

public final class LiveChatDoubleVideoModeAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout contentBgLayout;

  @NonNull
  public final GifTextView contentTextView;

  @NonNull
  public final ImageView voiceImageView;

  @NonNull
  public final LinearLayout durationLayout;

  @NonNull
  public final TextView audioDurationText;

  @NonNull
  public final TextView audioText;

  private LiveChatDoubleVideoModeAudioBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout contentBgLayout, @NonNull GifTextView contentTextView,
      @NonNull ImageView voiceImageView, @NonNull LinearLayout durationLayout,
      @NonNull TextView audioDurationText, @NonNull TextView audioText) {
    this.rootView = rootView;
    this.contentBgLayout = contentBgLayout;
    this.contentTextView = contentTextView;
    this.voiceImageView = voiceImageView;
    this.durationLayout = durationLayout;
    this.audioDurationText = audioDurationText;
    this.audioText = audioText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveChatDoubleVideoModeAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveChatDoubleVideoModeAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, it only shapes the layout params. Attaching is done afterwards so
    // that the returned view is the layout's root.
    View root = inflater.inflate(R.layout.live_chat_double_video_mode_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LiveChatDoubleVideoModeAudioBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view; the error names its ID.
    int id;
    missingId: {
      // The six lookups run in the same order as the constructor parameters. The first null leaves
      // id on that child, so, for example, a missing ll_duration is reported even if tv_audio_text
      // is also absent.
      id = R.id.fl_content_bg;
      FrameLayout contentBgLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentBgLayout == null) {
        break missingId;
      }

      id = R.id.gtv_content;
      // The lookup's generic return type is inferred from this GifTextView declaration, so a view
      // of another class under gtv_content fails here with ClassCastException.
      GifTextView contentTextView = ViewBindings.findChildViewById(rootView, id);
      if (contentTextView == null) {
        break missingId;
      }

      id = R.id.iv_msg_voice;
      ImageView voiceImageView = ViewBindings.findChildViewById(rootView, id);
      if (voiceImageView == null) {
        break missingId;
      }

      id = R.id.ll_duration;
      LinearLayout durationLayout = ViewBindings.findChildViewById(rootView, id);
      if (durationLayout == null) {
        break missingId;
      }

      id = R.id.tv_audio_duration;
      TextView audioDurationText = ViewBindings.findChildViewById(rootView, id);
      if (audioDurationText == null) {
        break missingId;
      }

      id = R.id.tv_audio_text;
      TextView audioText = ViewBindings.findChildViewById(rootView, id);
      if (audioText == null) {
        break missingId;
      }

      // Every child is confirmed present before construction, so no field of the instance is null.
      return new LiveChatDoubleVideoModeAudioBinding((LinearLayout) rootView, contentBgLayout,
          contentTextView, voiceImageView, durationLayout, audioDurationText, audioText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
