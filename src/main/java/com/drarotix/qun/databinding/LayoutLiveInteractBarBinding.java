/*
 * Binds a layout whose views are inflated directly into a caller-supplied container: six image
 * views and two text views. Unlike the item bindings here, this one has no detached inflate. The
 * views are always added to parent, and parent becomes the binding's root, so getRoot returns the
 * container rather than a view from the layout. bind checks all eight children and throws on the
 * first missing one.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutLiveInteractBarBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever container the views were inflated into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivCamera;

  @NonNull
  public final ImageView ivMic;

  @NonNull
  public final ImageView ivPhone;

  @NonNull
  public final ImageView ivShareScreen;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final ImageView ivVirtualBg;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvState;

  private LayoutLiveInteractBarBinding(@NonNull View rootView, @NonNull ImageView ivCamera,
      @NonNull ImageView ivMic, @NonNull ImageView ivPhone, @NonNull ImageView ivShareScreen,
      @NonNull ImageView ivVideo, @NonNull ImageView ivVirtualBg, @NonNull TextView tvCancel,
      @NonNull TextView tvState) {
    this.rootView = rootView;
    this.ivCamera = ivCamera;
    this.ivMic = ivMic;
    this.ivPhone = ivPhone;
    this.ivShareScreen = ivShareScreen;
    this.ivVideo = ivVideo;
    this.ivVirtualBg = ivVirtualBg;
    this.tvCancel = tvCancel;
    this.tvState = tvState;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveInteractBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check stands even though the parameter is marked NonNull, because the annotation is not
    // enforced at run time and a null parent has nowhere to receive the views.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate attaches the inflated content to parent, so the children end up
    // inside parent itself.
    inflater.inflate(R.layout.layout_live_interact_bar, parent);
    // Binding the parent rather than the inflate result is what makes the container the root. The
    // lookups below then search everything under parent, including any views it held before this
    // call.
    return bind(parent);
  }

  @NonNull
  public static LayoutLiveInteractBarBinding bind(@NonNull View rootView) {
    int id;
    // The eight ids are checked in a fixed order. For example, if only iv_share_screen is missing,
    // three checks pass, the fourth breaks with id equal to R.id.iv_share_screen, and that view is
    // reported.
    missingId: {
      id = R.id.iv_camera;
      ImageView ivCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.iv_mic;
      ImageView ivMic = ViewBindings.findChildViewById(rootView, id);
      if (ivMic == null) {
        break missingId;
      }

      id = R.id.iv_phone;
      ImageView ivPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivPhone == null) {
        break missingId;
      }

      id = R.id.iv_share_screen;
      ImageView ivShareScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivShareScreen == null) {
        break missingId;
      }

      id = R.id.iv_video;
      ImageView ivVideo = ViewBindings.findChildViewById(rootView, id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.iv_virtual_bg;
      ImageView ivVirtualBg = ViewBindings.findChildViewById(rootView, id);
      if (ivVirtualBg == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      // The root is stored uncast, so any container type can serve as the root here.
      return new LayoutLiveInteractBarBinding(rootView, ivCamera, ivMic, ivPhone, ivShareScreen,
          ivVideo, ivVirtualBg, tvCancel, tvState);
    }
    // Reached only through a break out of the block above, with id naming the first view that was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
