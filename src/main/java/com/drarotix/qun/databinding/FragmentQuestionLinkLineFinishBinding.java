/*
 * Binds the fragment_question_link_line_finish layout to typed fields. Both inflate methods end in
 * bind, and a caller can also pass bind a root it already inflated. bind looks up five required
 * views by id and builds an immutable holder from them. If any view is missing, binding stops with
 * a NullPointerException that names the resource, so a returned instance has every field set and
 * none is null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.line.LinkLineView;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class FragmentQuestionLinkLineFinishBinding implements ViewBinding {
  /**
   * The inflated layout's root, handed out by getRoot; bind casts it to ConstraintLayout, so the
   * layout's top element must be that type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinkLineView linkLineView;

  @NonNull
  public final QuestionNumberLayout questionNumberLayout;

  @NonNull
  public final LinkLineView rightAnswerView;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final ResolveLayout resolveView;

  private FragmentQuestionLinkLineFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinkLineView linkLineView, @NonNull QuestionNumberLayout questionNumberLayout,
      @NonNull LinkLineView rightAnswerView, @NonNull StemContentView stemContentView,
      @NonNull ResolveLayout resolveView) {
    this.rootView = rootView;
    this.linkLineView = linkLineView;
    this.questionNumberLayout = questionNumberLayout;
    this.rightAnswerView = rightAnswerView;
    this.stemContentView = stemContentView;
    this.resolveView = resolveView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionLinkLineFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root comes back detached, and no container turns its
    // layout_ attributes into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionLinkLineFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; when a parent is given it only supplies
    // LayoutParams, and attaching is done by addView below. Passing attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_question_link_line_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionLinkLineFinishBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the view that was
    // null. Lookups run in this fixed order, and only the first missing view is reported.
    missingId: {
      id = R.id.link_line_view;
      LinkLineView linkLineView = (LinkLineView) rootView.findViewById(id);
      if (linkLineView == null) {
        break missingId;
      }

      id = R.id.question_number_layout;
      QuestionNumberLayout questionNumberLayout = (QuestionNumberLayout) rootView.findViewById(id);
      if (questionNumberLayout == null) {
        break missingId;
      }

      id = R.id.right_answer_view;
      LinkLineView rightAnswerView = (LinkLineView) rootView.findViewById(id);
      if (rightAnswerView == null) {
        break missingId;
      }

      id = R.id.stem_content_view;
      StemContentView stemContentView = (StemContentView) rootView.findViewById(id);
      if (stemContentView == null) {
        break missingId;
      }

      id = R.id.view_resolve;
      ResolveLayout resolveView = (ResolveLayout) rootView.findViewById(id);
      if (resolveView == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here rather than the
      // missing-view error.
      return new FragmentQuestionLinkLineFinishBinding((ConstraintLayout) rootView, linkLineView,
          questionNumberLayout, rightAnswerView, stemContentView, resolveView);
    }
    // Turns the int id into its full package:type/entry resource name, so the message names the
    // layout id instead of a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
