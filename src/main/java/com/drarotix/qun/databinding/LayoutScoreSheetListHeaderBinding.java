/*
 * Builds a typed holder over the layout_score_sheet_list_header tree: a LinearLayout root with an
 * arrow ImageView and a header TextView. The inflate overloads create the views and hand the new
 * root to bind. bind resolves both children by id before the constructor runs, so every field is
 * set once and never null.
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

public final class LayoutScoreSheetListHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrowRight;

  @NonNull
  public final TextView tvHeaderThirdName;

  private LayoutScoreSheetListHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrowRight, @NonNull TextView tvHeaderThirdName) {
    this.rootView = rootView;
    this.ivArrowRight = ivArrowRight;
    this.tvHeaderThirdName = tvHeaderThirdName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScoreSheetListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScoreSheetListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and parent only supplies layout params. The manual
    // addView below means attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_score_sheet_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScoreSheetListHeaderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order and stop at the first miss. For example, if iv_arrow_right is found but
    // tv_header_third_name is not, id still holds the second id and the exception names it.
    missingId: {
      id = R.id.iv_arrow_right;
      ImageView ivArrowRight = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowRight == null) {
        break missingId;
      }

      id = R.id.tv_header_third_name;
      TextView tvHeaderThirdName = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderThirdName == null) {
        break missingId;
      }

      return new LayoutScoreSheetListHeaderBinding((LinearLayout) rootView, ivArrowRight,
          tvHeaderThirdName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
