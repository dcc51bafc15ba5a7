/*
 * Binds the item_questionnaire_multi layout to five required children, held as final fields on a
 * LinearLayout root. inflate produces the tree and forwards its root to bind. bind resolves
 * et_content, iv_del, iv_delete, iv_drag1 and iv_drag_bg in that order, stops at the first absent
 * id and turns it into a resource name for the exception. The iv_delete, iv_drag1 and iv_drag_bg
 * ids and their types are the same as in the create item binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ItemQuestionnaireMultiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText etContent;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final FrameLayout ivDrag1;

  @NonNull
  public final ImageView ivDragBg;

  private ItemQuestionnaireMultiBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText etContent, @NonNull ImageView ivDel, @NonNull ImageView ivDelete,
      @NonNull FrameLayout ivDrag1, @NonNull ImageView ivDragBg) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.ivDel = ivDel;
    this.ivDelete = ivDelete;
    this.ivDrag1 = ivDrag1;
    this.ivDragBg = ivDragBg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionnaireMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionnaireMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_questionnaire_multi, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true; otherwise this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionnaireMultiBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.et_content;
      XnwEditText etContent = ViewBindings.findChildViewById(rootView, id);
      if (etContent == null) {
        break missingId;
      }

      // iv_del and iv_delete are separate ids, and both must be present in the layout.
      id = R.id.iv_del;
      ImageView ivDel = ViewBindings.findChildViewById(rootView, id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_drag1;
      // The result is assigned straight to FrameLayout, so a different view class under iv_drag1
      // throws ClassCastException here rather than taking the missing-view path.
      FrameLayout ivDrag1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDrag1 == null) {
        break missingId;
      }

      id = R.id.iv_drag_bg;
      ImageView ivDragBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDragBg == null) {
        break missingId;
      }

      // All five views were found at this point. A root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new ItemQuestionnaireMultiBinding((LinearLayout) rootView, etContent, ivDel, ivDelete,
          ivDrag1, ivDragBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
