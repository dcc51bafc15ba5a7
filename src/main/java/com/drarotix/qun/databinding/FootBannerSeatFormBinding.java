/*
 * Binds the foot_banner_seat_form layout, a RelativeLayout holding two TextViews, to typed fields.
 * inflate builds the tree and passes it to bind, which looks up tv_edit_seat_form and then tv_left
 * and throws for the first one it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FootBannerSeatFormBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvEditSeatForm;

  @NonNull
  public final TextView tvLeft;

  private FootBannerSeatFormBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvEditSeatForm, @NonNull TextView tvLeft) {
    this.rootView = rootView;
    this.tvEditSeatForm = tvEditSeatForm;
    this.tvLeft = tvLeft;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FootBannerSeatFormBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FootBannerSeatFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent.
    // attachToParent true then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.foot_banner_seat_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FootBannerSeatFormBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Example: if tv_edit_seat_form exists and tv_left does not, id ends as R.id.tv_left and the
    // exception reports that id's resource name.
    missingId: {
      id = R.id.tv_edit_seat_form;
      TextView tvEditSeatForm = ViewBindings.findChildViewById(rootView, R.id.tv_edit_seat_form);
      if (tvEditSeatForm == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, R.id.tv_left);
      if (tvLeft == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast fails.
      return new FootBannerSeatFormBinding((RelativeLayout) rootView, tvEditSeatForm, tvLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
