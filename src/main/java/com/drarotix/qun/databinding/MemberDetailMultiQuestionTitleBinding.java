/*
 * Binds member_detail_multi_question_title to its LinearLayout root, an arrow ImageView, three
 * LinearLayouts and three TextViews, all required. inflate creates the tree and passes it to bind;
 * bind runs one lookup per child in field order and breaks out of the labeled block with the
 * offending id at the first miss, which the code after the block turns into an exception. When
 * every lookup succeeds, bind returns from inside the block and that error path is never run.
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

public final class MemberDetailMultiQuestionTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  /**
   * A LinearLayout child of the root, distinct from layoutSection and llContent; all three are
   * looked up separately.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final LinearLayout layoutSection;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvOptionHint;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleTop;

  /**
   * Reachable only from bind, which has already null-checked every argument.
   */
  private MemberDetailMultiQuestionTitleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivArrow, @NonNull LinearLayout layout,
      @NonNull LinearLayout layoutSection, @NonNull LinearLayout llContent,
      @NonNull TextView tvOptionHint, @NonNull TextView tvTitle, @NonNull TextView tvTitleTop) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.layout = layout;
    this.layoutSection = layoutSection;
    this.llContent = llContent;
    this.tvOptionHint = tvOptionHint;
    this.tvTitle = tvTitle;
    this.tvTitleTop = tvTitleTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberDetailMultiQuestionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no container LayoutParams are applied and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberDetailMultiQuestionTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching here keeps the return value the inflated root; when requested, parent is
    // joined on the next lines, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.member_detail_multi_question_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MemberDetailMultiQuestionTitleBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches only the views beneath rootView.
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, R.id.iv_arrow);
      if (ivArrow == null) {
        id = R.id.iv_arrow;
        break missingId;
      }

      // A view with this id of a type other than LinearLayout throws ClassCastException on
      // assignment rather than taking the missing-view path.
      LinearLayout layout = ViewBindings.findChildViewById(rootView, R.id.layout);
      if (layout == null) {
        id = R.id.layout;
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

      // For example, if tv_option_hint is absent but the four children before it exist, the break
      // skips tv_title and tv_title_top and the message names tv_option_hint.
      TextView tvOptionHint = ViewBindings.findChildViewById(rootView, R.id.tv_option_hint);
      if (tvOptionHint == null) {
        id = R.id.tv_option_hint;
        break missingId;
      }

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

      // The cast requires the layout's root to be a LinearLayout, otherwise ClassCastException.
      return new MemberDetailMultiQuestionTitleBinding((LinearLayout) rootView, ivArrow, layout,
          layoutSection, llContent, tvOptionHint, tvTitle, tvTitleTop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Every break sets id first, so the name looked up here is always the first absent child in
    // check order.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
