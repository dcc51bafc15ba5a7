/*
 * Binds the item_feedback_detail_05_replay_images layout, whose LinearLayout root holds one
 * required child, ll_item. inflate creates the layout and passes its root to bind, which returns
 * the binding or throws a NullPointerException naming ll_item when that child is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemFeedbackDetail05ReplayImagesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItem;

  private ItemFeedbackDetail05ReplayImagesBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llItem) {
    this.rootView = rootView;
    this.llItem = llItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackDetail05ReplayImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackDetail05ReplayImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root itself, not the parent; a given
    // parent still shapes its layout params.
    View root = inflater.inflate(R.layout.item_feedback_detail_05_replay_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackDetail05ReplayImagesBinding bind(@NonNull View rootView) {
    LinearLayout llItem = ViewBindings.findChildViewById(rootView, R.id.ll_item);
    // With only one required view the missing id is already known, so its name is looked up
    // directly instead of being tracked in a variable.
    if (llItem == null) {
      throw new NullPointerException(
              "Missing required view with ID: ".concat(
              rootView.getResources().getResourceName( R.id.ll_item)));
    }

    return new ItemFeedbackDetail05ReplayImagesBinding((LinearLayout) rootView, llItem);
  }
}
