/*
 * Binds the activity_pay_success layout, rooted at a LinearLayout, to typed fields: a
 * LinearLayout, a RelativeLayout, five TextViews and a nested LayoutGuessTitleBinding. inflate
 * creates the tree and defers to bind, which looks up each id in a fixed order and throws a
 * NullPointerException naming the first one not found. The nested section is located like any
 * other view and then handed to LayoutGuessTitleBinding.bind, so its field holds that binding
 * rather than the raw view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityPaySuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llGuess;

  /**
   * Holds the binding built from the view with id ll_guess_title; the views of that section are
   * reached through this object.
   */
  @NonNull
  public final LayoutGuessTitleBinding llGuessTitle;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvFinish;

  @NonNull
  public final TextView tvOrderNum;

  @NonNull
  public final TextView tvOrderTime;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTitle;

  private ActivityPaySuccessBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llGuess,
      @NonNull LayoutGuessTitleBinding llGuessTitle, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvFinish, @NonNull TextView tvOrderNum, @NonNull TextView tvOrderTime,
      @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llGuess = llGuess;
    this.llGuessTitle = llGuessTitle;
    this.rlTitle = rlTitle;
    this.tvFinish = tvFinish;
    this.tvOrderNum = tvOrderNum;
    this.tvOrderTime = tvOrderTime;
    this.tvTip = tvTip;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attaching is done separately so bind
    // always gets the layout's own LinearLayout root. A true attachToParent with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.activity_pay_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPaySuccessBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.ll_guess;
      LinearLayout llGuess = ViewBindings.findChildViewById(rootView, id);
      if (llGuess == null) {
        break missingId;
      }

      id = R.id.ll_guess_title;
      // Typed only as View here, because it is not stored directly; it becomes the root passed to
      // the nested binding's bind.
      View llGuessTitle = ViewBindings.findChildViewById(rootView, id);
      if (llGuessTitle == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so any failure it raises comes ahead of
      // a missing rl_title or any later view.
      LayoutGuessTitleBinding binding_llGuessTitle = LayoutGuessTitleBinding.bind(llGuessTitle);

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_finish;
      TextView tvFinish = ViewBindings.findChildViewById(rootView, id);
      if (tvFinish == null) {
        break missingId;
      }

      id = R.id.tv_order_num;
      TextView tvOrderNum = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderNum == null) {
        break missingId;
      }

      id = R.id.tv_order_time;
      TextView tvOrderTime = ViewBindings.findChildViewById(rootView, id);
      if (tvOrderTime == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if bind is given a view whose root is
      // another type.
      return new ActivityPaySuccessBinding((LinearLayout) rootView, llGuess, binding_llGuessTitle,
          rlTitle, tvFinish, tvOrderNum, tvOrderTime, tvTip, tvTitle);
    }
    // Only reached through a break, with id naming the first absent view. For example, it names
    // tv_order_time when ll_guess through tv_order_num were all found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
