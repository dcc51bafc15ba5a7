/*
 * Inflates or wraps the title_general layout and exposes its RelativeLayout root with an
 * ImageView, two FontSizeTextViews and a TextView, found by the ids iv_back, tv_left, tv_right and
 * tv_title. inflate creates the view tree from the layout and optionally attaches it. bind turns
 * any existing tree into an instance, throwing if a required child is absent.
 */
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class TitleGeneralBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final FontSizeTextView tvLeft;

  @NonNull
  public final FontSizeTextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private TitleGeneralBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivBack,
      @NonNull FontSizeTextView tvLeft, @NonNull FontSizeTextView tvRight,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleGeneralBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: the root stays detached and no parent is used to build its layout
    // params, so the caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleGeneralBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.title_general, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleGeneralBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.tv_left;
      // Both tv_left and tv_right must be FontSizeTextView instances in the layout, since the
      // lookup result is assigned to that type.
      FontSizeTextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      FontSizeTextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded, so every public field is non-null, as the
      // annotations state.
      return new TitleGeneralBinding((RelativeLayout) rootView, ivBack, tvLeft, tvRight, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
