/*
 * Inflates or wraps the item_popup layout and keeps its LinearLayout root with an AsyncImageView
 * asyncIcon and a TextView tvName. Construction only happens through bind, reached directly or
 * from either inflate overload, so any instance holds both children non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemPopupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView asyncIcon;

  @NonNull
  public final TextView tvName;

  private ItemPopupBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView asyncIcon, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.asyncIcon = asyncIcon;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the view: parent only provides layout params, and the explicit
    // addView does the attaching when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupBinding bind(@NonNull View rootView) {
    // Reports the first required child view that is missing.
    int id;
    // Each lookup that returns null sets id and breaks to the single throw after the block.
    // Success returns inside it. Because asyncIcon is checked before tvName, a layout lacking both
    // reports asyncIcon.
    missingId: {
      AsyncImageView asyncIcon = ViewBindings.findChildViewById(rootView, R.id.asyncIcon);
      if (asyncIcon == null) {
        id = R.id.asyncIcon;
        break missingId;
      }

      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tvName);
      if (tvName == null) {
        id = R.id.tvName;
        break missingId;
      }

      // Succeeds only if the root element is a LinearLayout; otherwise the cast throws.
      return new ItemPopupBinding((LinearLayout) rootView, asyncIcon, tvName);
    }
    throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
  }
}
