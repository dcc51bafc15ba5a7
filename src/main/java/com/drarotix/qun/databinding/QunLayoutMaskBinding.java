/*
 * Binds the qun_layout_mask layout, whose RelativeLayout root also serves as the maskLayout field,
 * together with its one required TextView child. inflate inflates the layout detached, optionally
 * adds the root to parent, then calls bind.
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

public final class QunLayoutMaskBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout maskLayout;

  @NonNull
  public final TextView tvKnow;

  private QunLayoutMaskBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout maskLayout, @NonNull TextView tvKnow) {
    this.rootView = rootView;
    this.maskLayout = maskLayout;
    this.tvKnow = tvKnow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunLayoutMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunLayoutMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qun_layout_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunLayoutMaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // maskLayout is taken from the root itself because findChildViewById searches only beneath
      // the root and would never match the root's own id. The unchecked cast throws
      // ClassCastException before any child lookup if the root is not a RelativeLayout.
      RelativeLayout maskLayout = (RelativeLayout) rootView;

      id = R.id.tv_know;
      TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvKnow == null) {
        break missingId;
      }

      // maskLayout and rootView end up as the same object.
      return new QunLayoutMaskBinding((RelativeLayout) rootView, maskLayout, tvKnow);
    }
    // Only one lookup can break out, so id here always holds tv_know, and the message carries the
    // full resource name ending in id/tv_know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
