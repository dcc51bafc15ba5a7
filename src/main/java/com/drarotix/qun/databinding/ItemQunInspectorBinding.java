/*
 * Binds the item_qun_inspector layout, a RelativeLayout root with an AsyncImageView, an ImageView
 * and three TextViews. inflate inflates the layout and delegates to bind. bind looks up
 * aiv_icon_inspector, iv_arrow_right, tv_inspector, tv_inspector_name and tv_super_inspector_name
 * one after another. A missing view ends the search, and its id is turned into a resource name for
 * the thrown NullPointerException; otherwise the five views are stored in public final fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemQunInspectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView aivIconInspector;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final TextView tvInspector;

  @NonNull
  public final TextView tvInspectorName;

  @NonNull
  public final TextView tvSuperInspectorName;

  private ItemQunInspectorBinding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView aivIconInspector, @NonNull ImageView ivArrowRight,
      @NonNull TextView tvInspector, @NonNull TextView tvInspectorName,
      @NonNull TextView tvSuperInspectorName) {
    this.rootView = rootView;
    this.aivIconInspector = aivIconInspector;
    this.ivArrowRight = ivArrowRight;
    this.tvInspector = tvInspector;
    this.tvInspectorName = tvInspectorName;
    this.tvSuperInspectorName = tvSuperInspectorName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQunInspectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQunInspectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params. Because attachToRoot is false, bind
    // receives the RelativeLayout root, not the parent.
    View root = inflater.inflate(R.layout.item_qun_inspector, parent, false);
    if (attachToParent) {
      // Requires a non-null parent. This branch runs only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQunInspectorBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.aiv_icon_inspector;
      // Assigned directly to AsyncImageView, so a view of another class under this id throws
      // ClassCastException rather than taking the missing-view path.
      AsyncImageView aivIconInspector = ViewBindings.findChildViewById(rootView, id);
      if (aivIconInspector == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.tv_inspector;
      TextView tvInspector = ViewBindings.findChildViewById(rootView, id);
      if (tvInspector == null) {
        break missingId;
      }

      id = R.id.tv_inspector_name;
      TextView tvInspectorName = ViewBindings.findChildViewById(rootView, id);
      if (tvInspectorName == null) {
        break missingId;
      }

      // Checked last, so it is reached, and reported missing, only if the four earlier views were
      // found.
      id = R.id.tv_super_inspector_name;
      TextView tvSuperInspectorName = ViewBindings.findChildViewById(rootView, id);
      if (tvSuperInspectorName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ItemQunInspectorBinding((RelativeLayout) rootView, aivIconInspector, ivArrowRight,
          tvInspector, tvInspectorName, tvSuperInspectorName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
