/*
 * Gives typed access to the item_archives_label layout, rooted in a RelativeLayout with three
 * required ImageViews, one LinearLayout and one FontSizeTextView. inflate creates the tree and
 * always ends in bind, so code that inflates the layout elsewhere can call bind directly on the
 * root. bind looks the five views up in a fixed order and either returns a complete binding or
 * throws NullPointerException with the resource name of the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class ItemArchivesLabelBinding implements ViewBinding {
  /**
   * Set from the view passed to bind, cast to RelativeLayout, and returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChoosed;

  @NonNull
  public final ImageView ivLabel;

  @NonNull
  public final ImageView ivRightArrow;

  @NonNull
  public final LinearLayout llayout;

  @NonNull
  public final FontSizeTextView tvName;

  /**
   * Private, so every instance passes through bind's checks first.
   */
  private ItemArchivesLabelBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivChoosed,
      @NonNull ImageView ivLabel, @NonNull ImageView ivRightArrow, @NonNull LinearLayout llayout,
      @NonNull FontSizeTextView tvName) {
    this.rootView = rootView;
    this.ivChoosed = ivChoosed;
    this.ivLabel = ivLabel;
    this.ivRightArrow = ivRightArrow;
    this.llayout = llayout;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemArchivesLabelBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemArchivesLabelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attaching is left to the step below.
    View root = inflater.inflate(R.layout.item_archives_label, parent, false);
    // A true flag requires a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemArchivesLabelBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the one reported in the exception.
    int id;
    missingId: {
      id = R.id.iv_choosed;
      ImageView ivChoosed = ViewBindings.findChildViewById(rootView, id);
      if (ivChoosed == null) {
        break missingId;
      }

      id = R.id.iv_label;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.iv_right_arrow;
      ImageView ivRightArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivRightArrow == null) {
        break missingId;
      }

      // The id is llayout, matching the field name as it stands.
      id = R.id.llayout;
      LinearLayout llayout = ViewBindings.findChildViewById(rootView, id);
      if (llayout == null) {
        break missingId;
      }

      id = R.id.tv_name;
      FontSizeTextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Runs only when all five lookups succeeded; a root that is not a RelativeLayout fails here
      // with ClassCastException.
      return new ItemArchivesLabelBinding((RelativeLayout) rootView, ivChoosed, ivLabel,
          ivRightArrow, llayout, tvName);
    }
    // Example: with iv_label and tv_name both absent, the second lookup breaks out first, so the
    // message names iv_label.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
