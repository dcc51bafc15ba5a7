/*
 * Binds the activity_questionnaire_port layout, rooted at a RelativeLayout, to a ListView, a
 * RelativeLayout title container and three TextViews. Callers get an instance either from inflate,
 * which creates the view tree and then binds it, or from bind on a tree built elsewhere. In both
 * cases bind checks lv_list, rl_title, tv_left, tv_right and tv_title in that order and throws at
 * the first missing id. Fields are final and set once in the private constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityQuestionnairePortBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, unlike the child fields, which are public.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView list;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleText;

  private ActivityQuestionnairePortBinding(@NonNull RelativeLayout rootView, @NonNull ListView list,
      @NonNull RelativeLayout titleLayout, @NonNull TextView leftText,
      @NonNull TextView rightText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.list = list;
    this.titleLayout = titleLayout;
    this.leftText = leftText;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnairePortBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates without a container and attaches nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnairePortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root itself, which bind needs to cast
    // and search.
    View root = inflater.inflate(R.layout.activity_questionnaire_port, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnairePortBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.lv_list;
      ListView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // tv_left and tv_right are separate ids from tv_title, so all three TextViews must be
      // present in the layout.
      id = R.id.tv_left;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after every lookup succeeded; the cast requires a RelativeLayout root.
      return new ActivityQuestionnairePortBinding((RelativeLayout) rootView, list, titleLayout,
          leftText, rightText, titleText);
    }
    // Names the missing view, for example "com.drarotix.qun:id/tv_left", in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
