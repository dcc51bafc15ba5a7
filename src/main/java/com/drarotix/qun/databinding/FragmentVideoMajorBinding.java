/*
 * Wraps the fragment_video_major layout, a FrameLayout root with six required children, in typed
 * fields. inflate builds the tree detached, optionally attaches it, and passes it to bind. bind
 * looks up the children by id in a fixed order; rootFrame is not looked up but is the root cast to
 * FrameLayout, so rootFrame and rootView hold the same object. A missing child ends in a
 * NullPointerException naming its id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.widget.SmallWindowController;
import com.drarotix.qun.activity.room.interact.view.ActorVideoLayout;
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer;

public final class FragmentVideoMajorBinding implements ViewBinding {
  /** The root; public because the fragments read binding.rootView. */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout connectMicLayout;

  @NonNull
  public final FrameLayout surfaceViewContainer;

  @NonNull
  public final ImageView cameraClosedImage;

  /**
   * The same object as rootView: bind fills it by casting the root rather than by an id lookup, so
   * it can never cause the missing-view error.
   */
  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final SmallWindowController smallController;

  @NonNull
  public final TextView sharingScreenText;

  @NonNull
  public final MySurfaceViewRenderer videoMain;

  @NonNull
  public final ActorVideoLayout videoParent;

  private FragmentVideoMajorBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout connectMicLayout, @NonNull FrameLayout surfaceViewContainer,
      @NonNull ImageView cameraClosedImage, @NonNull FrameLayout rootFrame,
      @NonNull SmallWindowController smallController, @NonNull TextView sharingScreenText,
      @NonNull MySurfaceViewRenderer videoMain, @NonNull ActorVideoLayout videoParent) {
    this.rootView = rootView;
    this.connectMicLayout = connectMicLayout;
    this.surfaceViewContainer = surfaceViewContainer;
    this.cameraClosedImage = cameraClosedImage;
    this.rootFrame = rootFrame;
    this.smallController = smallController;
    this.sharingScreenText = sharingScreenText;
    this.videoMain = videoMain;
    this.videoParent = videoParent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoMajorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoMajorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that bind receives the layout's own root; a non-null parent only provides
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_video_major, parent, false);
    // With attachToParent true the parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoMajorBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.fl_connect_mic;
      FrameLayout connectMicLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectMicLayout == null) {
        break missingId;
      }

      id = R.id.fl_surface_view_container;
      FrameLayout surfaceViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (surfaceViewContainer == null) {
        break missingId;
      }

      id = R.id.iv_camera_closed;
      ImageView cameraClosedImage = ViewBindings.findChildViewById(rootView, id);
      if (cameraClosedImage == null) {
        break missingId;
      }

      // This cast sets no id, so a later failed lookup still reports the id being sought; a root
      // that is not a FrameLayout throws ClassCastException here, before small_controller is
      // searched.
      FrameLayout rootFrame = (FrameLayout) rootView;

      id = R.id.small_controller;
      SmallWindowController smallController = ViewBindings.findChildViewById(rootView, id);
      if (smallController == null) {
        break missingId;
      }

      id = R.id.tv_sharing_screen;
      TextView sharingScreenText = ViewBindings.findChildViewById(rootView, id);
      if (sharingScreenText == null) {
        break missingId;
      }

      id = R.id.video_main;
      MySurfaceViewRenderer videoMain = ViewBindings.findChildViewById(rootView, id);
      if (videoMain == null) {
        break missingId;
      }

      id = R.id.video_parent;
      ActorVideoLayout videoParent = ViewBindings.findChildViewById(rootView, id);
      // If the first five children are found but video_parent is not, id holds R.id.video_parent
      // at the break and the message names that view.
      if (videoParent == null) {
        break missingId;
      }

      // The root is cast again for rootView, so the first two arguments are the same FrameLayout.
      return new FragmentVideoMajorBinding((FrameLayout) rootView, connectMicLayout,
          surfaceViewContainer, cameraClosedImage, rootFrame, smallController, sharingScreenText,
          videoMain, videoParent);
    }
    // id is whatever was assigned just before the failed lookup, which makes the message point at
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
