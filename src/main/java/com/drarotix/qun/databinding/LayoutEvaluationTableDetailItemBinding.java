/*
 * Wraps one inflated row layout whose root is a LinearLayout holding the TextViews with ids
 * name_txt, number_txt and score_txt. Both inflate overloads lead to bind, which finds each child
 * once and throws naming the first missing id, so an instance always carries three non-null views.
 * Callers reach the views through the final fields and the whole row through getRoot.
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

public final class LayoutEvaluationTableDetailItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final TextView numberTxt;

  @NonNull
  public final TextView scoreTxt;

  /**
   * Private, so every instance has passed the lookups in bind.
   */
  private LayoutEvaluationTableDetailItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nameTxt, @NonNull TextView numberTxt, @NonNull TextView scoreTxt) {
    this.rootView = rootView;
    this.nameTxt = nameTxt;
    this.numberTxt = numberTxt;
    this.scoreTxt = scoreTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEvaluationTableDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root is neither given parent layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEvaluationTableDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the row's own root; addView below attaches it only
    // when asked and then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_evaluation_table_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutEvaluationTableDetailItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.name_txt;
      // Searches run name_txt, number_txt, score_txt: if only number_txt is missing, id is
      // R.id.number_txt at the break and score_txt is not searched.
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.number_txt;
      TextView numberTxt = ViewBindings.findChildViewById(rootView, id);
      if (numberTxt == null) {
        break missingId;
      }

      id = R.id.score_txt;
      TextView scoreTxt = ViewBindings.findChildViewById(rootView, id);
      if (scoreTxt == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails here with ClassCastException, after all lookups
      // passed.
      return new LayoutEvaluationTableDetailItemBinding((LinearLayout) rootView, nameTxt, numberTxt,
          scoreTxt);
    }
    // Only reached by a break; the resource name of the failed id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
