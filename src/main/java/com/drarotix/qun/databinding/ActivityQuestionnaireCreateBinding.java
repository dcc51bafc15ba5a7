/*
 * Binds the activity_questionnaire_create layout to the same three child ids and field types as
 * ActivityQuestionnaireChoiceBinding: a project DragableListView under lvp_qunItemList and
 * TextViews under right_txt and tv_title. Both inflate overloads create the tree and delegate to
 * bind, which either returns a binding with every field non-null or throws naming the first
 * missing id.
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
import com.drarotix.qun.view.DragableListView;

public final class ActivityQuestionnaireCreateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DragableListView itemList;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleText;

  private ActivityQuestionnaireCreateBinding(@NonNull LinearLayout rootView,
      @NonNull DragableListView itemList, @NonNull TextView rightText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.itemList = itemList;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireCreateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates as a standalone tree with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireCreateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the root's layout params; attaching is decided by the
    // flag below.
    View root = inflater.inflate(R.layout.activity_questionnaire_create, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireCreateBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // If lvp_qunItemList is missing the method stops here, and right_txt and tv_title are never
      // looked up.
      id = R.id.lvp_qunItemList;
      DragableListView itemList = ViewBindings.findChildViewById(rootView, id);
      if (itemList == null) {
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

      // The root must be a LinearLayout; this binding exposes it through getRoot with that type.
      return new ActivityQuestionnaireCreateBinding((LinearLayout) rootView, itemList, rightText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
