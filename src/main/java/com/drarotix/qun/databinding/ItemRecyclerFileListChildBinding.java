/*
 * Binds the item_recycler_file_list_child layout to six typed view fields plus its LinearLayout
 * root. Both inflate overloads end in bind. bind resolves the children one by one and either
 * returns a fully populated binding or throws naming the first absent id. Callers then use the
 * public fields directly instead of repeated findViewById calls.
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

public final class ItemRecyclerFileListChildBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vTop;

  private ItemRecyclerFileListChildBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDel, @NonNull ImageView ivIcon, @NonNull TextView tvName,
      @NonNull TextView tvSize, @NonNull View vBottom, @NonNull View vTop) {
    this.rootView = rootView;
    this.ivDel = ivDel;
    this.ivIcon = ivIcon;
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
   * Shortcut for inflating without a parent; the root is not attached anywhere.
   */
  @NonNull
  public static ItemRecyclerFileListChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecyclerFileListChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so the returned View is the layout root and
    // can be handed straight to bind.
    View root = inflater.inflate(R.layout.item_recycler_file_list_child, parent, false);
    // parent may be null only when attachToParent is false; with a null parent and true, addView
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must contain views with ids iv_del, iv_icon, tv_name, tv_size, v_bottom and v_top,
   * and must itself be a LinearLayout.
   */
  @NonNull
  public static ItemRecyclerFileListChildBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // A break jumps past the return to the throw below with id still holding the failed lookup.
    // For example, if iv_del, iv_icon and tv_name resolve but tv_size does not, the message names
    // R.id.tv_size.
    missingId: {
      id = R.id.iv_del;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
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

      // Each argument was checked against null above, which is what lets every field carry
      // @NonNull.
      return new ItemRecyclerFileListChildBinding((LinearLayout) rootView, ivDel, ivIcon, tvName,
          tvSize, vBottom, vTop);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
