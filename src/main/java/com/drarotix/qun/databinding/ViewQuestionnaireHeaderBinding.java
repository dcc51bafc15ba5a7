/*
 * Binds the view_questionnaire_header layout: a LinearLayout root holding a LabelLayout, an expand
 * ToggleButton and four text views for date, title, informant total and question total. inflate
 * builds the layout and passes the root to bind. bind checks all six children in order and builds
 * the holder only when each one is present. The fields are final and set once, so a holder stays
 * tied to the view tree it was bound to; binding another tree means calling bind or inflate again.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.LabelLayout;

public final class ViewQuestionnaireHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as the app's own LabelLayout. findChildViewById returns its result through an unchecked
   * generic cast, so a label_layout of another class fails with ClassCastException at the
   * assignment in bind.
   */
  @NonNull
  public final LabelLayout labelLayout;

  @NonNull
  public final ToggleButton toggleExpand;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalInformant;

  @NonNull
  public final TextView tvTotalQuestion;

  private ViewQuestionnaireHeaderBinding(@NonNull LinearLayout rootView, @NonNull LabelLayout labelLayout,
      @NonNull ToggleButton toggleExpand, @NonNull TextView tvDate, @NonNull TextView tvTitle,
      @NonNull TextView tvTotalInformant, @NonNull TextView tvTotalQuestion) {
    this.rootView = rootView;
    this.labelLayout = labelLayout;
    this.toggleExpand = toggleExpand;
    this.tvDate = tvDate;
    this.tvTitle = tvTitle;
    this.tvTotalInformant = tvTotalInformant;
    this.tvTotalQuestion = tvTotalQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ViewQuestionnaireHeaderBinding bind(@NonNull View view) {
    // id is reassigned before each of the six lookups, so a break carries the id that came back
    // null. The order is label_layout, toggle_expand, tv_date, tv_title, tv_total_informant,
    // tv_total_question.
    int id;
    missingId: {
      id = R.id.label_layout;
      LabelLayout labelLayout = ViewBindings.findChildViewById(view, id);
      if (labelLayout == null) {
        break missingId;
      }

      id = R.id.toggle_expand;
      ToggleButton toggleExpand = ViewBindings.findChildViewById(view, id);
      if (toggleExpand == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(view, id);
      if (tvDate == null) {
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

      id = R.id.tv_total_question;
      TextView tvTotalQuestion = ViewBindings.findChildViewById(view, id);
      if (tvTotalQuestion == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root; all six children are non-null by this point.
      return new ViewQuestionnaireHeaderBinding((LinearLayout) view, labelLayout, toggleExpand, tvDate,
          tvTitle, tvTotalInformant, tvTotalQuestion);
    }
    // Example: a layout lacking tv_date passes label_layout and toggle_expand, breaks with id
    // equal to R.id.tv_date, and throws with that id's resource name.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewQuestionnaireHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuestionnaireHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching is left to addView, which fails on a null
    // parent.
    View root = inflater.inflate(R.layout.view_questionnaire_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
