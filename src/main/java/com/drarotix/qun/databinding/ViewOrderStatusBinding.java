/*
 * Binds R.layout.view_order_status to typed fields: a CountdownView, a status image, a nested
 * ConstraintLayout and three TextViews, all under a ConstraintLayout root. Every inflate path ends
 * in bind. bind resolves the six ids in order and returns the binding, or throws with the resource
 * name of the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.common.CountdownView;

public final class ViewOrderStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CountdownView countdownview;

  @NonNull
  public final ImageView ivStatus;

  /**
   * This ConstraintLayout is separate from the root. bind finds it by id among the root's
   * descendants and does not reuse the root for it.
   */
  @NonNull
  public final ConstraintLayout layoutTime;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final TextView tvStatus;

  private ViewOrderStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull CountdownView countdownview, @NonNull ImageView ivStatus,
      @NonNull ConstraintLayout layoutTime, @NonNull TextView tvHint, @NonNull TextView tvNotice,
      @NonNull TextView tvStatus) {
    this.rootView = rootView;
    this.countdownview = countdownview;
    this.ivStatus = ivStatus;
    this.layoutTime = layoutTime;
    this.tvHint = tvHint;
    this.tvNotice = tvNotice;
    this.tvStatus = tvStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewOrderStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no LayoutParams from one, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewOrderStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent gives LayoutParams while the new root is returned. A true attachToParent then
    // requires a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.view_order_status, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewOrderStatusBinding bind(@NonNull View rootView) {
    // Leaving the block means id holds the first view that was not found.
    int id;
    // The order is countdownview, ivStatus, layoutTime, tvHint, tvNotice, tvStatus. For example,
    // with the first three present and tvHint absent, the lookups stop at tvHint and the message
    // names it.
    missingId: {
      id = R.id.countdownview;
      CountdownView countdownview = ViewBindings.findChildViewById(rootView, id);
      if (countdownview == null) {
        break missingId;
      }

      id = R.id.ivStatus;
      ImageView ivStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.layoutTime;
      ConstraintLayout layoutTime = ViewBindings.findChildViewById(rootView, id);
      if (layoutTime == null) {
        break missingId;
      }

      id = R.id.tvHint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tvNotice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tvStatus;
      TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvStatus == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other type throws
      // ClassCastException.
      return new ViewOrderStatusBinding((ConstraintLayout) rootView, countdownview, ivStatus,
          layoutTime, tvHint, tvNotice, tvStatus);
    }
    // id holds the id that caused the break. Its resource name identifies the layout entry that is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
