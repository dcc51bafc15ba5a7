/*
 * Binds the activity_correct_notchoice layout and exposes six of its views as public fields.
 * Inflating goes through inflate, which never lets the inflater attach the view, adds it to the
 * parent itself if asked, and then calls bind. bind checks seven ids in order, throws with the
 * resource name of the first one missing, and otherwise passes the found views to the constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;
import com.drarotix.qun.activity.live.widget.LastNextLayout;

public final class ActivityCorrectNotchoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up under layout_last_next; the fields that follow come from llayout_title, tv_correct,
   * tv_corrected_count, view_number and view_stem, in that order.
   */
  @NonNull
  public final LastNextLayout lastNextLayout;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView correctText;

  @NonNull
  public final TextView correctedCountText;

  @NonNull
  public final QuestionNumberLayout numberLayout;

  @NonNull
  public final StemContentView stemView;

  /**
   * rlTitle must exist for bind to succeed, but it is the one looked-up view not kept in a field.
   */
  private ActivityCorrectNotchoiceBinding(@NonNull LinearLayout rootView,
      @NonNull LastNextLayout lastNextLayout, @NonNull LinearLayout titleLayout,
      @NonNull RelativeLayout rlTitle, @NonNull TextView correctText,
      @NonNull TextView correctedCountText, @NonNull QuestionNumberLayout numberLayout,
      @NonNull StemContentView stemView) {
    this.rootView = rootView;
    this.lastNextLayout = lastNextLayout;
    this.titleLayout = titleLayout;
    this.correctText = correctText;
    this.correctedCountText = correctedCountText;
    this.numberLayout = numberLayout;
    this.stemView = stemView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCorrectNotchoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCorrectNotchoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false the inflater returns the layout root itself; when the caller asks
    // to attach, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_correct_notchoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCorrectNotchoiceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in the constructor's argument order; the first null breaks out with id naming
      // that view.
      id = R.id.layout_last_next;
      LastNextLayout layoutLastNext = rootView.findViewById(id);
      if (layoutLastNext == null) {
        break missingId;
      }

      id = R.id.llayout_title;
      LinearLayout llayoutTitle = rootView.findViewById(id);
      if (llayoutTitle == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_correct;
      TextView correctText = rootView.findViewById(id);
      if (correctText == null) {
        break missingId;
      }

      id = R.id.tv_corrected_count;
      TextView correctedCountText = rootView.findViewById(id);
      if (correctedCountText == null) {
        break missingId;
      }

      id = R.id.view_number;
      QuestionNumberLayout numberLayout = rootView.findViewById(id);
      if (numberLayout == null) {
        break missingId;
      }

      id = R.id.view_stem;
      StemContentView stemView = rootView.findViewById(id);
      if (stemView == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a LinearLayout.
      return new ActivityCorrectNotchoiceBinding((LinearLayout) rootView, layoutLastNext,
          llayoutTitle, rlTitle, correctText, correctedCountText, numberLayout, stemView);
    }
    // For a missing view_stem, for example, the message is the fixed prefix followed by that id's
    // full package:id/view_stem style name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
