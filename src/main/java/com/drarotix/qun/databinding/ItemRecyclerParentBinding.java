/*
 * Gives typed access to the item_recycler_parent layout: two ImageViews, one TextView and three
 * plain Views under a LinearLayout root. inflate creates the hierarchy and passes it to bind. bind
 * resolves all six children by id before constructing the binding, so a returned instance is fully
 * populated and a missing child surfaces at once as a NullPointerException naming its resource.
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

public final class ItemRecyclerParentBinding implements ViewBinding {
  /**
   * Kept private; exposed through getRoot as the LinearLayout bind received.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vTop;

  @NonNull
  public final View vTopSpace;

  private ItemRecyclerParentBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivRight, @NonNull TextView tvName, @NonNull View vBottom,
      @NonNull View vTop, @NonNull View vTopSpace) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivRight = ivRight;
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
   * Inflates with no parent, leaving the root detached for the caller to add.
   */
  @NonNull
  public static ItemRecyclerParentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes inflate return the layout root and leaves attaching to the branch
    // below.
    View root = inflater.inflate(R.layout.item_recycler_parent, parent, false);
    // parent must be non-null when attachToParent is true, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout containing iv_arrow, iv_right, tv_name, v_bottom, v_top and
   * v_top_space; otherwise the call throws.
   */
  @NonNull
  public static ItemRecyclerParentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is overwritten before every lookup and read only after a break. For example, a layout
    // lacking both iv_right and v_top reports only R.id.iv_right, because the second lookup stops
    // the block first.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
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
      View vTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (vTopSpace == null) {
        break missingId;
      }

      // All six references are non-null at this point, which the @NonNull fields rely on.
      return new ItemRecyclerParentBinding((LinearLayout) rootView, ivArrow, ivRight, tvName,
          vBottom, vTop, vTopSpace);
    }
    // Looks up the name of the failed id so the exception text is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
