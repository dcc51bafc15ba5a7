/*
 * Binds the item_find_sub_page1 layout: a RelativeLayout root with an AsyncImageView at iv_logo
 * and a text view at tv_find_sub_description. inflate creates the layout and passes the root to
 * bind. bind checks both ids in that order and builds the binding, or throws naming the first one
 * missing.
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

public final class ItemFindSubPage1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Taken from id iv_logo, while the page 2 and page 3 bindings read their logos from iv_logo2 and
   * iv_logo3.
   */
  @NonNull
  public final AsyncImageView logoView;

  @NonNull
  public final TextView tvDescription;

  private ItemFindSubPage1Binding(@NonNull RelativeLayout rootView,
      @NonNull AsyncImageView logoView, @NonNull TextView tvDescription) {
    this.rootView = rootView;
    this.logoView = logoView;
    this.tvDescription = tvDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFindSubPage1Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFindSubPage1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so inflate returns the new root, not the parent; a given parent still
    // supplies layout params.
    View root = inflater.inflate(R.layout.item_find_sub_page1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFindSubPage1Binding bind(@NonNull View rootView) {
    // Each lookup records its id so the error can name the missing view.
    int id;
    // If iv_logo is missing, the break leaves id at R.id.iv_logo, so tv_find_sub_description is
    // not checked and the message names iv_logo.
    missingId: {
      id = R.id.iv_logo;
      AsyncImageView logoView = ViewBindings.findChildViewById(rootView, id);
      if (logoView == null) {
        break missingId;
      }

      id = R.id.tv_find_sub_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      return new ItemFindSubPage1Binding((RelativeLayout) rootView, logoView, tvDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
