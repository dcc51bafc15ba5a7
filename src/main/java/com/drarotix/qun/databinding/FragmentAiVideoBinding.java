/*
 * Binds the fragment_ai_video layout, a ConstraintLayout holding an image, a SmallWindowController
 * and a LiveVideoView, to typed fields. inflate creates the tree and passes it to bind, which can
 * also wrap an existing tree. bind looks the three views up in order and throws on the first
 * absent one, so the returned binding holds all three.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.widget.SmallWindowController;
import com.drarotix.qun.activity.room.widget.LiveVideoView;

public final class FragmentAiVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivImage;

  @NonNull
  public final SmallWindowController smallController;

  @NonNull
  public final LiveVideoView videoView;

  private FragmentAiVideoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivImage,
      @NonNull SmallWindowController smallController, @NonNull LiveVideoView videoView) {
    this.rootView = rootView;
    this.ivImage = ivImage;
    this.smallController = smallController;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAiVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAiVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent gives layout params to the root during inflation. Attaching is done by the next
    // check, which calls addView on parent and so requires it to be non-null when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_ai_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAiVideoBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, R.id.iv_image);
      if (ivImage == null) {
        break missingId;
      }

      // The view found under small_controller is assigned as a SmallWindowController, so the
      // layout must declare that class at this id or the assignment throws ClassCastException.
      id = R.id.small_controller;
      SmallWindowController smallController = ViewBindings.findChildViewById(rootView, R.id.small_controller);
      if (smallController == null) {
        break missingId;
      }

      id = R.id.video_view;
      LiveVideoView videoView = ViewBindings.findChildViewById(rootView, R.id.video_view);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; a root that is not a ConstraintLayout fails
      // this cast.
      return new FragmentAiVideoBinding((ConstraintLayout) rootView, ivImage, smallController,
          videoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
