/*
 * Wraps one inflated footer layout whose root is a LinearLayout and exposes its comment_txt and
 * time_txt TextViews and its edit_btn Button as final fields. Both inflate overloads end in bind,
 * which finds every child by id once and fails fast if any is absent, so any instance has all
 * three fields set. The one-argument inflate gives a standalone view, while the three-argument one
 * lets a parent supply layout params and can attach the result.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutEvaluationReportDetailFooterBinding implements ViewBinding {
  /**
   * Typed as LinearLayout because bind casts the inflated root to it, so the layout's top element
   * must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView commentTxt;

  @NonNull
  public final Button editBtn;

  @NonNull
  public final TextView timeTxt;

  /**
   * Private, so instances come only from bind, after each child view has been found non-null.
   */
  private LayoutEvaluationReportDetailFooterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView commentTxt, @NonNull Button editBtn, @NonNull TextView timeTxt) {
    this.rootView = rootView;
    this.commentTxt = commentTxt;
    this.editBtn = editBtn;
    this.timeTxt = timeTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvaluationReportDetailFooterBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Uses a null parent and no attach, so the root gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEvaluationReportDetailFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attaching, so the parent only supplies layout params
    // and the inflater returns the layout root rather than the parent; addView below then attaches
    // it. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_evaluation_report_detail_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvaluationReportDetailFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.comment_txt;
      // Lookups run in field order: if comment_txt is found but edit_btn is not, id still holds
      // R.id.edit_btn at the break, so the exception names edit_btn and time_txt is never
      // searched.
      TextView commentTxt = ViewBindings.findChildViewById(rootView, id);
      if (commentTxt == null) {
        break missingId;
      }

      id = R.id.edit_btn;
      Button editBtn = ViewBindings.findChildViewById(rootView, id);
      if (editBtn == null) {
        break missingId;
      }

      id = R.id.time_txt;
      TextView timeTxt = ViewBindings.findChildViewById(rootView, id);
      if (timeTxt == null) {
        break missingId;
      }

      // A root of any other type than LinearLayout throws ClassCastException here, after all three
      // lookups have succeeded.
      return new LayoutEvaluationReportDetailFooterBinding((LinearLayout) rootView, commentTxt,
          editBtn, timeTxt);
    }
    // Reached only through a break; getResourceName turns the int id into its full resource name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
