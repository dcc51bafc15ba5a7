/*
 * Gives typed access to the essay-answer layout, whose root must be a FrameLayout. An instance
 * comes from either inflate overload, which builds the layout and passes its root to bind, or from
 * calling bind directly on a view tree that is already inflated. bind looks up six child views by
 * id and throws before construction if any is absent, so every public field is non-null once an
 * instance exists.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.AnswerContentView;
import com.drarotix.qun.activity.live.test.widget.HintWriteLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentEssayBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AnswerContentView answerContentView;

  @NonNull
  public final BLTextView btnModify;

  /**
   * layoutWrite and layoutWriteUp share a type but come from distinct ids, so swapping them in
   * bind or the constructor would still compile yet point each field at the other view.
   */
  @NonNull
  public final HintWriteLayout layoutWrite;

  @NonNull
  public final HintWriteLayout layoutWriteUp;

  @NonNull
  public final QuestionNumberLayout questionNumberLayout;

  @NonNull
  public final StemContentView stemContentView;

  private LayoutFragmentEssayBinding(@NonNull FrameLayout rootView,
      @NonNull AnswerContentView answerContentView, @NonNull BLTextView btnModify,
      @NonNull HintWriteLayout layoutWrite, @NonNull HintWriteLayout layoutWriteUp,
      @NonNull QuestionNumberLayout questionNumberLayout,
      @NonNull StemContentView stemContentView) {
    this.rootView = rootView;
    this.answerContentView = answerContentView;
    this.btnModify = btnModify;
    this.layoutWrite = layoutWrite;
    this.layoutWriteUp = layoutWriteUp;
    this.questionNumberLayout = questionNumberLayout;
    this.stemContentView = stemContentView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentEssayBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentEssayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing attachToRoot as false makes inflate return the layout's own root instead of the
    // parent, while a non-null parent still supplies layout params; attaching is then done by
    // hand. When attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.layout_fragment_essay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentEssayBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing is reported by its resource name.
    int id;
    // Each step sets id before its lookup, so breaking out of this block leaves id naming exactly
    // the view that was not found.
    missingId: {
      id = R.id.answer_content_view;
      // findViewById casts its result to the declared type, so a view of another class under this
      // id fails with ClassCastException rather than null.
      AnswerContentView answerContentView = rootView.findViewById(id);
      if (answerContentView == null) {
        break missingId;
      }

      id = R.id.btn_modify;
      BLTextView btnModify = rootView.findViewById(id);
      if (btnModify == null) {
        break missingId;
      }

      id = R.id.layoutWrite;
      HintWriteLayout layoutWrite = rootView.findViewById(id);
      if (layoutWrite == null) {
        break missingId;
      }

      id = R.id.layoutWriteUp;
      HintWriteLayout layoutWriteUp = rootView.findViewById(id);
      if (layoutWriteUp == null) {
        break missingId;
      }

      id = R.id.question_number_layout;
      QuestionNumberLayout questionNumberLayout = rootView.findViewById(id);
      if (questionNumberLayout == null) {
        break missingId;
      }

      id = R.id.stem_content_view;
      StemContentView stemContentView = rootView.findViewById(id);
      if (stemContentView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a FrameLayout, for example when bind is
      // handed the root of a different layout.
      return new LayoutFragmentEssayBinding((FrameLayout) rootView, answerContentView, btnModify,
          layoutWrite, layoutWriteUp, questionNumberLayout, stemContentView);
    }
    // getResourceName yields the package:id/name form, so a missing button, for example, produces
    // a message ending in id/btn_modify.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
