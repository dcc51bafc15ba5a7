/*
 * Wraps the item_recycler_file_mgr_child_video layout: seven required children and a LinearLayout
 * root, looked up once and kept in final fields. The inflate overloads produce the view hierarchy
 * and funnel into bind. bind checks each id in turn and either builds the binding or throws a
 * NullPointerException that names the first absent view. A returned binding therefore never holds
 * a null field.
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

public final class ItemRecyclerFileMgrChildVideoBinding implements ViewBinding {
  /**
   * Root of the row; getRoot returns this exact instance.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSelectContent;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vTop;

  private ItemRecyclerFileMgrChildVideoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageView ivSelectContent, @NonNull TextView tvDate,
      @NonNull TextView tvName, @NonNull TextView tvSize, @NonNull View vBottom,
      @NonNull View vTop) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.ivSelectContent = ivSelectContent;
    this.tvDate = tvDate;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.vBottom = vBottom;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ItemRecyclerFileMgrChildVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerFileMgrChildVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false here keeps the inflater from attaching, so the result is the layout root and not the
    // parent.
    View root = inflater.inflate(R.layout.item_recycler_file_mgr_child_video, parent, false);
    // Only safe with a non-null parent; addView on a null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing iv_icon, iv_select_content, tv_date, tv_name,
   * tv_size, v_bottom and v_top.
   */
  @NonNull
  public static ItemRecyclerFileMgrChildVideoBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id always holds the lookup in progress, so a break carries the failing id to the throw. For
    // example, if the first two ImageViews resolve but tv_date is absent, the exception names
    // R.id.tv_date and the four later lookups never run.
    missingId: {
      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_select_content;
      ImageView ivSelectContent = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectContent == null) {
        break missingId;
      }

      id = R.id.tv_date;
      // The generic result is checked against TextView on assignment; a view of another type under
      // this id throws ClassCastException instead of returning null.
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = ViewBindings.findChildViewById(rootView, id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      // Runs only when all seven lookups returned non-null views.
      return new ItemRecyclerFileMgrChildVideoBinding((LinearLayout) rootView, ivIcon,
          ivSelectContent, tvDate, tvName, tvSize, vBottom, vTop);
    }
    // Resolves the failing id to a readable name such as the package-qualified id entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
