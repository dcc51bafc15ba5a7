/*
 * Binds the student-report homework-count card, whose views are inflated into a supplied parent
 * and then looked up there. It exposes a HomeworkCountTable from the report.student package and
 * five TextViews: content-null, count, more, name and score. bind resolves the six ids in a fixed
 * order. It produces either a complete binding or a NullPointerException naming the first missing
 * view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.evaluation.report.student.HomeworkCountTable;

public final class LayoutReportStudentCardHomeworkCountBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * The report.student HomeworkCountTable, a different class from the one the class-report card
   * binds under the same name.
   */
  @NonNull
  public final HomeworkCountTable table;

  @NonNull
  public final TextView contentNullText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView scoreText;

  private LayoutReportStudentCardHomeworkCountBinding(@NonNull View rootView,
      @NonNull HomeworkCountTable table, @NonNull TextView contentNullText,
      @NonNull TextView countText, @NonNull TextView moreText, @NonNull TextView nameText,
      @NonNull TextView scoreText) {
    this.rootView = rootView;
    this.table = table;
    this.contentNullText = contentNullText;
    this.countText = countText;
    this.moreText = moreText;
    this.nameText = nameText;
    this.scoreText = scoreText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReportStudentCardHomeworkCountBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected up front because the views are attached to it and then found
    // through bind(parent).
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching during inflation means the inflated root is not kept, and getRoot() will return
    // parent.
    inflater.inflate(R.layout.layout_report_student_card_homework_count, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutReportStudentCardHomeworkCountBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.table_view;
      HomeworkCountTable table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      id = R.id.tv_content_null;
      TextView contentNullText = ViewBindings.findChildViewById(rootView, id);
      if (contentNullText == null) {
        break missingId;
      }

      // tv_count and tv_score are the two ids this card has beyond the class-report version,
      // checked third and last.
      id = R.id.tv_count;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView moreText = ViewBindings.findChildViewById(rootView, id);
      if (moreText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_score;
      TextView scoreText = ViewBindings.findChildViewById(rootView, id);
      if (scoreText == null) {
        break missingId;
      }

      // There is no cast on rootView, so unlike the detached-inflate bindings this one accepts a
      // root of any View type.
      return new LayoutReportStudentCardHomeworkCountBinding(rootView, table, contentNullText,
          countText, moreText, nameText, scoreText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
