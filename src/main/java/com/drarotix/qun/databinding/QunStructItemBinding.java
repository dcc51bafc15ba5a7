/*
 * Inflates the qun_struct_item layout and holds its RelativeLayout root and eleven children. These
 * are two ImageViews, an AsyncImageView, an inner RelativeLayout rl_qun, a TextView tv_qunname and
 * six plain Views: v_child, v_down, v_node, v_node_child, v_parent and v_up. inflate creates the
 * root and passes it to bind. bind finds each id in a fixed order and breaks out of its labeled
 * block at the first missing one, throwing with that id's name; otherwise it passes all views to
 * the private constructor. The object holds no state besides these final references.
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

public final class QunStructItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCover;

  /**
   * Bound from iv_qunicon and typed as the app's AsyncImageView, so the layout must use that class
   * under this id.
   */
  @NonNull
  public final AsyncImageView ivQunicon;

  @NonNull
  public final ImageView ivV;

  @NonNull
  public final RelativeLayout rlQun;

  @NonNull
  public final TextView tvQunname;

  /**
   * The six View fields are typed only as View, so any widget class may sit behind these ids;
   * callers need a cast to reach more specific methods.
   */
  @NonNull
  public final View vChild;

  @NonNull
  public final View vDown;

  @NonNull
  public final View vNode;

  @NonNull
  public final View vNodeChild;

  @NonNull
  public final View vParent;

  @NonNull
  public final View vUp;

  private QunStructItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivCover,
      @NonNull AsyncImageView ivQunicon, @NonNull ImageView ivV, @NonNull RelativeLayout rlQun,
      @NonNull TextView tvQunname, @NonNull View vChild, @NonNull View vDown, @NonNull View vNode,
      @NonNull View vNodeChild, @NonNull View vParent, @NonNull View vUp) {
    this.rootView = rootView;
    this.ivCover = ivCover;
    this.ivQunicon = ivQunicon;
    this.ivV = ivV;
    this.rlQun = rlQun;
    this.tvQunname = tvQunname;
    this.vChild = vChild;
    this.vDown = vDown;
    this.vNode = vNode;
    this.vNodeChild = vNodeChild;
    this.vParent = vParent;
    this.vUp = vUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunStructItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunStructItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qun_struct_item, parent, false);
    // Attaching is kept apart from inflating so that bind always receives the inflated root. With
    // attachToParent true, parent must be non-null for addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunStructItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_qunicon;
      AsyncImageView ivQunicon = ViewBindings.findChildViewById(rootView, id);
      if (ivQunicon == null) {
        break missingId;
      }

      id = R.id.iv_v;
      ImageView ivV = ViewBindings.findChildViewById(rootView, id);
      if (ivV == null) {
        break missingId;
      }

      id = R.id.rl_qun;
      RelativeLayout rlQun = ViewBindings.findChildViewById(rootView, id);
      if (rlQun == null) {
        break missingId;
      }

      id = R.id.tv_qunname;
      TextView tvQunname = ViewBindings.findChildViewById(rootView, id);
      if (tvQunname == null) {
        break missingId;
      }

      id = R.id.v_child;
      // Because these lookups are typed as View, they cannot fail through a type cast; only an
      // absent id ends bind early.
      View vChild = ViewBindings.findChildViewById(rootView, id);
      if (vChild == null) {
        break missingId;
      }

      id = R.id.v_down;
      View vDown = ViewBindings.findChildViewById(rootView, id);
      if (vDown == null) {
        break missingId;
      }

      id = R.id.v_node;
      View vNode = ViewBindings.findChildViewById(rootView, id);
      if (vNode == null) {
        break missingId;
      }

      id = R.id.v_node_child;
      View vNodeChild = ViewBindings.findChildViewById(rootView, id);
      if (vNodeChild == null) {
        break missingId;
      }

      id = R.id.v_parent;
      View vParent = ViewBindings.findChildViewById(rootView, id);
      if (vParent == null) {
        break missingId;
      }

      id = R.id.v_up;
      View vUp = ViewBindings.findChildViewById(rootView, id);
      if (vUp == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout, matching the return type of
      // getRoot.
      return new QunStructItemBinding((RelativeLayout) rootView, ivCover, ivQunicon, ivV, rlQun,
          tvQunname, vChild, vDown, vNode, vNodeChild, vParent, vUp);
    }
    // id holds the lookup that failed. For example, a layout missing only v_up reaches this line
    // after ten successful lookups, with id equal to R.id.v_up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
