/*
 * Binds the item_new_comer layout, a RelativeLayout root with six required children, under field
 * names that differ from their layout ids. inflate builds the tree, and bind resolves each child
 * by id before constructing the holder, which keeps only these references and changes no view
 * state. The first child not found makes bind throw a NullPointerException naming its id.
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

public final class ItemNewComerBinding implements ViewBinding {
  private final RelativeLayout rootView;

  /**
   * Field-to-id mapping: avatar from iv_new_comer, unreadBadge from iv_unread, addButton from
   * tv_new_comer_add, addedLabel from tv_new_comer_added, description from tv_new_comer_des and
   * name from tv_new_comer_name.
   */
  public final AsyncImageView avatar;

  public final ImageView unreadBadge;

  public final TextView addButton;

  public final TextView addedLabel;

  public final TextView description;

  public final TextView name;

  /**
   * Four TextView parameters sit in a row (addButton, addedLabel, description and name), so
   * swapping two of them compiles yet wires the wrong view; keep the order matching the call in
   * bind.
   */
  private ItemNewComerBinding(RelativeLayout rootView, AsyncImageView avatar, ImageView unreadBadge,
      TextView addButton, TextView addedLabel, TextView description, TextView name) {
    this.rootView=rootView;
    this.avatar=avatar;
    this.unreadBadge=unreadBadge;
    this.addButton=addButton;
    this.addedLabel=addedLabel;
    this.description=description;
    this.name=name;
  }
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static ItemNewComerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  @NonNull
  public static ItemNewComerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, so addView below is the one place the root joins parent,
    // and that happens only when attachToParent is true.
    final View root = inflater.inflate(R.layout.item_new_comer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static ItemNewComerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      id = R.id.iv_new_comer;
      AsyncImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.iv_unread;
      ImageView unreadBadge = ViewBindings.findChildViewById(rootView, id);
      if (unreadBadge == null) {
        break missingId;
      }

      id = R.id.tv_new_comer_add;
      TextView addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.tv_new_comer_added;
      TextView addedLabel = ViewBindings.findChildViewById(rootView, id);
      if (addedLabel == null) {
        break missingId;
      }

      id = R.id.tv_new_comer_des;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tv_new_comer_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast throws ClassCastException if the bound
      // root is not a RelativeLayout.
      return new ItemNewComerBinding((RelativeLayout) rootView, avatar, unreadBadge, addButton,
          addedLabel, description, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
