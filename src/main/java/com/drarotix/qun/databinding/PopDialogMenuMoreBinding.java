/*
 * Binds the pop_dialog_menu_more layout, a LinearLayout root with three LinearLayout rows and one
 * TextView, to typed fields. The inflate methods create the views and pass the root to bind. Bind
 * looks the four children up in order and returns an instance only if all are present; otherwise
 * it throws, naming the first absent id.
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

public final class PopDialogMenuMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCorrectQuestion;

  @NonNull
  public final LinearLayout llDoQuestion;

  @NonNull
  public final LinearLayout llRewardSet;

  /**
   * Looked up separately from llDoQuestion, so both ids must be present in the layout.
   */
  @NonNull
  public final TextView tvDoQuestion;

  private PopDialogMenuMoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCorrectQuestion, @NonNull LinearLayout llDoQuestion,
      @NonNull LinearLayout llRewardSet, @NonNull TextView tvDoQuestion) {
    this.rootView = rootView;
    this.llCorrectQuestion = llCorrectQuestion;
    this.llDoQuestion = llDoQuestion;
    this.llRewardSet = llRewardSet;
    this.tvDoQuestion = tvDoQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopDialogMenuMoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopDialogMenuMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and attaching is left to the check below.
    // attachToParent true therefore needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_dialog_menu_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopDialogMenuMoreBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Example: if ll_do_question is absent, the break at that step leaves id equal to it. The
    // thrown message names ll_do_question, and ll_reward_set and tv_do_question are never checked.
    missingId: {
      id = R.id.ll_correct_question;
      LinearLayout llCorrectQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llCorrectQuestion == null) {
        break missingId;
      }

      id = R.id.ll_do_question;
      LinearLayout llDoQuestion = ViewBindings.findChildViewById(rootView, id);
      if (llDoQuestion == null) {
        break missingId;
      }

      id = R.id.ll_reward_set;
      LinearLayout llRewardSet = ViewBindings.findChildViewById(rootView, id);
      if (llRewardSet == null) {
        break missingId;
      }

      id = R.id.tv_do_question;
      TextView tvDoQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvDoQuestion == null) {
        break missingId;
      }

      return new PopDialogMenuMoreBinding((LinearLayout) rootView, llCorrectQuestion, llDoQuestion,
          llRewardSet, tvDoQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
