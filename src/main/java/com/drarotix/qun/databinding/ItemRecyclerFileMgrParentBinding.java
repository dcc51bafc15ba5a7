/*
 * Supplies typed access to the item_recycler_file_mgr_parent layout: one ImageView, one TextView,
 * three plain Views and the LinearLayout root. inflate produces the views and passes the root to
 * bind. bind fetches each required child by id and returns an immutable binding, or throws a
 * NullPointerException naming the first id that could not be found.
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

public final class ItemRecyclerFileMgrParentBinding implements ViewBinding {
  /**
   * The LinearLayout root that bind received; returned unchanged by getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vTop;

  @NonNull
  public final View vTopSpace;

  private ItemRecyclerFileMgrParentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrow, @NonNull TextView tvName, @NonNull View vBottom,
      @NonNull View vTop, @NonNull View vTopSpace) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.tvName = tvName;
    this.vBottom = vBottom;
    this.vTop = vTop;
    this.vTopSpace = vTopSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Parentless inflation; the returned root is not attached anywhere.
   */
  @NonNull
  public static ItemRecyclerFileMgrParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerFileMgrParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, so the value returned is the inflated root, which
    // bind expects.
    View root = inflater.inflate(R.layout.item_recycler_file_mgr_parent, parent, false);
    // A null parent with attachToParent true throws NullPointerException in addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The cast to LinearLayout runs last, after every id has been found.
   */
  @NonNull
  public static ItemRecyclerFileMgrParentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // The five lookups run in field order; the first null breaks out with id set to that view. If
    // iv_arrow, tv_name and v_bottom resolve but v_top does not, the exception names R.id.v_top
    // and v_top_space is never searched.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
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

      id = R.id.v_top_space;
      // A plain View is enough here because any view type matches the generic result.
      View vTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (vTopSpace == null) {
        break missingId;
      }

      return new ItemRecyclerFileMgrParentBinding((LinearLayout) rootView, ivArrow, tvName,
          vBottom, vTop, vTopSpace);
    }
    // Reached only by a break; builds the message from the resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
