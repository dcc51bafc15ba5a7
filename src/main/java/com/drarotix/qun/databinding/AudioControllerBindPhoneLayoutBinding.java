/*
 * Wraps the audio_controller_bind_phone_layout view tree, a ConstraintLayout root with one
 * ImageView and two Buttons, and exposes each as a final field. inflate builds the tree and passes
 * it to bind. bind looks up back_btn, btn_bind_mobile and btn_replay_study in that order and
 * throws a NullPointerException naming the first one it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class AudioControllerBindPhoneLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final Button btnBindMobile;

  @NonNull
  public final Button btnReplayStudy;

  private AudioControllerBindPhoneLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backBtn, @NonNull Button btnBindMobile, @NonNull Button btnReplayStudy) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.btnBindMobile = btnBindMobile;
    this.btnReplayStudy = btnReplayStudy;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioControllerBindPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the returned root is detached and has no parent-specific
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AudioControllerBindPhoneLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root layout parameters that suit
    // that parent. The manual addView below does the attaching, and it needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.audio_controller_bind_phone_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioControllerBindPhoneLayoutBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.back_btn;
      // If the view under back_btn is not an ImageView, this assignment throws ClassCastException
      // rather than taking the missing-view path.
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.btn_bind_mobile;
      Button btnBindMobile = ViewBindings.findChildViewById(rootView, id);
      if (btnBindMobile == null) {
        break missingId;
      }

      id = R.id.btn_replay_study;
      Button btnReplayStudy = ViewBindings.findChildViewById(rootView, id);
      if (btnReplayStudy == null) {
        break missingId;
      }

      // Reached only when all three views were found. The root must be a ConstraintLayout, or the
      // cast throws ClassCastException.
      return new AudioControllerBindPhoneLayoutBinding((ConstraintLayout) rootView, backBtn,
          btnBindMobile, btnReplayStudy);
    }
    // id still holds the id of the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
