/*
 * Wraps the item_label_select_tag layout in a typed holder. Both inflate overloads inflate it and
 * pass the root to bind, which finds each required child by id and either builds the holder or
 * throws naming the first missing child. Fields are set once in the private constructor, so
 * callers reach views without repeated lookups.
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

public final class ItemLabelSelectTagBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final View vBottom;

  @NonNull
  public final View vBottom02;

  @NonNull
  public final View vTop;

  private ItemLabelSelectTagBinding(@NonNull LinearLayout rootView, @NonNull TextView tvName,
      @NonNull View vBottom, @NonNull View vBottom02, @NonNull View vTop) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.vBottom = vBottom;
    this.vBottom02 = vBottom02;
    this.vTop = vTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLabelSelectTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLabelSelectTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root, so parent only supplies layout params here. Attaching
    // is done below by addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_label_select_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLabelSelectTagBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so the error can name the missing one.
    int id;
    // Each lookup breaks out of this block on null, leaving id on the child that failed. Lookups
    // run tv_name, v_bottom, v_bottom_02, v_top, so if two are missing, only the earlier one is
    // reported.
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_bottom;
      View vBottom = ViewBindings.findChildViewById(rootView, id);
      if (vBottom == null) {
        break missingId;
      }

      id = R.id.v_bottom_02;
      View vBottom02 = ViewBindings.findChildViewById(rootView, id);
      if (vBottom02 == null) {
        break missingId;
      }

      id = R.id.v_top;
      View vTop = ViewBindings.findChildViewById(rootView, id);
      if (vTop == null) {
        break missingId;
      }

      // Reached only when all four children were found. The cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new ItemLabelSelectTagBinding((LinearLayout) rootView, tvName, vBottom, vBottom02,
          vTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
