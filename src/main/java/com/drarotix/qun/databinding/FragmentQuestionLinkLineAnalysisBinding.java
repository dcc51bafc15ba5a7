/*
 * Inflates fragment_question_link_line_analysis and binds six views under a ConstraintLayout root:
 * two LinkLineView instances, a QuestionNumberLayout, a FillInAnswerScoreStatisticsView, a
 * StemContentView and a ResolveLayout. The inflate overloads create the tree and pass it to bind.
 * bind looks every ID up under the given root, in the order the fields are declared, and throws a
 * NullPointerException at the first absent one. Every parameter the constructor receives is
 * stored, so each looked-up view is reachable through a field.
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
import com.drarotix.qun.activity.live.test.widget.FillInAnswerScoreStatisticsView;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class FragmentQuestionLinkLineAnalysisBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinkLineView linkLineView;

  @NonNull
  public final QuestionNumberLayout questionNumberView;

  /**
   * Shares the LinkLineView type with linkLineView; the two are told apart only by their IDs,
   * link_line_view and right_answer_view.
   */
  @NonNull
  public final LinkLineView rightAnswerView;

  @NonNull
  public final FillInAnswerScoreStatisticsView scoreStatisticsView;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final ResolveLayout viewResolve;

  private FragmentQuestionLinkLineAnalysisBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinkLineView linkLineView, @NonNull QuestionNumberLayout questionNumberView,
      @NonNull LinkLineView rightAnswerView,
      @NonNull FillInAnswerScoreStatisticsView scoreStatisticsView,
      @NonNull StemContentView stemContentView, @NonNull ResolveLayout viewResolve) {
    this.rootView = rootView;
    this.linkLineView = linkLineView;
    this.questionNumberView = questionNumberView;
    this.rightAnswerView = rightAnswerView;
    this.scoreStatisticsView = scoreStatisticsView;
    this.stemContentView = stemContentView;
    this.viewResolve = viewResolve;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentQuestionLinkLineAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuestionLinkLineAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only provides layout params during inflation. Attaching happens
    // through addView, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_question_link_line_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuestionLinkLineAnalysisBinding bind(@NonNull View rootView) {
    int id;
    // Every check leaves the block by break with id unchanged, so the throw below reports the
    // exact lookup that failed. Example: if the layout has link_line_view and question_number_view
    // but no right_answer_view, the third check breaks. The remaining three IDs are never looked
    // up, and the message names right_answer_view.
    missingId: {
      id = R.id.link_line_view;
      LinkLineView linkLineView = rootView.findViewById(id);
      if (linkLineView == null) {
        break missingId;
      }

      id = R.id.question_number_view;
      QuestionNumberLayout questionNumberView = rootView.findViewById(id);
      if (questionNumberView == null) {
        break missingId;
      }

      id = R.id.right_answer_view;
      LinkLineView rightAnswerView = rootView.findViewById(id);
      if (rightAnswerView == null) {
        break missingId;
      }

      id = R.id.score_statistics_view;
      FillInAnswerScoreStatisticsView scoreStatisticsView = rootView.findViewById(id);
      if (scoreStatisticsView == null) {
        break missingId;
      }

      id = R.id.stem_content_view;
      StemContentView stemContentView = rootView.findViewById(id);
      if (stemContentView == null) {
        break missingId;
      }

      id = R.id.view_resolve;
      ResolveLayout viewResolve = rootView.findViewById(id);
      if (viewResolve == null) {
        break missingId;
      }

      return new FragmentQuestionLinkLineAnalysisBinding((ConstraintLayout) rootView, linkLineView,
          questionNumberView, rightAnswerView, scoreStatisticsView, stemContentView, viewResolve);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The literal prefix and the resource name are joined into one message, so the log shows which
    // layout entry is absent without decoding an integer ID.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
