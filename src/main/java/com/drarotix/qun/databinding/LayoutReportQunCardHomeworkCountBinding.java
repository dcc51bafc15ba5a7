/*
 * Binds the class-report homework-count card. The layout is inflated into a caller's parent, and
 * bind then finds a HomeworkCountTable from the report.qun package plus three TextViews inside
 * that parent. bind tries table_view, tv_content_null, tv_more and tv_name in that order. It
 * either returns a binding with all four set or throws, naming the first id with no matching
 * child.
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
import com.drarotix.qun.activity.evaluation.report.qun.HomeworkCountTable;

public final class LayoutReportQunCardHomeworkCountBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Typed to the report.qun HomeworkCountTable; the student card binding uses a different class
   * with the same simple name.
   */
  @NonNull
  public final HomeworkCountTable table;

  @NonNull
  public final TextView contentNullText;

  @NonNull
  public final TextView moreText;

  @NonNull
  public final TextView nameText;

  private LayoutReportQunCardHomeworkCountBinding(@NonNull View rootView,
      @NonNull HomeworkCountTable table, @NonNull TextView contentNullText,
      @NonNull TextView moreText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.table = table;
    this.contentNullText = contentNullText;
    this.moreText = moreText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutReportQunCardHomeworkCountBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // inflate with a root and no attach flag adds the views to parent. Its return value is
    // discarded and parent is bound instead.
    inflater.inflate(R.layout.layout_report_qun_card_homework_count, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutReportQunCardHomeworkCountBinding bind(@NonNull View rootView) {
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

      return new LayoutReportQunCardHomeworkCountBinding(rootView, table, contentNullText, moreText,
          nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
