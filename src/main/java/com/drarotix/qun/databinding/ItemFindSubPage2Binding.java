/*
 * Binds the item_find_sub_page2 layout: a RelativeLayout root holding an AsyncImageView at
 * iv_logo2, a nested RelativeLayout at rl_right and a text view at tv_find_sub_description2.
 * inflate creates the layout and passes its root to bind. bind checks the three ids in that order
 * and returns a binding, or throws naming the first one not found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemFindSubPage2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AsyncImageView logoView;

  /**
   * Found by id rl_right beneath the root.
   */
  @NonNull
  public final RelativeLayout rightLayout;

  @NonNull
  public final TextView tvDescription;

  private ItemFindSubPage2Binding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView logoView, @NonNull RelativeLayout rightLayout,
      @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.logoView = logoView;
    this.rightLayout = rightLayout;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFindSubPage2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFindSubPage2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the layout root rather than the parent; addView then
    // attaches it when asked, and a null parent there would throw.
    View root = inflater.inflate(R.layout.item_find_sub_page2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFindSubPage2Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // The order is iv_logo2, rl_right, tv_find_sub_description2; if rl_right is absent, id holds
    // R.id.rl_right at the break and the last view is never looked up.
    missingId: {
      id = R.id.iv_logo2;
      AsyncImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.rl_right;
      RelativeLayout rightLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightLayout == null) {
        break missingId;
      }

      id = R.id.tv_find_sub_description2;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
      return new ItemFindSubPage2Binding((RelativeLayout) rootView, logoView, rightLayout,
          tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
