/*
 * Binds the templet_item layout: a LinearLayout root with three TextViews and a plain View. Both
 * inflate methods end in bind, and bind can also be called on a view inflated elsewhere. It
 * resolves the four children once and keeps them as final fields, so later code does not search
 * the tree again.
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

public final class TempletItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTempletDelete;

  @NonNull
  public final TextView tvTempletEdit;

  @NonNull
  public final TextView tvText;

  /**
   * Typed as plain View, so only View methods apply to it without a cast.
   */
  @NonNull
  public final View vLine;

  private TempletItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTempletDelete,
      @NonNull TextView tvTempletEdit, @NonNull TextView tvText, @NonNull View vLine) {
    this.rootView = rootView;
    this.tvTempletDelete = tvTempletDelete;
    this.tvTempletEdit = tvTempletEdit;
    this.tvText = tvText;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TempletItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is detached and has no container layout parameters until the caller
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TempletItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout parameters here. Attaching happens on the next
    // lines, and only when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.templet_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TempletItemBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      // Lookups run tv_templet_delete, tv_templet_edit, tv_text, v_line. The first one that
      // returns null breaks out with id set to its resource.
      id = R.id.tv_templet_delete;
      TextView tvTempletDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvTempletDelete == null) {
        break missingId;
      }

      id = R.id.tv_templet_edit;
      TextView tvTempletEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvTempletEdit == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new TempletItemBinding((LinearLayout) rootView, tvTempletDelete, tvTempletEdit, tvText,
          vLine);
    }
    // For example, if only v_line is absent, the three text lookups succeed and the message names
    // v_line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
