/*
 * Gives typed access to the views of the audio pause tip layout: a top line image, a tip container
 * and two text views. inflate puts the layout's views straight into a caller-supplied parent and
 * then runs bind on that parent, so the parent itself becomes the root. bind does every lookup
 * once and either returns a binding with all four fields set or throws, so a caller never holds a
 * partly filled binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemNoteLayoutPauseBinding implements ViewBinding {
  /**
   * Holds whatever view bind was given; when the binding comes from inflate, this is the caller's
   * parent rather than a view built from the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivTopLine;

  @NonNull
  public final LinearLayout llAudioPauseTip;

  @NonNull
  public final TextView tvAudioPauseCountDown;

  @NonNull
  public final TextView tvAudioPauseTip;

  private ItemNoteLayoutPauseBinding(@NonNull View rootView, @NonNull ImageView ivTopLine,
      @NonNull LinearLayout llAudioPauseTip, @NonNull TextView tvAudioPauseCountDown,
      @NonNull TextView tvAudioPauseTip) {
    this.rootView = rootView;
    this.ivTopLine = ivTopLine;
    this.llAudioPauseTip = llAudioPauseTip;
    this.tvAudioPauseCountDown = tvAudioPauseCountDown;
    this.tvAudioPauseTip = tvAudioPauseTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNoteLayoutPauseBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block, skipping the return and landing on the
    // throw below, with id still holding the resource just tried.
    missingId: {
      id = R.id.iv_top_line;
      ImageView ivTopLine = ViewBindings.findChildViewById(rootView, id);
      if (ivTopLine == null) {
        break missingId;
      }

      id = R.id.ll_audio_pause_tip;
      LinearLayout llAudioPauseTip = ViewBindings.findChildViewById(rootView, id);
      if (llAudioPauseTip == null) {
        break missingId;
      }

      id = R.id.tv_audio_pause_count_down;
      TextView tvAudioPauseCountDown = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioPauseCountDown == null) {
        break missingId;
      }

      id = R.id.tv_audio_pause_tip;
      TextView tvAudioPauseTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioPauseTip == null) {
        break missingId;
      }

      return new ItemNoteLayoutPauseBinding(rootView, ivTopLine, llAudioPauseTip,
          tvAudioPauseCountDown, tvAudioPauseTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemNoteLayoutPauseBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not enforced at runtime, so a null parent is rejected here before any
    // inflation, with the parameter name as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.item_note_layout_pause, parent);
    return bind(parent);
  }
}
