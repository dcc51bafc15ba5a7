/*
 * Binds the item_point layout, whose root is a FrameLayout. Both inflate overloads give the new
 * root to bind. bind requires the iv_arrow and tv_content views and throws, naming the first one
 * missing. The result keeps only the root view.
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

import com.drarotix.qun.R;

public final class ItemPointBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Receives both checked views, but stores only rootView.
   */
  private ItemPointBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivArrow,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPointBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToRoot) {
    // Inflating with false returns the layout root, and attachment is done afterwards.
    // attachToRoot true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_point, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPointBinding bind(@NonNull View root) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // If iv_arrow is missing, id stays at R.id.iv_arrow and tv_content is never looked up. The
    // message then names iv_arrow.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = root.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }
      id = R.id.tv_content;
      TextView tvContent = root.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }
      // The cast requires the root to be a FrameLayout.
      return new ItemPointBinding((FrameLayout) root, ivArrow, tvContent);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
