/*
 * Binds the layout_questionnaire_choice_footer tree, a LinearLayout root with two XnwEditText
 * fields, two ImageViews, a LinearLayout, a RelativeLayout and a TextView, each found by id.
 * Either inflate overload builds the tree and passes it to bind, which checks the seven ids in a
 * fixed order and stops at the first absent one. An instance therefore exists only when all seven
 * views were found, and its fields are final, so they stay bound to that one tree.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class LayoutQuestionnaireChoiceFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText etMax;

  @NonNull
  public final XnwEditText etMin;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final LinearLayout llMultiLimit;

  @NonNull
  public final RelativeLayout rlAdd;

  @NonNull
  public final TextView tvAddQuestion;

  private LayoutQuestionnaireChoiceFooterBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText etMax, @NonNull XnwEditText etMin, @NonNull ImageView ivAdd,
      @NonNull ImageView ivSwitch, @NonNull LinearLayout llMultiLimit,
      @NonNull RelativeLayout rlAdd, @NonNull TextView tvAddQuestion) {
    this.rootView = rootView;
    this.etMax = etMax;
    this.etMin = etMin;
    this.ivAdd = ivAdd;
    this.ivSwitch = ivSwitch;
    this.llMultiLimit = llMultiLimit;
    this.rlAdd = rlAdd;
    this.tvAddQuestion = tvAddQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionnaireChoiceFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionnaireChoiceFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_questionnaire_choice_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionnaireChoiceFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Each lookup assigns id before searching, so at any break id names the lookup that failed.
      id = R.id.et_max;
      XnwEditText etMax = ViewBindings.findChildViewById(rootView, id);
      if (etMax == null) {
        break missingId;
      }

      // Example: if et_max exists but et_min does not, the block exits here with id equal to
      // R.id.et_min, and iv_add and the later ids are never searched.
      id = R.id.et_min;
      XnwEditText etMin = ViewBindings.findChildViewById(rootView, id);
      if (etMin == null) {
        break missingId;
      }

      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      // A view with this id but another type throws ClassCastException at this assignment rather
      // than counting as missing.
      id = R.id.ll_multi_limit;
      LinearLayout llMultiLimit = ViewBindings.findChildViewById(rootView, id);
      if (llMultiLimit == null) {
        break missingId;
      }

      id = R.id.rl_add;
      RelativeLayout rlAdd = ViewBindings.findChildViewById(rootView, id);
      if (rlAdd == null) {
        break missingId;
      }

      id = R.id.tv_add_question;
      TextView tvAddQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvAddQuestion == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order, since several arguments share
      // a type and a swap would still compile.
      return new LayoutQuestionnaireChoiceFooterBinding((LinearLayout) rootView, etMax, etMin,
          ivAdd, ivSwitch, llMultiLimit, rlAdd, tvAddQuestion);
    }
    // getResourceName turns the int id into its full package:type/entry name for the message; the
    // exception is a NullPointerException even though no null was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
