/*
 * Binds the supervisor note layout: inflate creates the ConstraintLayout tree and bind collects
 * five required child views into final fields: two image views, a linear layout, a text view and
 * an XLiveChatRecyclerView. Lookups run in declaration order and stop at the first absent view.
 * That view's id is then turned into a resource name for the exception message. A binding is only
 * built when all five are found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.view.XLiveChatRecyclerView;

public final class LayoutSupervisorNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivNo;

  @NonNull
  public final LinearLayout layoutNo;

  @NonNull
  public final TextView tvNoContent;

  @NonNull
  public final XLiveChatRecyclerView xRecyclerView;

  private LayoutSupervisorNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivAdd, @NonNull ImageView ivNo, @NonNull LinearLayout layoutNo,
      @NonNull TextView tvNoContent, @NonNull XLiveChatRecyclerView xRecyclerView) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivNo = ivNo;
    this.layoutNo = layoutNo;
    this.tvNoContent = tvNoContent;
    this.xRecyclerView = xRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSupervisorNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSupervisorNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the branch below adds it to parent, which must
    // then be non-null.
    View root = inflater.inflate(R.layout.layout_supervisor_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSupervisorNoteBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Order matters for the error: if both ivAdd and ivNo were absent, id still holds R.id.ivAdd
      // when the block is left, so ivAdd is the one named.
      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.ivNo;
      ImageView ivNo = ViewBindings.findChildViewById(rootView, id);
      if (ivNo == null) {
        break missingId;
      }

      id = R.id.layoutNo;
      LinearLayout layoutNo = ViewBindings.findChildViewById(rootView, id);
      if (layoutNo == null) {
        break missingId;
      }

      id = R.id.tvNoContent;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      id = R.id.xRecyclerView;
      XLiveChatRecyclerView xRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (xRecyclerView == null) {
        break missingId;
      }

      return new LayoutSupervisorNoteBinding((ConstraintLayout) rootView, ivAdd, ivNo, layoutNo,
          tvNoContent, xRecyclerView);
    }
    // getResourceName yields the package:type/entry form, so a missing tvNoContent is reported as
    // entry tvNoContent under type id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
