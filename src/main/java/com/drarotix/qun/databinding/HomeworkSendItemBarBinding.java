/*
 * Binds the homework_send_item_bar layout: a LinearLayout root with four TextViews and three plain
 * Views, all found by id. Inflation always ends in bind, which looks the seven views up in order
 * and stops at the first one missing. A returned instance therefore has every field non-null;
 * otherwise bind throws, naming the id that was not found.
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

public final class HomeworkSendItemBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCommitedTip;

  @NonNull
  public final TextView tvReceiptedTip;

  @NonNull
  public final TextView tvUncommitedTip;

  @NonNull
  public final TextView tvUnreceiptedTip;

  /**
   * vDep1, vDep2 and vDep3 are typed as plain View, so any kind of view under v_dep1, v_dep2 or
   * v_dep3 is accepted. Only a missing id fails.
   */
  @NonNull
  public final View vDep1;

  @NonNull
  public final View vDep2;

  @NonNull
  public final View vDep3;

  private HomeworkSendItemBarBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCommitedTip, @NonNull TextView tvReceiptedTip,
      @NonNull TextView tvUncommitedTip, @NonNull TextView tvUnreceiptedTip, @NonNull View vDep1,
      @NonNull View vDep2, @NonNull View vDep3) {
    this.rootView = rootView;
    this.tvCommitedTip = tvCommitedTip;
    this.tvReceiptedTip = tvReceiptedTip;
    this.tvUncommitedTip = tvUncommitedTip;
    this.tvUnreceiptedTip = tvUnreceiptedTip;
    this.vDep1 = vDep1;
    this.vDep2 = vDep2;
    this.vDep3 = vDep3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkSendItemBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeworkSendItemBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done by hand after inflating without it, so a caller passing attachToParent as
    // true must also pass a parent.
    View root = inflater.inflate(R.layout.homework_send_item_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeworkSendItemBarBinding bind(@NonNull View rootView) {
    int id;
    // The four TextViews are checked before the three plain Views. If tv_unreceipted_tip is
    // absent, id stays R.id.tv_unreceipted_tip, and none of the v_dep ids is looked up.
    missingId: {
      id = R.id.tv_commited_tip;
      TextView tvCommitedTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCommitedTip == null) {
        break missingId;
      }

      id = R.id.tv_receipted_tip;
      TextView tvReceiptedTip = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptedTip == null) {
        break missingId;
      }

      id = R.id.tv_uncommited_tip;
      TextView tvUncommitedTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUncommitedTip == null) {
        break missingId;
      }

      id = R.id.tv_unreceipted_tip;
      TextView tvUnreceiptedTip = ViewBindings.findChildViewById(rootView, id);
      if (tvUnreceiptedTip == null) {
        break missingId;
      }

      // Each of these three lookups resets id first, so a missing v_dep2 is reported as v_dep2
      // even though v_dep1 was found just before it.
      id = R.id.v_dep1;
      View vDep1 = ViewBindings.findChildViewById(rootView, id);
      if (vDep1 == null) {
        break missingId;
      }

      id = R.id.v_dep2;
      View vDep2 = ViewBindings.findChildViewById(rootView, id);
      if (vDep2 == null) {
        break missingId;
      }

      id = R.id.v_dep3;
      View vDep3 = ViewBindings.findChildViewById(rootView, id);
      if (vDep3 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new HomeworkSendItemBarBinding((LinearLayout) rootView, tvCommitedTip, tvReceiptedTip,
          tvUncommitedTip, tvUnreceiptedTip, vDep1, vDep2, vDep3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
