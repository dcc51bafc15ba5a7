/*
 * Binds the layout_questionnaire_choice_header tree: a LinearLayout root holding an XnwEditText
 * title field, a LinearLayout, a RelativeLayout and four TextViews. bind, reached from both
 * inflate overloads or called on an already inflated view, looks up the seven ids one after
 * another inside a labeled block and returns an instance only when all are present. The first
 * absent id ends the block and is reported by name in a NullPointerException.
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class LayoutQuestionnaireChoiceHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText etTitle;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final RelativeLayout rlTotalLeft;

  @NonNull
  public final TextView tvQuestionnaireExpand;

  @NonNull
  public final TextView tvSortOrEdit;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalLeft;

  private LayoutQuestionnaireChoiceHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText etTitle, @NonNull LinearLayout llTotal,
      @NonNull RelativeLayout rlTotalLeft, @NonNull TextView tvQuestionnaireExpand,
      @NonNull TextView tvSortOrEdit, @NonNull TextView tvTotal, @NonNull TextView tvTotalLeft) {
    this.rootView = rootView;
    this.etTitle = etTitle;
    this.llTotal = llTotal;
    this.rlTotalLeft = rlTotalLeft;
    this.tvQuestionnaireExpand = tvQuestionnaireExpand;
    this.tvSortOrEdit = tvSortOrEdit;
    this.tvTotal = tvTotal;
    this.tvTotalLeft = tvTotalLeft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionnaireChoiceHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionnaireChoiceHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for layout parameters during inflation; the view is
    // added to it afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_questionnaire_choice_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionnaireChoiceHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookups run in the listed order, so the reported id is the earliest missing one, not
      // necessarily the only one.
      id = R.id.et_title;
      XnwEditText etTitle = ViewBindings.findChildViewById(rootView, id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ll_total;
      LinearLayout llTotal = ViewBindings.findChildViewById(rootView, id);
      if (llTotal == null) {
        break missingId;
      }

      id = R.id.rl_total_left;
      RelativeLayout rlTotalLeft = ViewBindings.findChildViewById(rootView, id);
      if (rlTotalLeft == null) {
        break missingId;
      }

      id = R.id.tv_questionnaire_expand;
      TextView tvQuestionnaireExpand = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionnaireExpand == null) {
        break missingId;
      }

      id = R.id.tv_sort_or_edit;
      TextView tvSortOrEdit = ViewBindings.findChildViewById(rootView, id);
      if (tvSortOrEdit == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TextView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // Example: with every view present except tv_total_left, the six earlier lookups succeed,
      // this one returns null, and the message names tv_total_left.
      id = R.id.tv_total_left;
      TextView tvTotalLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLeft == null) {
        break missingId;
      }

      // All seven values are non-null here; the root is cast to LinearLayout, which throws
      // ClassCastException for any other root type.
      return new LayoutQuestionnaireChoiceHeaderBinding((LinearLayout) rootView, etTitle, llTotal,
          rlTotalLeft, tvQuestionnaireExpand, tvSortOrEdit, tvTotal, tvTotalLeft);
    }
    // Lookup failures leave through this path only; a successful bind returns from inside the
    // block and never reaches it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
