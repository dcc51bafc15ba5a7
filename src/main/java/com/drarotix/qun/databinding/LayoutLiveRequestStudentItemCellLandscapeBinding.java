/*
 * Binds the landscape student request cell, a LinearLayout root, to typed references for its
 * photo, its connect icon and eleven text views, so callers need no lookups of their own. Either
 * inflate overload loads the layout and hands its root to bind. bind searches for each child by id
 * in a fixed order and builds the binding only once all thirteen are found. The first missing
 * child raises a NullPointerException that names its id, so no binding is ever created with a null
 * view field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutLiveRequestStudentItemCellLandscapeBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind sets it by casting the view it was given to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is final and set once in the constructor, from a lookup that bind has
   * already checked for null.
   */
  @NonNull
  public final AsyncImageView imgPhoto;

  @NonNull
  public final ImageView ivConnect;

  @NonNull
  public final TextView tvAccept;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvCancelMain;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvDevice;

  @NonNull
  public final TextView tvEnd;

  @NonNull
  public final TextView tvMain;

  @NonNull
  public final TextView tvMicIng;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRefuse;

  @NonNull
  public final TextView tvRole;

  /**
   * Private, so bind is the only way to create a binding; it stores the arguments as given and
   * does no checks of its own.
   */
  private LayoutLiveRequestStudentItemCellLandscapeBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView imgPhoto, @NonNull ImageView ivConnect, @NonNull TextView tvAccept,
      @NonNull TextView tvCancel, @NonNull TextView tvCancelMain, @NonNull TextView tvClass,
      @NonNull TextView tvDevice, @NonNull TextView tvEnd, @NonNull TextView tvMain,
      @NonNull TextView tvMicIng, @NonNull TextView tvName, @NonNull TextView tvRefuse,
      @NonNull TextView tvRole) {
    this.rootView = rootView;
    this.imgPhoto = imgPhoto;
    this.ivConnect = ivConnect;
    this.tvAccept = tvAccept;
    this.tvCancel = tvCancel;
    this.tvCancelMain = tvCancelMain;
    this.tvClass = tvClass;
    this.tvDevice = tvDevice;
    this.tvEnd = tvEnd;
    this.tvMain = tvMain;
    this.tvMicIng = tvMicIng;
    this.tvName = tvName;
    this.tvRefuse = tvRefuse;
    this.tvRole = tvRole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveRequestStudentItemCellLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing parent while inflating with attach false lets the root's layout params be resolved for
   * that parent, and the returned view stays the layout's own root rather than the parent.
   * Attaching is then done by addView, so attachToParent true needs a non-null parent.
   */
  @NonNull
  public static LayoutLiveRequestStudentItemCellLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_live_request_student_item_cell_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run in the order written, so only the first absent id is reported: with both
   * tv_cancel and tv_role missing, the message names tv_cancel.
   */
  @NonNull
  public static LayoutLiveRequestStudentItemCellLandscapeBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    // Any break from this labeled block skips the return, so the lines after the block run only on
    // failure, with id still set to the lookup that failed.
    missingId: {
      id = R.id.img_photo;
      AsyncImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.iv_connect;
      ImageView ivConnect = ViewBindings.findChildViewById(rootView, id);
      if (ivConnect == null) {
        break missingId;
      }

      id = R.id.tv_accept;
      TextView tvAccept = ViewBindings.findChildViewById(rootView, id);
      if (tvAccept == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_cancel_main;
      TextView tvCancelMain = ViewBindings.findChildViewById(rootView, id);
      if (tvCancelMain == null) {
        break missingId;
      }

      id = R.id.tv_class;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      id = R.id.tv_end;
      TextView tvEnd = ViewBindings.findChildViewById(rootView, id);
      if (tvEnd == null) {
        break missingId;
      }

      id = R.id.tv_main;
      TextView tvMain = ViewBindings.findChildViewById(rootView, id);
      if (tvMain == null) {
        break missingId;
      }

      id = R.id.tv_mic_ing;
      TextView tvMicIng = ViewBindings.findChildViewById(rootView, id);
      if (tvMicIng == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_refuse;
      TextView tvRefuse = ViewBindings.findChildViewById(rootView, id);
      if (tvRefuse == null) {
        break missingId;
      }

      id = R.id.tv_role;
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; a root that is not a LinearLayout fails
      // at this cast with ClassCastException.
      return new LayoutLiveRequestStudentItemCellLandscapeBinding((LinearLayout) rootView, imgPhoto,
          ivConnect, tvAccept, tvCancel, tvCancelMain, tvClass, tvDevice, tvEnd, tvMain, tvMicIng,
          tvName, tvRefuse, tvRole);
    }
    // getResourceName turns the int id into its package:type/entry name, so a missing tv_end
    // produces a message ending in id/tv_end.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
