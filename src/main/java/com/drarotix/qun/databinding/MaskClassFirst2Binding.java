/*
 * Binds the mask_class_first_2 layout to its LinearLayout root plus the ivAdd and ivFinger
 * ImageViews. inflate produces the tree and passes it to bind, which looks each child up by id
 * beneath the root and throws on the first one absent. Because lookups are confined to this root,
 * the same id constants can appear in other layouts without clashing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MaskClassFirst2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivFinger;

  private MaskClassFirst2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivAdd,
      @NonNull ImageView ivFinger) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivFinger = ivFinger;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MaskClassFirst2Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MaskClassFirst2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mask_class_first_2, parent, false);
    // A true attachToParent with a null parent fails here with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MaskClassFirst2Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // findChildViewById returns null rather than throwing when no view beneath the root has the
      // id, which is what these null checks rely on.
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, R.id.ivAdd);
      if (ivAdd == null) {
        id = R.id.ivAdd;
        break missingId;
      }

      ImageView ivFinger = ViewBindings.findChildViewById(rootView, R.id.ivFinger);
      if (ivFinger == null) {
        id = R.id.ivFinger;
        break missingId;
      }

      return new MaskClassFirst2Binding((LinearLayout) rootView, ivAdd, ivFinger);
    }
    // id is always assigned when control reaches here, because the labeled block is left without
    // returning only through a break that follows an assignment.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
