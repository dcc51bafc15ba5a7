/*
 * Holds typed references to the views of the attendance_by_name_dialog layout, so callers do not
 * repeat id lookups. Both inflate overloads lead into bind. bind resolves six child views in a
 * fixed order and then either builds the holder or throws. The fields are set once in the private
 * constructor, and the root is exposed through getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class AttendanceByNameDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final FrameLayout centerLayout;

  @NonNull
  public final LinearLayout showLayout;

  @NonNull
  public final TextView okText;

  @NonNull
  public final TextView showText;

  @NonNull
  public final TextView detailText;

  private AttendanceByNameDialogBinding(@NonNull RelativeLayout rootView, @NonNull AsyncImageView icon,
      @NonNull FrameLayout centerLayout, @NonNull LinearLayout showLayout, @NonNull TextView okText,
      @NonNull TextView showText, @NonNull TextView detailText) {
    this.rootView = rootView;
    this.icon = icon;
    this.centerLayout = centerLayout;
    this.showLayout = showLayout;
    this.okText = okText;
    this.showText = showText;
    this.detailText = detailText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceByNameDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root comes back detached and without layout params
    // taken from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceByNameDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params from the parent while still
    // returning the layout's own root, not the parent. Attaching is then done separately, so bind
    // always receives that root. parent must be non-null whenever attachToParent is true, because
    // addView is called on it.
    View root = inflater.inflate(R.layout.attendance_by_name_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceByNameDialogBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported after the block.
    int id;
    missingId: {
      id = R.id.aiv_icon;
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.fl_center;
      FrameLayout centerLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerLayout == null) {
        break missingId;
      }

      id = R.id.ll_show;
      LinearLayout showLayout = ViewBindings.findChildViewById(rootView, id);
      if (showLayout == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView okText = ViewBindings.findChildViewById(rootView, id);
      if (okText == null) {
        break missingId;
      }

      id = R.id.tv_show;
      TextView showText = ViewBindings.findChildViewById(rootView, id);
      if (showText == null) {
        break missingId;
      }

      id = R.id.tv_show2;
      TextView detailText = ViewBindings.findChildViewById(rootView, id);
      if (detailText == null) {
        break missingId;
      }

      // Reached only when all six lookups found a view. The cast assumes the layout's root is a
      // RelativeLayout.
      return new AttendanceByNameDialogBinding((RelativeLayout) rootView, icon, centerLayout,
          showLayout, okText, showText, detailText);
    }
    // id still holds the lookup that failed. For example, if only tv_show is absent, the first
    // four lookups pass and the message ends with the resource name getResourceName gives for
    // tv_show, in package:id/tv_show form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
