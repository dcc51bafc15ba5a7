/*
 * Binds the item_feedback_detail_07_replay_none layout, a LinearLayout root with one required
 * child, ll_item. inflate builds the layout and passes the root to bind, which returns the binding
 * or throws naming ll_item.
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

public final class ItemFeedbackDetail07ReplayNoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llItem;

  private ItemFeedbackDetail07ReplayNoneBinding(@NonNull LinearLayout rootView,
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
  public static ItemFeedbackDetail07ReplayNoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackDetail07ReplayNoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root, not the parent; addView then
    // attaches it only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_feedback_detail_07_replay_none, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackDetail07ReplayNoneBinding bind(@NonNull View rootView) {
    LinearLayout llItem = ViewBindings.findChildViewById(rootView, R.id.ll_item);
    if (llItem == null) {
      throw new NullPointerException(
              "Missing required view with ID: ".concat(
              rootView.getResources().getResourceName( R.id.ll_item)));
    }

    // The root is cast after the child check, so a missing ll_item is reported before a wrong root
    // type could raise ClassCastException.
    return new ItemFeedbackDetail07ReplayNoneBinding((LinearLayout) rootView, llItem);
  }
}
