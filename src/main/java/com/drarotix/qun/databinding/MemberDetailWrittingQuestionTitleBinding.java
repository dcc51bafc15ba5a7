/*
 * Ties member_detail_writting_question_title to one object holding its LinearLayout root, an arrow
 * ImageView, two LinearLayouts and three TextViews, including tvWriting, all required. inflate
 * inflates the layout detached, adds it to a parent when asked, and passes it to bind; bind
 * resolves the six children in field order and throws at the first one absent. Unlike a layout
 * with a layout or tvOptionHint child, this tree is not checked for those ids, so their presence
 * or absence has no effect here.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MemberDetailWrittingQuestionTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  /**
   * A LinearLayout found beneath the root, held separately from llContent.
   */
  @NonNull
  public final LinearLayout layoutSection;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleTop;

  @NonNull
  public final TextView tvWriting;

  /**
   * Private, so bind is the only way to obtain an instance.
   */
  private MemberDetailWrittingQuestionTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrow, @NonNull LinearLayout layoutSection,
      @NonNull LinearLayout llContent, @NonNull TextView tvTitle, @NonNull TextView tvTitleTop,
      @NonNull TextView tvWriting) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.layoutSection = layoutSection;
    this.llContent = llContent;
    this.tvTitle = tvTitle;
    this.tvTitleTop = tvTitleTop;
    this.tvWriting = tvWriting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailWrittingQuestionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // The caller receives a detached root with no LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailWrittingQuestionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the inflated root; a true attachToParent with a null
    // parent then throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.member_detail_writting_question_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailWrittingQuestionTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // A null from this search means no view beneath rootView has the id.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, R.id.iv_arrow);
      if (ivArrow == null) {
        id = R.id.iv_arrow;
        break missingId;
      }

      LinearLayout layoutSection = ViewBindings.findChildViewById(rootView, R.id.layout_section);
      if (layoutSection == null) {
        id = R.id.layout_section;
        break missingId;
      }

      LinearLayout llContent = ViewBindings.findChildViewById(rootView, R.id.ll_content);
      if (llContent == null) {
        id = R.id.ll_content;
        break missingId;
      }

      // A view with this id that is not a TextView throws ClassCastException here instead of being
      // reported as missing.
      TextView tvTitle = ViewBindings.findChildViewById(rootView, R.id.tv_title);
      if (tvTitle == null) {
        id = R.id.tv_title;
        break missingId;
      }

      TextView tvTitleTop = ViewBindings.findChildViewById(rootView, R.id.tv_title_top);
      if (tvTitleTop == null) {
        id = R.id.tv_title_top;
        break missingId;
      }

      // For example, if every other child exists but tv_writing does not, this is the lookup that
      // breaks, and the message names tv_writing.
      TextView tvWriting = ViewBindings.findChildViewById(rootView, R.id.tv_writing);
      if (tvWriting == null) {
        id = R.id.tv_writing;
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's root is a LinearLayout.
      return new MemberDetailWrittingQuestionTitleBinding((LinearLayout) rootView, ivArrow,
          layoutSection, llContent, tvTitle, tvTitleTop, tvWriting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id always holds the first absent child here, since each break sets it immediately before
    // leaving the block.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
