package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

/**
 * Binding for R.layout.title_maxlength10_common; only the root is kept, the six child views are
 * required but not stored.
 */
public final class TitleMaxlength10CommonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private TitleMaxlength10CommonBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRight, @NonNull RelativeLayout rlRight, @NonNull TextView tvLeft,
      @NonNull TextView tvNewComerClear, @NonNull FontSizeTextView tvRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleMaxlength10CommonBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in this order; the first null one ends the block with id still set to
    // it.
    missingId: {
      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }
      id = R.id.rl_right;
      RelativeLayout rlRight = rootView.findViewById(id);
      if (rlRight == null) {
        break missingId;
      }
      id = R.id.tv_left;
      TextView tvLeft = rootView.findViewById(id);
      if (tvLeft == null) {
        break missingId;
      }
      id = R.id.tv_new_comer_clear;
      TextView tvNewComerClear = rootView.findViewById(id);
      if (tvNewComerClear == null) {
        break missingId;
      }
      id = R.id.tv_right;
      // tv_right must be a FontSizeTextView; the assignment casts, so another type in the layout
      // throws ClassCastException.
      FontSizeTextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }
      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout.
      return new TitleMaxlength10CommonBinding((RelativeLayout) rootView, ivRight, rlRight, tvLeft,
          tvNewComerClear, tvRight, tvTitle);
    }
    // Only reached on a missing view; names the first absent ID in the failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TitleMaxlength10CommonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleMaxlength10CommonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached then added by hand; attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.title_maxlength10_common, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
