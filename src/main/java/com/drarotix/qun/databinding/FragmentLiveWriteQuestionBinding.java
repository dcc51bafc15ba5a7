/*
 * Inflates fragment_live_write_question and keeps six of its views in final fields beside a
 * ConstraintLayout root. inflate creates the view tree and hands it to bind; bind can also be
 * called on a tree inflated elsewhere. Lookups run in the order answer_layout, answer_view,
 * layoutWriteUp, stem_content_view, view_resolve, write_btn. The first ID not found ends the
 * method with a NullPointerException naming it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.widget.AnswerContentView;
import com.drarotix.qun.activity.live.test.widget.HintWriteLayout;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class FragmentLiveWriteQuestionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout answerLayout;

  @NonNull
  public final AnswerContentView answerView;

  /**
   * layoutWriteUp and writeBtn are both HintWriteLayout instances looked up by different IDs, so
   * the field name, not the type, tells them apart.
   */
  @NonNull
  public final HintWriteLayout layoutWriteUp;

  @NonNull
  public final StemContentView stemContentView;

  @NonNull
  public final ResolveLayout viewResolve;

  @NonNull
  public final HintWriteLayout writeBtn;

  private FragmentLiveWriteQuestionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout answerLayout, @NonNull AnswerContentView answerView,
      @NonNull HintWriteLayout layoutWriteUp, @NonNull StemContentView stemContentView,
      @NonNull ResolveLayout viewResolve, @NonNull HintWriteLayout writeBtn) {
    this.rootView = rootView;
    this.answerLayout = answerLayout;
    this.answerView = answerView;
    this.layoutWriteUp = layoutWriteUp;
    this.stemContentView = stemContentView;
    this.viewResolve = viewResolve;
    this.writeBtn = writeBtn;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveWriteQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveWriteQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_write_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveWriteQuestionBinding bind(@NonNull View rootView) {
    int id;
    // The block label and the variable id let all six checks share one error path. A break leaves
    // id at the failing ID, and getResourceName turns it into a readable name for the exception
    // message. Example: with write_btn absent and the other five found, all six lookups run and
    // the message ends with the resource name of write_btn.
    missingId: {
      id = R.id.answer_layout;
      LinearLayout answerLayout = rootView.findViewById(id);
      if (answerLayout == null) {
        break missingId;
      }

      id = R.id.answer_view;
      AnswerContentView answerView = rootView.findViewById(id);
      if (answerView == null) {
        break missingId;
      }

      id = R.id.layoutWriteUp;
      HintWriteLayout layoutWriteUp = rootView.findViewById(id);
      if (layoutWriteUp == null) {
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

      id = R.id.write_btn;
      HintWriteLayout writeBtn = rootView.findViewById(id);
      if (writeBtn == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last check. It fails with ClassCastException rather than
      // the missing-view message.
      return new FragmentLiveWriteQuestionBinding((ConstraintLayout) rootView, answerLayout,
          answerView, layoutWriteUp, stemContentView, viewResolve, writeBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
