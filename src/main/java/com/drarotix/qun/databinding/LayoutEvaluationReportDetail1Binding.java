/*
 * Binds a layout with a LinearLayout root to a child LinearLayout and a title TextView. inflate
 * builds the tree and hands it to bind. bind looks up layout, then title_txt, and returns a
 * binding only when both are present; otherwise it throws a NullPointerException naming the first
 * missing id.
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

public final class LayoutEvaluationReportDetail1Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is looked up by R.id.layout under the root; it is a child view and not the
   * LinearLayout returned by getRoot.
   */
  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView titleTxt;

  private LayoutEvaluationReportDetail1Binding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.layout = layout;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvaluationReportDetail1Binding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument overload with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEvaluationReportDetail1Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated detached; when attachToParent is true, the parent must be
    // non-null because it is added with addView.
    View root = inflater.inflate(R.layout.layout_evaluation_report_detail1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvaluationReportDetail1Binding bind(@NonNull View rootView) {
    int id;
    // If layout is found but title_txt is not, the block is left on the second check with id equal
    // to R.id.title_txt, which becomes the exception message.
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      return new LayoutEvaluationReportDetail1Binding((LinearLayout) rootView, layout, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
