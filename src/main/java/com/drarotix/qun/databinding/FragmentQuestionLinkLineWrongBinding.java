/*
 * Binds the fragment_question_link_line_wrong layout, whose root is a LinearLayout. It exposes
 * plain views plus a nested binding for an included answer section. The inflate methods inflate
 * without attaching, optionally add the root to the parent, and hand it to bind. bind finds two
 * include roots by id and builds a nested binding for each, then finds four direct views. Any null
 * lookup ends in a NullPointerException that names the missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.line.LinkLineView;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class FragmentQuestionLinkLineWrongBinding implements ViewBinding {
  /**
   * Root from getRoot; the layout's top element must be a LinearLayout for the cast in bind to
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built in bind from the view with id layout_question_my_answer. Views inside
   * that section are reached through this object, not through fields of this class.
   */
  @NonNull
  public final LayoutQuestionMeAnswerBinding myAnswerBinding;

  @NonNull
  public final LinkLineView linkLineView;

  @NonNull
  public final QuestionNumberLayout questionNumberLayout;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final ResolveLayout resolveView;

  private FragmentQuestionLinkLineWrongBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutQuestionLinkLineABinding layoutQuestionLinkLineABinding,
      @NonNull LayoutQuestionMeAnswerBinding myAnswerBinding, @NonNull LinkLineView linkLineView,
      @NonNull QuestionNumberLayout questionNumberLayout, @NonNull StemContentView stemContentView,
      @NonNull ResolveLayout resolveView) {
    this.rootView = rootView;
    this.myAnswerBinding = myAnswerBinding;
    this.linkLineView = linkLineView;
    this.questionNumberLayout = questionNumberLayout;
    this.stemContentView = stemContentView;
    this.resolveView = resolveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionLinkLineWrongBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent, no attaching: the returned root stands alone until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionLinkLineWrongBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView does it, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_question_link_line_wrong, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionLinkLineWrongBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the throw after the block reports exactly the lookup that
    // failed. Later lookups are not attempted once one fails.
    missingId: {
      id = R.id.layout_answer;
      View layoutAnswer = rootView.findViewById(id);
      if (layoutAnswer == null) {
        break missingId;
      }
      // The include root is checked by its own id first, so a missing include is reported as
      // layout_answer. Only a view that was found is passed to the nested binding's bind.
      LayoutQuestionLinkLineABinding layoutQuestionLinkLineABinding = LayoutQuestionLinkLineABinding.bind(layoutAnswer);

      id = R.id.layout_question_my_answer;
      View layoutQuestionMyAnswer = rootView.findViewById(id);
      if (layoutQuestionMyAnswer == null) {
        break missingId;
      }
      // Same pattern for the second include. If its root is absent, the error names
      // layout_question_my_answer, even though layout_answer already bound.
      LayoutQuestionMeAnswerBinding myAnswerBinding = LayoutQuestionMeAnswerBinding.bind(layoutQuestionMyAnswer);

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

      // Every lookup and nested bind succeeded. Casting a root that is not a LinearLayout throws
      // ClassCastException here.
      return new FragmentQuestionLinkLineWrongBinding((LinearLayout) rootView,
          layoutQuestionLinkLineABinding, myAnswerBinding, linkLineView, questionNumberLayout,
          stemContentView, resolveView);
    }
    // Resolves the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
