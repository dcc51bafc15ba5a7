/*
 * Inflates or wraps the item_question_single_choice layout, a LinearLayout root containing one
 * TextView tv_option. Each inflate path goes through bind, so the tvOption field is resolved once
 * and is never null in a built binding.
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

public final class ItemQuestionSingleChoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOption;

  private ItemQuestionSingleChoiceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOption) {
    this.rootView = rootView;
    this.tvOption = tvOption;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionSingleChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_ attributes are not turned into layout params, since
    // there is no container to create them from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionSingleChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attachment happens through addView, which fails if
    // attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.item_question_single_choice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionSingleChoiceBinding bind(@NonNull View rootView) {
    // A null result, meaning no descendant with tv_option, becomes a NullPointerException carrying
    // the resource name.
    TextView tvOption = ViewBindings.findChildViewById(rootView, R.id.tv_option);
    if (tvOption == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat(rootView.getResources().getResourceName(R.id.tv_option)));
    }

    // The cast requires the root element to be a LinearLayout.
    return new ItemQuestionSingleChoiceBinding((LinearLayout) rootView, tvOption);
  }
}
