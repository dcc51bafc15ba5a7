/*
 * Binds the item_my_class layout, whose root is a RelativeLayout, to six required children.
 * inflate creates the tree and passes the root to bind, which resolves each child by id in a fixed
 * order before building the holder. The resulting object only keeps references and sets no text or
 * images itself. bind either returns a fully populated instance or throws a NullPointerException
 * naming the first id it could not find.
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

public final class ItemMyClassBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Comes from id aiv_group_icon; every other field has the same name as its id.
   */
  public final AsyncImageView group_icon;

  public final ImageView iv_v_blue;

  /**
   * A RelativeLayout nested under the root and distinct from rootView, which is what getRoot
   * returns.
   */
  public final RelativeLayout rl_group_single_header;

  public final TextView tv_item_group_name_father;

  public final TextView tv_item_group_name_son;

  public final View v_line;

  private ItemMyClassBinding(RelativeLayout rootView, AsyncImageView group_icon, ImageView iv_v_blue,
      RelativeLayout rl_group_single_header, TextView tv_item_group_name_father,
      TextView tv_item_group_name_son, View v_line) {
    this.rootView=rootView;
    this.group_icon=group_icon;
    this.iv_v_blue=iv_v_blue;
    this.rl_group_single_header=rl_group_single_header;
    this.tv_item_group_name_father=tv_item_group_name_father;
    this.tv_item_group_name_son=tv_item_group_name_son;
    this.v_line=v_line;
  }
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static ItemMyClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  @NonNull
  public static ItemMyClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_my_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static ItemMyClassBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The label missingId and the String missingId declared after the block live in separate Java
    // namespaces, so reusing the name does not clash.
    missingId: {
      id = R.id.aiv_group_icon;
      AsyncImageView group_icon = ViewBindings.findChildViewById(rootView, id);
      if (group_icon == null) {
        break missingId;
      }

      id = R.id.iv_v_blue;
      ImageView iv_v_blue = ViewBindings.findChildViewById(rootView, id);
      if (iv_v_blue == null) {
        break missingId;
      }

      id = R.id.rl_group_single_header;
      RelativeLayout rl_group_single_header = ViewBindings.findChildViewById(rootView, id);
      if (rl_group_single_header == null) {
        break missingId;
      }

      id = R.id.tv_item_group_name_father;
      TextView tv_item_group_name_father = ViewBindings.findChildViewById(rootView, id);
      if (tv_item_group_name_father == null) {
        break missingId;
      }

      id = R.id.tv_item_group_name_son;
      TextView tv_item_group_name_son = ViewBindings.findChildViewById(rootView, id);
      if (tv_item_group_name_son == null) {
        break missingId;
      }

      id = R.id.v_line;
      View v_line = ViewBindings.findChildViewById(rootView, id);
      if (v_line == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws ClassCastException if the bound
      // view's root is not a RelativeLayout.
      return new ItemMyClassBinding((RelativeLayout) rootView, group_icon, iv_v_blue,
          rl_group_single_header, tv_item_group_name_father, tv_item_group_name_son, v_line);
    }
    // getResourceName turns the int id into a readable name of the form package:id/entry. For
    // example, the message ends in id/v_line when that child is missing, so the error says which
    // view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
