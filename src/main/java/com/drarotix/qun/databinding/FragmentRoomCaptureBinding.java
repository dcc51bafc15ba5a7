/*
 * Binds the fragment_room_capture layout to a FrameLayout root, a SmallWindowController and a
 * NeteaseView. bind casts the root first, then finds small_controller and video_main in that
 * order, throwing NullPointerException for the first one absent. Both inflate overloads feed bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.netease.vcloud.video.render.NeteaseView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.widget.SmallWindowController;

public final class FragmentRoomCaptureBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the root FrameLayout itself, the same object getRoot returns.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final SmallWindowController smallController;

  @NonNull
  public final NeteaseView videoMain;

  private FragmentRoomCaptureBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout rootLayout, @NonNull SmallWindowController smallController,
      @NonNull NeteaseView videoMain) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.smallController = smallController;
    this.videoMain = videoMain;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. The explicit addView below attaches the root when asked and
    // then needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_room_capture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomCaptureBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This cast runs before any lookup and before id is set. A root that is not a FrameLayout
      // fails here with ClassCastException rather than the missing-view exception. Every break
      // comes after id is assigned, so id is always set when the message is built.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.small_controller;
      SmallWindowController smallController = ViewBindings.findChildViewById(rootView, id);
      if (smallController == null) {
        break missingId;
      }

      id = R.id.video_main;
      NeteaseView videoMain = ViewBindings.findChildViewById(rootView, id);
      if (videoMain == null) {
        break missingId;
      }

      // The rootView and rootLayout arguments are the same FrameLayout.
      return new FragmentRoomCaptureBinding((FrameLayout) rootView, rootLayout, smallController,
          videoMain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
