/*
 * Collects the three text views of the view_question_writing_detail_title layout under a
 * LinearLayout root: a go-answer text, a title and a total informant count. Creation always goes
 * through bind, either directly on an existing view or through inflate. bind either returns a
 * holder with every field set or throws for the first absent id.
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ViewQuestionWritingDetailTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvGoAnswer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalInformant;

  private ViewQuestionWritingDetailTitleBinding(@NonNull LinearLayout rootView, @NonNull TextView tvGoAnswer,
      @NonNull TextView tvTitle, @NonNull TextView tvTotalInformant) {
    this.rootView = rootView;
    this.tvGoAnswer = tvGoAnswer;
    this.tvTitle = tvTitle;
    this.tvTotalInformant = tvTotalInformant;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ViewQuestionWritingDetailTitleBinding bind(@NonNull View view) {
    int id;
    // The lookups run tv_go_answer, tv_title, tv_total_informant. The first null breaks out with
    // id still naming it, and later lookups are skipped.
    missingId: {
      id = R.id.tv_go_answer;
      TextView tvGoAnswer = ViewBindings.findChildViewById(view, id);
      if (tvGoAnswer == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_informant;
      TextView tvTotalInformant = ViewBindings.findChildViewById(view, id);
      if (tvTotalInformant == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout, otherwise ClassCastException.
      return new ViewQuestionWritingDetailTitleBinding((LinearLayout) view, tvGoAnswer, tvTitle,
          tvTotalInformant);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewQuestionWritingDetailTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent, nothing attached, and the root's XML
    // layout attributes have no parent to resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuestionWritingDetailTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but not attaching lets the root take parent's layout params;
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.view_question_writing_detail_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
