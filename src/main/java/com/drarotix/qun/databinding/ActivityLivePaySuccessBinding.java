/*
 * Binds the activity_live_pay_success layout: a LinearLayout root and six TextViews. inflate
 * builds the views and forwards the root to bind. bind finds tv_enter_class_learn, tv_finish,
 * tv_order_num, tv_order_time, tv_tip and tv_title in that order and keeps them in final fields.
 * If one is missing, a NullPointerException naming the first missing id ends the call.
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

public final class ActivityLivePaySuccessBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvEnterClassLearn;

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

  /**
   * Private and does no checks; it relies on bind having rejected nulls.
   */
  private ActivityLivePaySuccessBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvEnterClassLearn, @NonNull TextView tvFinish, @NonNull TextView tvOrderNum,
      @NonNull TextView tvOrderTime, @NonNull TextView tvTip, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvEnterClassLearn = tvEnterClassLearn;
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
  public static ActivityLivePaySuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLivePaySuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_live_pay_success, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; the one-argument inflate passes false, so its
      // root stays detached.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree that contains the six ids, as long as rootView itself is a LinearLayout
   * for the final cast.
   */
  @NonNull
  public static ActivityLivePaySuccessBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Example: with tv_order_time absent, the first three lookups succeed, id becomes
    // R.id.tv_order_time, and the break skips tv_tip and tv_title.
    missingId: {
      id = R.id.tv_enter_class_learn;
      TextView tvEnterClassLearn = ViewBindings.findChildViewById(rootView, id);
      if (tvEnterClassLearn == null) {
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

      return new ActivityLivePaySuccessBinding((LinearLayout) rootView, tvEnterClassLearn,
          tvFinish, tvOrderNum, tvOrderTime, tvTip, tvTitle);
    }
    // Only one id is ever named, because the block stops at the first failure; a layout missing
    // several views shows them one at a time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
