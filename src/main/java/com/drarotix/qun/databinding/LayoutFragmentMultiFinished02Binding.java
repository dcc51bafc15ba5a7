/*
 * Binds the finished multi result layout, holding its question number, stem, history answer,
 * question total, score and read-finished views as typed fields. The inflate overloads produce a
 * detached tree, attach it on request and pass its root to bind. bind fetches the six children in
 * field order, but the ReadFinishedLayout is looked up under view_multi rather than a matching
 * name. Any missing child aborts construction with a NullPointerException naming its id, so a
 * binding that exists always has every field set.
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

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.question.answer.widget.ReadFinishedLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentMultiFinished02Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final QuestionNumberLayout questionNumberLayout;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final TextView tvHistoryAnswer;

  @NonNull
  public final TextView tvQuestionTotal;

  @NonNull
  public final TextView tvScore;

  /**
   * Filled from the view whose id is view_multi, so error messages and layout edits refer to that
   * id rather than this field's name.
   */
  @NonNull
  public final ReadFinishedLayout readFinishedLayout;

  private LayoutFragmentMultiFinished02Binding(@NonNull LinearLayout rootView,
      @NonNull QuestionNumberLayout questionNumberLayout,
      @NonNull StemContentView stemContentView, @NonNull TextView tvHistoryAnswer,
      @NonNull TextView tvQuestionTotal, @NonNull TextView tvScore,
      @NonNull ReadFinishedLayout readFinishedLayout) {
    this.rootView = rootView;
    this.questionNumberLayout = questionNumberLayout;
    this.stemContentView = stemContentView;
    this.tvHistoryAnswer = tvHistoryAnswer;
    this.tvQuestionTotal = tvQuestionTotal;
    this.tvScore = tvScore;
    this.readFinishedLayout = readFinishedLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentMultiFinished02Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentMultiFinished02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is null the root gets no parent-derived layout params; a non-null parent
    // supplies them without attaching.
    View root = inflater.inflate(R.layout.layout_fragment_multi_finished_02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentMultiFinished02Binding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Six lookups run in order. With tv_history_answer and tv_score both missing, id stops at
    // tv_history_answer and that is the one reported.
    missingId: {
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

      id = R.id.tv_history_answer;
      TextView tvHistoryAnswer = rootView.findViewById(id);
      if (tvHistoryAnswer == null) {
        break missingId;
      }

      id = R.id.tv_question_total;
      TextView tvQuestionTotal = rootView.findViewById(id);
      if (tvQuestionTotal == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.view_multi;
      ReadFinishedLayout readFinishedLayout = rootView.findViewById(id);
      if (readFinishedLayout == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the layout's top view is a LinearLayout.
      return new LayoutFragmentMultiFinished02Binding((LinearLayout) rootView,
          questionNumberLayout, stemContentView, tvHistoryAnswer, tvQuestionTotal, tvScore,
          readFinishedLayout);
    }
    // getResourceName yields the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
