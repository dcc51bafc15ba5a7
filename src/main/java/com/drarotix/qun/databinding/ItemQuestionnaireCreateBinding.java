/*
 * Binds the item_questionnaire_create layout to typed fields. inflate builds the view tree and
 * hands its root to bind, which looks up each required child by id and fails fast if any is
 * absent. The in_questionnaire child is not held as a plain view: it is wrapped in its own
 * ItemQuestionnaireCreateContentBinding. Once built, the object only holds the found references,
 * and getRoot returns the RelativeLayout root for use as the item view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class ItemQuestionnaireCreateBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Nested binding over the in_questionnaire child. Its root is that child view, and it exposes
   * nothing beyond getRoot.
   */
  @NonNull
  public final ItemQuestionnaireCreateContentBinding inQuestionnaire;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final FrameLayout ivDrag1;

  @NonNull
  public final ImageView ivDragBg;

  @NonNull
  public final ImageView ivExpand;

  @NonNull
  public final ImageView ivInnerStar;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final FontSizeTextView tvGroup;

  private ItemQuestionnaireCreateBinding(@NonNull RelativeLayout rootView,
      @NonNull ItemQuestionnaireCreateContentBinding inQuestionnaire,
      @NonNull ImageView ivDelete, @NonNull FrameLayout ivDrag1, @NonNull ImageView ivDragBg,
      @NonNull ImageView ivExpand, @NonNull ImageView ivInnerStar, @NonNull LinearLayout llTop,
      @NonNull FontSizeTextView tvGroup) {
    this.rootView = rootView;
    this.inQuestionnaire = inQuestionnaire;
    this.ivDelete = ivDelete;
    this.ivDrag1 = ivDrag1;
    this.ivDragBg = ivDragBg;
    this.ivExpand = ivExpand;
    this.ivInnerStar = ivInnerStar;
    this.llTop = llTop;
    this.tvGroup = tvGroup;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionnaireCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout_ attributes on the XML root are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionnaireCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params resolve against it. Attaching is always
    // false here and is done by addView below, so bind always receives the layout's own root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_questionnaire_create, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true. In that case parent must be non-null, or this
      // call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionnaireCreateBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.in_questionnaire;
      View inQuestionnaire = ViewBindings.findChildViewById(rootView, id);
      if (inQuestionnaire == null) {
        break missingId;
      }
      // The nested bind only casts the found view to LinearLayout, so a different view type under
      // this id throws ClassCastException here.
      ItemQuestionnaireCreateContentBinding binding_inQuestionnaire = ItemQuestionnaireCreateContentBinding.bind(inQuestionnaire);

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_drag1;
      FrameLayout ivDrag1 = ViewBindings.findChildViewById(rootView, id);
      if (ivDrag1 == null) {
        break missingId;
      }

      id = R.id.iv_drag_bg;
      ImageView ivDragBg = ViewBindings.findChildViewById(rootView, id);
      if (ivDragBg == null) {
        break missingId;
      }

      id = R.id.iv_expand;
      ImageView ivExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivExpand == null) {
        break missingId;
      }

      id = R.id.iv_inner_star;
      ImageView ivInnerStar = ViewBindings.findChildViewById(rootView, id);
      if (ivInnerStar == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.tv_group;
      FontSizeTextView tvGroup = ViewBindings.findChildViewById(rootView, id);
      if (tvGroup == null) {
        break missingId;
      }

      // The lookups run in a fixed order, so when several views are absent only the first one in
      // this sequence is reported. The cast requires the layout root to be a RelativeLayout.
      return new ItemQuestionnaireCreateBinding((RelativeLayout) rootView, binding_inQuestionnaire,
          ivDelete, ivDrag1, ivDragBg, ivExpand, ivInnerStar, llTop, tvGroup);
    }
    // Turns the numeric id into its full resource name, for example com.drarotix.qun:id/iv_delete,
    // so the message names the view that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
