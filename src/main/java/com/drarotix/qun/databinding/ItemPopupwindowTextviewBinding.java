/*
 * Inflates or wraps the item_popupwindow_textview layout, holding its LinearLayout root and a
 * single TextView tv. Every inflate path ends in bind, so a binding exists only when tv was found
 * under the root.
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

public final class ItemPopupwindowTextviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tv;

  private ItemPopupwindowTextviewBinding(@NonNull LinearLayout rootView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPopupwindowTextviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPopupwindowTextviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own. Parent supplies layout params, and attachToParent true
    // then calls addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_popupwindow_textview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPopupwindowTextviewBinding bind(@NonNull View rootView) {
    // A missing tv yields null here and is turned into a NullPointerException naming the id's
    // resource, so the failure points at the layout and not at a later use of the field.
    TextView tv = ViewBindings.findChildViewById(rootView, R.id.tv);
    if (tv == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat(rootView.getResources().getResourceName(R.id.tv)));
    }

    // ClassCastException results if the root element is not a LinearLayout.
    return new ItemPopupwindowTextviewBinding((LinearLayout) rootView, tv);
  }
}
