/*
 * Binds the view tree of R.layout.layout_correct_start_header, a FrameLayout root with an
 * ImageView and two TextViews, to typed fields. inflate leads to bind, which uses the root itself
 * for header. bind then finds the three children by id in order and throws naming the first one
 * absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutCorrectStartHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * 顶部布局
   */
  @NonNull
  public final FrameLayout header;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  /**
   * header and rootView receive the same object from bind, so both refer to the root FrameLayout.
   */
  private LayoutCorrectStartHeaderBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout header, @NonNull ImageView ivMore, @NonNull TextView tvLeft,
      @NonNull TextView tvRight) {
    this.rootView = rootView;
    this.header = header;
    this.ivMore = ivMore;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCorrectStartHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCorrectStartHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives the root its layout params without attaching it; attaching is left to the
    // addView below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_correct_start_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCorrectStartHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      FrameLayout header = (FrameLayout) rootView;

      // id is set ahead of each lookup, so after a break it already holds the failed one; with
      // iv_more present and tv_left absent, the message names tv_left.
      id = R.id.iv_more;
      ImageView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      return new LayoutCorrectStartHeaderBinding((FrameLayout) rootView, header, ivMore, tvLeft,
          tvRight);
    }
    // getResourceName expands the stored int id into its full resource name for the exception
    // text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
