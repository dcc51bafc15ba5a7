/*
 * Binds the fragment_room_person_correct layout, whose root is a NestedScrollView. It gives typed
 * access to an answer view, a remark layout, a score layout, the stem content and a question title
 * text. The inflate methods inflate without attaching, optionally add the root to the parent, and
 * then call bind. bind resolves the five views in a fixed order and builds the holder only when
 * all are found. Otherwise it throws a NullPointerException carrying the first missing view's
 * resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.view.RemarkLayout;
import com.drarotix.qun.activity.live.test.question.result.teacher.correct.view.ScoreLayout;
import com.drarotix.qun.activity.live.test.widget.AnswerContentView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class FragmentRoomPersonCorrectBinding implements ViewBinding {
  /**
   * Root returned by getRoot; bind casts the root to NestedScrollView, so the layout must start
   * with one.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final AnswerContentView answerContentView;

  @NonNull
  public final RemarkLayout remarkLayout;

  @NonNull
  public final ScoreLayout scoreLayout;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final TextView questionTitleText;

  private FragmentRoomPersonCorrectBinding(@NonNull NestedScrollView rootView,
      @NonNull AnswerContentView answerContentView, @NonNull RemarkLayout remarkLayout,
      @NonNull ScoreLayout scoreLayout, @NonNull StemContentView stemContentView,
      @NonNull TextView questionTitleText) {
    this.rootView = rootView;
    this.answerContentView = answerContentView;
    this.remarkLayout = remarkLayout;
    this.scoreLayout = scoreLayout;
    this.stemContentView = stemContentView;
    this.questionTitleText = questionTitleText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomPersonCorrectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving placement of getRoot to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomPersonCorrectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation; a supplied parent only shapes the root's LayoutParams.
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_room_person_correct, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomPersonCorrectBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes id before searching, so breaking out reports the view just searched. With
    // both remark_layout and score_layout missing, only remark_layout is named because it is
    // checked first.
    missingId: {
      id = R.id.answer_content_view;
      AnswerContentView answerContentView = (AnswerContentView) rootView.findViewById(id);
      if (answerContentView == null) {
        break missingId;
      }

      id = R.id.remark_layout;
      RemarkLayout remarkLayout = (RemarkLayout) rootView.findViewById(id);
      if (remarkLayout == null) {
        break missingId;
      }

      id = R.id.score_layout;
      ScoreLayout scoreLayout = (ScoreLayout) rootView.findViewById(id);
      if (scoreLayout == null) {
        break missingId;
      }

      id = R.id.stem_content_view;
      StemContentView stemContentView = (StemContentView) rootView.findViewById(id);
      if (stemContentView == null) {
        break missingId;
      }

      id = R.id.tv_question_title;
      TextView questionTitleText = (TextView) rootView.findViewById(id);
      if (questionTitleText == null) {
        break missingId;
      }

      // All five views exist at this point; a root of another type than NestedScrollView throws
      // ClassCastException on this cast.
      return new FragmentRoomPersonCorrectBinding((NestedScrollView) rootView, answerContentView,
          remarkLayout, scoreLayout, stemContentView, questionTitleText);
    }
    // Builds the message from the resolved resource name of the missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
