/*
 * Binds the view_permission_sesc layout, a FrameLayout root holding an icon and two text views,
 * into one holder object. inflate creates the layout and passes its root to bind. bind casts the
 * root, finds the three children by id and fails with the resource name of the first one absent.
 * The root is reachable twice, through getRoot and through layoutPermission, which point at the
 * same FrameLayout.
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

public final class ViewPermissionSescBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Same object as rootView: bind assigns the cast root to both, so changes made through either
   * field affect one view.
   */
  @NonNull
  public final FrameLayout layoutPermission;

  @NonNull
  public final ImageView ivIconPermission;

  @NonNull
  public final TextView tvDescPermission;

  @NonNull
  public final TextView tvTitlePermission;

  private ViewPermissionSescBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout layoutPermission,
      @NonNull ImageView ivIconPermission, @NonNull TextView tvDescPermission,
      @NonNull TextView tvTitlePermission) {
    this.rootView = rootView;
    this.layoutPermission = layoutPermission;
    this.ivIconPermission = ivIconPermission;
    this.tvDescPermission = tvDescPermission;
    this.tvTitlePermission = tvTitlePermission;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ViewPermissionSescBinding bind(@NonNull View view) {
    // The root view is also exposed as a field of its own.
    FrameLayout layoutPermission = (FrameLayout) view;

    // On a failed lookup the break leaves id set to the view that was missing; the order is icon,
    // description, title.
    int id;
    missingId: {
      id = R.id.iv_icon_permission;
      ImageView ivIconPermission = ViewBindings.findChildViewById(view, id);
      if (ivIconPermission == null) {
        break missingId;
      }

      id = R.id.tv_desc_permission;
      TextView tvDescPermission = ViewBindings.findChildViewById(view, id);
      if (tvDescPermission == null) {
        break missingId;
      }

      id = R.id.tv_title_permission;
      TextView tvTitlePermission = ViewBindings.findChildViewById(view, id);
      if (tvTitlePermission == null) {
        break missingId;
      }

      return new ViewPermissionSescBinding((FrameLayout) view, layoutPermission, ivIconPermission,
          tvDescPermission, tvTitlePermission);
    }
    // getResourceName turns the int id into its package:type/name form for the message. It throws
    // Resources.NotFoundException if these resources do not know the id.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewPermissionSescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPermissionSescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent.
    // Attaching is done afterwards by addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_permission_sesc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
