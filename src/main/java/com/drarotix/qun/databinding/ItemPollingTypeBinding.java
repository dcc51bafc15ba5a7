/*
 * Inflates or wraps the item_polling_type layout and holds its RelativeLayout root with an
 * ImageView iv_selected and a TextView tv_type. The inflate overloads delegate to bind, which
 * looks up both children in a fixed order and either builds the binding or throws for the first
 * one that is absent.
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

public final class ItemPollingTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivSelected;

  @NonNull
  public final TextView tvType;

  private ItemPollingTypeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivSelected,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollingTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and parent only supplies layout params. Adding to parent
    // is left to the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_polling_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollingTypeBinding bind(@NonNull View rootView) {
    // Reports the first required child view that is missing.
    int id;
    // The labeled block gives all failures one exit. Each failed lookup stores its id and breaks
    // to the shared throw, while success returns from inside the block, so the throw is reached
    // only with id assigned. If both views are missing, iv_selected is reported because it is
    // checked first.
    missingId: {
      ImageView ivSelected = ViewBindings.findChildViewById(rootView, R.id.iv_selected);
      if (ivSelected == null) {
        id = R.id.iv_selected;
        break missingId;
      }

      TextView tvType = ViewBindings.findChildViewById(rootView, R.id.tv_type);
      if (tvType == null) {
        id = R.id.tv_type;
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout.
      return new ItemPollingTypeBinding((RelativeLayout) rootView, ivSelected, tvType);
    }
    throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
  }
}
