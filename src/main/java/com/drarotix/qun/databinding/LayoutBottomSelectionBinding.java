/*
 * Binds the layout_bottom_selection tree, a LinearLayout root holding an ImageView and a TextView,
 * to typed fields. inflate creates the tree, and bind checks both children before the private
 * constructor stores them.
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

public final class LayoutBottomSelectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView iv;

  /**
   * The root itself, cast in bind rather than looked up, so it is the same object getRoot()
   * returns.
   */
  @NonNull
  public final LinearLayout selectLayout;

  @NonNull
  public final TextView tvAll;

  private LayoutBottomSelectionBinding(@NonNull LinearLayout rootView, @NonNull ImageView iv,
      @NonNull LinearLayout selectLayout, @NonNull TextView tvAll) {
    this.rootView = rootView;
    this.iv = iv;
    this.selectLayout = selectLayout;
    this.tvAll = tvAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBottomSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBottomSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. The root is attached only when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_bottom_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBottomSelectionBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; breaks out with the id of the first one missing.
    int id;
    missingId: {
      id = R.id.iv;
      ImageView iv = ViewBindings.findChildViewById(rootView, id);
      if (iv == null) {
        break missingId;
      }

      // Reached only after iv is found; a root that is not a LinearLayout throws
      // ClassCastException here before tv_all is checked.
      LinearLayout selectLayout = (LinearLayout) rootView;

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      return new LayoutBottomSelectionBinding((LinearLayout) rootView, iv, selectLayout, tvAll);
    }
    // For example, with iv present and tv_all absent, id is R.id.tv_all and the exception message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
