/*
 * Binds the member-list parent item: an AsyncImageView icon, a right-side image, name and relation
 * texts and a line view, all under a ConstraintLayout root. Callers inflate through either
 * overload or pass an existing root to bind. Every path ends in bind, which returns only when all
 * five views are found and otherwise throws with the missing id's resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemParentInMemberBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AsyncImageView asyncIcon;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvRelation;

  @NonNull
  public final View vLine;

  private ItemParentInMemberBinding(@NonNull ConstraintLayout rootView,
      @NonNull AsyncImageView asyncIcon, @NonNull ImageView ivRight, @NonNull TextView tvName,
      @NonNull TextView tvRelation, @NonNull View vLine) {
    this.rootView = rootView;
    this.asyncIcon = asyncIcon;
    this.ivRight = ivRight;
    this.tvName = tvName;
    this.tvRelation = tvRelation;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemParentInMemberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemParentInMemberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the root take the parent's layout params while
    // leaving the choice to attach to the next step.
    View root = inflater.inflate(R.layout.item_parent_in_member, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemParentInMemberBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go in field order; the first null breaks out, and the remaining ids are never
    // checked.
    missingId: {
      id = R.id.asyncIcon;
      AsyncImageView asyncIcon = ViewBindings.findChildViewById(rootView, id);
      if (asyncIcon == null) {
        break missingId;
      }

      id = R.id.ivRight;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvRelation;
      TextView tvRelation = ViewBindings.findChildViewById(rootView, id);
      if (tvRelation == null) {
        break missingId;
      }

      // This lookup uses the snake_case id v_line, while the other ids in this layout are
      // camelCase.
      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new ItemParentInMemberBinding((ConstraintLayout) rootView, asyncIcon, ivRight, tvName,
          tvRelation, vLine);
    }
    // For example, if tvRelation is missing, id was last set to R.id.tvRelation, so the message
    // ends in that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
