/*
 * Binds a RelativeLayout root holding a LinearLayout container and two TextViews. The inflate
 * overloads produce the tree and pass its root to bind, which resolves the three children by id in
 * order. If any of them is not found, bind stops at that point and throws a NullPointerException
 * naming it; otherwise it returns a binding whose final fields hold all three.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class WebShareFinishDialogBinding implements ViewBinding {
  /**
   * Only root reference in this binding; unlike some sibling bindings, no public field aliases it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final TextView tvReturnOther;

  @NonNull
  public final TextView tvReturnXnw;

  private WebShareFinishDialogBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llContainer, @NonNull TextView tvReturnOther,
      @NonNull TextView tvReturnXnw) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.tvReturnOther = tvReturnOther;
    this.tvReturnXnw = tvReturnXnw;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebShareFinishDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebShareFinishDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params during inflation; attaching happens afterwards through
    // addView, and only when attachToParent is true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.web_share_finish_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebShareFinishDialogBinding bind(@NonNull View rootView) {
    // Each lookup first stores its id here, so after a break the shared throw below names the view
    // that failed, such as tv_return_xnw when the first two lookups succeeded.
    int id;
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.tv_return_other;
      TextView tvReturnOther = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnOther == null) {
        break missingId;
      }

      id = R.id.tv_return_xnw;
      TextView tvReturnXnw = ViewBindings.findChildViewById(rootView, id);
      if (tvReturnXnw == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all three children were found.
      return new WebShareFinishDialogBinding((RelativeLayout) rootView, llContainer, tvReturnOther,
          tvReturnXnw);
    }
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
