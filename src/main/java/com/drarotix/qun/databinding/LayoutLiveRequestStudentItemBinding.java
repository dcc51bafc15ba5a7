/*
 * Binds a list item layout with a LinearLayout root that holds an AsyncImageView, a connect icon
 * and ten text views. The text views cover labels and several accept, refuse, cancel and end
 * actions. inflate builds the tree and hands its root to bind. bind resolves all twelve children
 * in a fixed order and either returns a binding with every field set or throws. The error names
 * the first child in that order that is absent, so a layout change that drops or renames an id
 * surfaces as soon as the item is bound.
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

public final class LayoutLiveRequestStudentItemBinding implements ViewBinding {
  /**
   * The item's root. getRoot returns it so callers can place or reuse the item. The public fields
   * below refer to views inside it.
   */
  @NonNull
  private final LinearLayout rootView;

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
  public final TextView tvName;

  @NonNull
  public final TextView tvRefuse;

  @NonNull
  public final TextView tvRole;

  private LayoutLiveRequestStudentItemBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView imgPhoto, @NonNull ImageView ivConnect, @NonNull TextView tvAccept,
      @NonNull TextView tvCancel, @NonNull TextView tvCancelMain, @NonNull TextView tvClass,
      @NonNull TextView tvDevice, @NonNull TextView tvEnd, @NonNull TextView tvMain,
      @NonNull TextView tvName, @NonNull TextView tvRefuse, @NonNull TextView tvRole) {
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
  public static LayoutLiveRequestStudentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates the item with no parent and no attaching, so it is detached until the caller or a
    // list container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveRequestStudentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned view is the item root and not the
    // parent. A true attachToParent then adds it through addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_live_request_student_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveRequestStudentItemBinding bind(@NonNull View rootView) {
    int id;
    // Each of the twelve lookups writes its id before searching. The first null breaks out with
    // that id still set, and the remaining lookups and the constructor are skipped.
    missingId: {
      id = R.id.img_photo;
      // The view found under this id is assigned to an AsyncImageView variable without a checked
      // cast. A view of another type under img_photo throws ClassCastException.
      AsyncImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.iv_connect;
      // findChildViewById looks only below the root, so none of these ids may belong to the root
      // itself.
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
      // Order decides what is reported. For example, if both tv_class and tv_role are missing, the
      // break happens here at tv_class, and tv_role is never searched.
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
      // This is the last check. Reaching past it means all twelve children were found.
      TextView tvRole = ViewBindings.findChildViewById(rootView, id);
      if (tvRole == null) {
        break missingId;
      }

      // Every argument is known to be non-null here. The cast requires the root to be a
      // LinearLayout, and a root of another type throws ClassCastException.
      return new LayoutLiveRequestStudentItemBinding((LinearLayout) rootView, imgPhoto, ivConnect,
          tvAccept, tvCancel, tvCancelMain, tvClass, tvDevice, tvEnd, tvMain, tvName, tvRefuse,
          tvRole);
    }
    // getResourceName turns the failing id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
