/*
 * Binds the activity_questionnaire_answer layout, rooted at a LinearLayout, to four typed
 * children: a project XnwEditText, an ImageView and two TextViews. Either inflate overload creates
 * the tree and then calls bind, which looks up each id in turn and throws a NullPointerException
 * naming the first one it cannot find. Callers that hold a binding can therefore use every field
 * without null checks.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityQuestionnaireAnswerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText titleEdit;

  @NonNull
  public final ImageView switchImage;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleText;

  private ActivityQuestionnaireAnswerBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText titleEdit, @NonNull ImageView switchImage,
      @NonNull TextView rightText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.titleEdit = titleEdit;
    this.switchImage = switchImage;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireAnswerBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument overload with no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireAnswerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout's own root rather than the
    // parent; addView below performs any attach, and the binding still receives that root.
    View root = inflater.inflate(R.layout.activity_questionnaire_answer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireAnswerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // The order of these checks fixes which name the exception reports: with both et_title and
      // tv_title absent, the message names et_title.
      id = R.id.et_title;
      XnwEditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView switchImage = ViewBindings.findChildViewById(rootView, id);
      if (switchImage == null) {
        break missingId;
      }

      id = R.id.right_txt;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, or a ClassCastException is
      // thrown instead of a binding.
      return new ActivityQuestionnaireAnswerBinding((LinearLayout) rootView, titleEdit,
          switchImage, rightText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
