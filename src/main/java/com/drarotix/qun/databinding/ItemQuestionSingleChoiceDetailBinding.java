/*
 * Inflates or wraps the item_question_single_choice_detail layout, a LinearLayout root with
 * TextViews tv_option and tv_percent. The inflate overloads delegate to bind, which finds both
 * children in a fixed order and either builds the binding or throws for the first one absent, so
 * no instance has a null field.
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

public final class ItemQuestionSingleChoiceDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvOption;

  @NonNull
  public final TextView tvPercent;

  private ItemQuestionSingleChoiceDetailBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvOption, @NonNull TextView tvPercent) {
    this.rootView = rootView;
    this.tvOption = tvOption;
    this.tvPercent = tvPercent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionSingleChoiceDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionSingleChoiceDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only provides layout params. The explicit addView
    // attaches on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_question_single_choice_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionSingleChoiceDetailBinding bind(@NonNull View rootView) {
    // Reports the first required child view that is missing.
    int id;
    // Each missing view assigns its id and breaks to the shared throw after the block, while
    // success returns inside it. The throw therefore always has an assigned id. If tv_option and
    // tv_percent are both absent, tv_option is reported since it is checked first.
    missingId: {
      TextView tvOption = ViewBindings.findChildViewById(rootView, R.id.tv_option);
      if (tvOption == null) {
        id = R.id.tv_option;
        break missingId;
      }

      TextView tvPercent = ViewBindings.findChildViewById(rootView, R.id.tv_percent);
      if (tvPercent == null) {
        id = R.id.tv_percent;
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ItemQuestionSingleChoiceDetailBinding((LinearLayout) rootView, tvOption,
          tvPercent);
    }
    throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
  }
}
