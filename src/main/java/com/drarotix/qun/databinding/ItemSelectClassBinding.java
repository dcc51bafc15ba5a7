/*
 * Gives typed access to the item_select_class layout, a LinearLayout root with six required
 * children: father, icon, iv_vip, name, null_txt and right_image. bind looks them up in that order
 * and throws NullPointerException with the resource name of the first one absent. The inflate
 * overloads inflate the layout, optionally attach it and pass it to bind.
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
import com.drarotix.qun.view.AsyncImageView;

public final class ItemSelectClassBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView father;

  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final ImageView ivVip;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView nullTxt;

  @NonNull
  public final ImageView rightImage;

  private ItemSelectClassBinding(@NonNull LinearLayout rootView, @NonNull TextView father,
      @NonNull AsyncImageView icon, @NonNull ImageView ivVip, @NonNull TextView name,
      @NonNull TextView nullTxt, @NonNull ImageView rightImage) {
    this.rootView = rootView;
    this.father = father;
    this.icon = icon;
    this.ivVip = ivVip;
    this.name = name;
    this.nullTxt = nullTxt;
    this.rightImage = rightImage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSelectClassBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out of this block with id left at that lookup's ID. The
    // remaining lookups are skipped and no binding is built.
    missingId: {
      id = R.id.father;
      TextView father = ViewBindings.findChildViewById(rootView, id);
      if (father == null) {
        break missingId;
      }

      id = R.id.icon;
      // The lookup's generic result is cast to AsyncImageView without a check, so an icon view of
      // another class throws ClassCastException instead of the missing-view error.
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.iv_vip;
      ImageView ivVip = ViewBindings.findChildViewById(rootView, id);
      if (ivVip == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.null_txt;
      TextView nullTxt = ViewBindings.findChildViewById(rootView, id);
      if (nullTxt == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all six lookups pass, and any other root type
      // throws ClassCastException.
      return new ItemSelectClassBinding((LinearLayout) rootView, father, icon, ivVip, name, nullTxt,
          rightImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemSelectClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSelectClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attach false keeps the returned view the layout root, not parent. addView then
    // attaches it by hand, which throws NullPointerException if parent is null.
    View root = inflater.inflate(R.layout.item_select_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
