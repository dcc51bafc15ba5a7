/*
 * Binds the layout_questionnaire_create_footer tree: a LinearLayout root with three ImageViews, a
 * LinearLayout, a RelativeLayout, a FontSizeTextView and a TextView, each reached through a final
 * field. The two inflate overloads differ only in whether a parent is supplied, and both end in
 * bind, which does every id lookup. bind checks the seven ids in order inside a labeled block, so
 * an instance is returned only when all exist, and the first missing id is named in the exception.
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
import com.drarotix.qun.view.FontSizeTextView;

public final class LayoutQuestionnaireCreateFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final ImageView ivSetVersionEndTime;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final LinearLayout llActivitiesEndTimeL;

  @NonNull
  public final RelativeLayout rlActivitiesEndTime;

  @NonNull
  public final FontSizeTextView tvActivitiesEndTimeR;

  @NonNull
  public final TextView tvAddQuestion;

  private LayoutQuestionnaireCreateFooterBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivAdd, @NonNull ImageView ivSetVersionEndTime,
      @NonNull ImageView ivSwitch, @NonNull LinearLayout llActivitiesEndTimeL,
      @NonNull RelativeLayout rlActivitiesEndTime,
      @NonNull FontSizeTextView tvActivitiesEndTimeR, @NonNull TextView tvAddQuestion) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivSetVersionEndTime = ivSetVersionEndTime;
    this.ivSwitch = ivSwitch;
    this.llActivitiesEndTimeL = llActivitiesEndTimeL;
    this.rlActivitiesEndTime = rlActivitiesEndTime;
    this.tvActivitiesEndTimeR = tvActivitiesEndTimeR;
    this.tvAddQuestion = tvAddQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQuestionnaireCreateFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQuestionnaireCreateFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as the one-argument overload passes, the root gets no layout parameters
    // from its XML until it is added to a container.
    View root = inflater.inflate(R.layout.layout_questionnaire_create_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQuestionnaireCreateFooterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Assigning id before each lookup keeps it pointing at the view being searched, which is
      // what the message after the block reports.
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_set_version_end_time;
      ImageView ivSetVersionEndTime = ViewBindings.findChildViewById(rootView, id);
      if (ivSetVersionEndTime == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.ll_activities_end_time_l;
      LinearLayout llActivitiesEndTimeL = ViewBindings.findChildViewById(rootView, id);
      if (llActivitiesEndTimeL == null) {
        break missingId;
      }

      // Example: if the three ImageViews and ll_activities_end_time_l are found but
      // rl_activities_end_time is absent, id is R.id.rl_activities_end_time when the block exits,
      // and the last two lookups are skipped.
      id = R.id.rl_activities_end_time;
      RelativeLayout rlActivitiesEndTime = ViewBindings.findChildViewById(rootView, id);
      if (rlActivitiesEndTime == null) {
        break missingId;
      }

      id = R.id.tv_activities_end_time_r;
      // FontSizeTextView is the declared type for this id; a view with this id of another class
      // throws ClassCastException on this assignment instead of reaching the missing-id path.
      FontSizeTextView tvActivitiesEndTimeR = ViewBindings.findChildViewById(rootView, id);
      if (tvActivitiesEndTimeR == null) {
        break missingId;
      }

      id = R.id.tv_add_question;
      TextView tvAddQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvAddQuestion == null) {
        break missingId;
      }

      // Three arguments are ImageViews, so their order must match the constructor's parameters
      // exactly; swapping them would compile and bind the wrong views.
      return new LayoutQuestionnaireCreateFooterBinding((LinearLayout) rootView, ivAdd,
          ivSetVersionEndTime, ivSwitch, llActivitiesEndTimeL, rlActivitiesEndTime,
          tvActivitiesEndTimeR, tvAddQuestion);
    }
    // The resource name is looked up only on failure, from the root's Resources, so a successful
    // bind does no string work.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
