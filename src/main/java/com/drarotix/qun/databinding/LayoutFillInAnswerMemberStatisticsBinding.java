/*
 * Wraps one inflated layout whose root is a ConstraintLayout and exposes the TextViews with ids
 * tv_current and tv_num plus two plain Views with ids v_left_back and v_left_front. Both inflate
 * overloads call bind, which finds each child once in field order and throws naming the first
 * missing id, so a returned binding holds four non-null views. The root is reached through
 * getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutFillInAnswerMemberStatisticsBinding implements ViewBinding {
  /**
   * Typed ConstraintLayout because bind casts the inflated root to it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvNum;

  /**
   * Typed only as View, so any view class with this id satisfies the binding and no cast narrows
   * it.
   */
  @NonNull
  public final View vLeftBack;

  @NonNull
  public final View vLeftFront;

  /**
   * Private, so instances exist only after bind has found all four children.
   */
  private LayoutFillInAnswerMemberStatisticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvCurrent, @NonNull TextView tvNum, @NonNull View vLeftBack,
      @NonNull View vLeftFront) {
    this.rootView = rootView;
    this.tvCurrent = tvCurrent;
    this.tvNum = tvNum;
    this.vLeftBack = vLeftBack;
    this.vLeftFront = vLeftFront;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFillInAnswerMemberStatisticsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent: the root is inflated detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFillInAnswerMemberStatisticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false returns the layout root itself; addView below attaches it only when asked and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_fill_in_answer_member_statistics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFillInAnswerMemberStatisticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tv_current;
      // Lookups go tv_current, tv_num, v_left_back, v_left_front; if only v_left_back is absent,
      // id is R.id.v_left_back at the break and v_left_front is never searched.
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_num;
      TextView tvNum = ViewBindings.findChildViewById(rootView, id);
      if (tvNum == null) {
        break missingId;
      }

      id = R.id.v_left_back;
      View vLeftBack = ViewBindings.findChildViewById(rootView, id);
      if (vLeftBack == null) {
        break missingId;
      }

      id = R.id.v_left_front;
      View vLeftFront = ViewBindings.findChildViewById(rootView, id);
      if (vLeftFront == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all four
      // lookups succeed.
      return new LayoutFillInAnswerMemberStatisticsBinding((ConstraintLayout) rootView, tvCurrent,
          tvNum, vLeftBack, vLeftFront);
    }
    // Reached only via a break; the failed id's resource name becomes the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
