/*
 * Binds the voice input layout, a FrameLayout root with six required children: an image view, a
 * linear layout, three text views and a plain view. inflate builds the tree and passes its root to
 * bind. bind looks up each child in declaration order and throws, naming the first one absent, so
 * callers only ever get a fully populated binding.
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

public final class LayoutVoiceInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The field name and the resource id differ: this view is looked up under
   * R.id.iv_voic_frequency, so renaming the id in the layout must be mirrored in bind.
   */
  @NonNull
  public final ImageView ivVoiceFrequency;

  @NonNull
  public final LinearLayout llayout;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvVoiceTip;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View view;

  private LayoutVoiceInputBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivVoiceFrequency, @NonNull LinearLayout llayout, @NonNull TextView tvClear,
      @NonNull TextView tvSend, @NonNull TextView tvVoiceTip, @NonNull View view) {
    this.rootView = rootView;
    this.ivVoiceFrequency = ivVoiceFrequency;
    this.llayout = llayout;
    this.tvClear = tvClear;
    this.tvSend = tvSend;
    this.tvVoiceTip = tvVoiceTip;
    this.view = view;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVoiceInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVoiceInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; parent, if given, only supplies layout params. Attachment happens in the
    // branch below, where parent must be non-null.
    View root = inflater.inflate(R.layout.layout_voice_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVoiceInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_voic_frequency;
      ImageView ivVoiceFrequency = ViewBindings.findChildViewById(rootView, id);
      if (ivVoiceFrequency == null) {
        break missingId;
      }

      id = R.id.llayout;
      LinearLayout llayout = ViewBindings.findChildViewById(rootView, id);
      if (llayout == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView tvClear = ViewBindings.findChildViewById(rootView, id);
      if (tvClear == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = ViewBindings.findChildViewById(rootView, id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_voice_tip;
      TextView tvVoiceTip = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceTip == null) {
        break missingId;
      }

      // R.id.view is the last lookup; if it alone is missing, every earlier view was found and the
      // message names view.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root cast assumes a FrameLayout root; a different root type throws ClassCastException.
      return new LayoutVoiceInputBinding((FrameLayout) rootView, ivVoiceFrequency, llayout, tvClear,
          tvSend, tvVoiceTip, view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
