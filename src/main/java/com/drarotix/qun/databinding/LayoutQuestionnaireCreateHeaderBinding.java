/*
 * Binds the layout_questionnaire_create_header tree: a LinearLayout root with an XnwEditText, a
 * LinearLayout, a RelativeLayout, a LabelSelectView and four TextViews. The fields match those of
 * the choice header binding plus slView, and bind follows the same path: eight lookups in fixed
 * order, an instance only when all succeed, and a NullPointerException naming the first id that
 * was not found.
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
import com.drarotix.qun.widget.LabelSelectView;

public final class LayoutQuestionnaireCreateHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText etTitle;

  @NonNull
  public final LinearLayout llTotal;

  @NonNull
  public final RelativeLayout rlTotalLeft;

  @NonNull
  public final LabelSelectView slView;

  @NonNull
  public final TextView tvQuestionnaireExpand;

  @NonNull
  public final TextView tvSortOrEdit;

  @NonNull
  public final TextView tvTotal;

  @NonNull
  public final TextView tvTotalLeft;

  private LayoutQuestionnaireCreateHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText etTitle, @NonNull LinearLayout llTotal,
      @NonNull RelativeLayout rlTotalLeft, @NonNull LabelSelectView slView,
      @NonNull TextView tvQuestionnaireExpand, @NonNull TextView tvSortOrEdit,
      @NonNull TextView tvTotal, @NonNull TextView tvTotalLeft) {
    this.rootView = rootView;
    this.etTitle = etTitle;
    this.llTotal = llTotal;
    this.rlTotalLeft = rlTotalLeft;
    this.slView = slView;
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
  public static LayoutQuestionnaireCreateHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionnaireCreateHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done with addView after inflation, so a true attachToParent with a null parent
    // fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.layout_questionnaire_create_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionnaireCreateHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each step assigns id, searches the root's descendants and breaks out on null, so the
      // labeled block ends with id set to the failing lookup.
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

      // slView is the only id here written in camel case, so a failure message for it ends in
      // slView rather than an underscored name.
      id = R.id.slView;
      LabelSelectView slView = ViewBindings.findChildViewById(rootView, id);
      if (slView == null) {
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

      // Example: if only tv_total_left is missing, seven lookups succeed, this one returns null,
      // and the message ends with tv_total_left.
      id = R.id.tv_total_left;
      TextView tvTotalLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLeft == null) {
        break missingId;
      }

      // Four arguments are TextViews, so their order must follow the constructor's parameter list;
      // a swap would compile but wire the wrong views.
      return new LayoutQuestionnaireCreateHeaderBinding((LinearLayout) rootView, etTitle, llTotal,
          rlTotalLeft, slView, tvQuestionnaireExpand, tvSortOrEdit, tvTotal, tvTotalLeft);
    }
    // Only failed lookups reach this line; the thrown NullPointerException carries the full
    // resource name of the first missing id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
