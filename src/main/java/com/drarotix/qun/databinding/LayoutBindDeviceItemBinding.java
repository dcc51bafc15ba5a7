/*
 * Binds the layout_bind_device_item layout, a ConstraintLayout root with a LinearLayout and five
 * TextViews, to typed fields. inflate builds the tree and passes its root to bind, which can also
 * be called on a root inflated elsewhere. bind looks up the six child views in order and returns a
 * fully populated binding or throws for the first one it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutBindDeviceItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Child LinearLayout found by the ID layout, distinct from the ConstraintLayout root kept in
   * rootView.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvMainTip;

  @NonNull
  public final TextView tvModel;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvUnBind;

  private LayoutBindDeviceItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView tvMainTip, @NonNull TextView tvModel,
      @NonNull TextView tvName, @NonNull TextView tvTime, @NonNull TextView tvUnBind) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvMainTip = tvMainTip;
    this.tvModel = tvModel;
    this.tvName = tvName;
    this.tvTime = tvTime;
    this.tvUnBind = tvUnBind;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBindDeviceItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the caller must place getRoot into a hierarchy
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBindDeviceItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a non-null parent only shapes the root's layout params. When
    // attachToParent is true, addView below needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_bind_device_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBindDeviceItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every lookup sets id first, so the shared throw after the block can report whichever ID
    // failed.
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_main_tip;
      TextView tvMainTip = ViewBindings.findChildViewById(rootView, id);
      if (tvMainTip == null) {
        break missingId;
      }

      id = R.id.tv_model;
      TextView tvModel = ViewBindings.findChildViewById(rootView, id);
      if (tvModel == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_un_bind;
      TextView tvUnBind = ViewBindings.findChildViewById(rootView, id);
      if (tvUnBind == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout, and it is checked only
      // after all six lookups succeed.
      return new LayoutBindDeviceItemBinding((ConstraintLayout) rootView, layout, tvMainTip,
          tvModel, tvName, tvTime, tvUnBind);
    }
    // Example: if layout and tv_main_tip are found but tv_model is not, id is R.id.tv_model and
    // the exception message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
