/*
 * Binds the video controller layout, a RelativeLayout root holding ten named child controls: a
 * close button, lock, orientation and play images, a bar container, a play container, a seek bar
 * and three text views. inflate builds the tree and passes its root to bind. bind checks the ten
 * children in declaration order and builds the binding only when all are present. The root is
 * exposed twice, through getRoot() and through the rootLayout field, and both are set from the
 * same object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutVideoControllerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton ibClose;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final ImageView ivOrientation;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llBar;

  @NonNull
  public final RelativeLayout rlPlay;

  /**
   * Same object as rootView, assigned from a cast in bind rather than found by id.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SeekBar seekBar;

  @NonNull
  public final TextView tvDefinition;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvProgress;

  private LayoutVideoControllerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton ibClose, @NonNull ImageView ivLock, @NonNull ImageView ivOrientation,
      @NonNull ImageView ivPlay, @NonNull LinearLayout llBar, @NonNull RelativeLayout rlPlay,
      @NonNull RelativeLayout rootLayout, @NonNull SeekBar seekBar,
      @NonNull TextView tvDefinition, @NonNull TextView tvDuration, @NonNull TextView tvProgress) {
    this.rootView = rootView;
    this.ibClose = ibClose;
    this.ivLock = ivLock;
    this.ivOrientation = ivOrientation;
    this.ivPlay = ivPlay;
    this.llBar = llBar;
    this.rlPlay = rlPlay;
    this.rootLayout = rootLayout;
    this.seekBar = seekBar;
    this.tvDefinition = tvDefinition;
    this.tvDuration = tvDuration;
    this.tvProgress = tvProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVideoControllerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutVideoControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled manually below, so the inflater only uses parent for layout
    // params; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_video_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutVideoControllerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.ib_close;
      ImageButton ibClose = ViewBindings.findChildViewById(rootView, id);
      if (ibClose == null) {
        break missingId;
      }

      id = R.id.iv_lock;
      ImageView ivLock = ViewBindings.findChildViewById(rootView, id);
      if (ivLock == null) {
        break missingId;
      }

      id = R.id.iv_orientation;
      ImageView ivOrientation = ViewBindings.findChildViewById(rootView, id);
      if (ivOrientation == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_bar;
      LinearLayout llBar = ViewBindings.findChildViewById(rootView, id);
      if (llBar == null) {
        break missingId;
      }

      id = R.id.rl_play;
      RelativeLayout rlPlay = ViewBindings.findChildViewById(rootView, id);
      if (rlPlay == null) {
        break missingId;
      }

      // The root is taken by cast, not looked up, so id is not reassigned here and a failure can
      // never name this view; a root that is not a RelativeLayout throws ClassCastException
      // instead.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // Lookups after the root cast still record their ids; for example, a missing seekBar leaves
      // id at R.id.seekBar when the block is exited.
      id = R.id.seekBar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_definition;
      TextView tvDefinition = ViewBindings.findChildViewById(rootView, id);
      if (tvDefinition == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_progress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      // rootView is cast again for the root field, and both casts yield the same RelativeLayout.
      return new LayoutVideoControllerBinding((RelativeLayout) rootView, ibClose, ivLock,
          ivOrientation, ivPlay, llBar, rlPlay, rootLayout, seekBar, tvDefinition, tvDuration,
          tvProgress);
    }
    // Example: with ib_close present but iv_lock absent, the block exits after the second lookup
    // and the message names iv_lock.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
