/*
 * Binds the activity_polling_type layout, whose RelativeLayout root holds a ListView lv and a
 * section found by rl_1. That section is wrapped in its own TitleGeneralBinding. Both inflate
 * overloads finish in bind, which throws naming the first absent ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityPollingTypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lv;

  /**
   * Holds a binding object rather than a view. It is built in bind from the rl_1 subtree.
   */
  @NonNull
  public final TitleGeneralBinding titleGeneral;

  private ActivityPollingTypeBinding(@NonNull RelativeLayout rootView, @NonNull ListView lv,
      @NonNull TitleGeneralBinding titleGeneral) {
    this.rootView = rootView;
    this.lv = lv;
    this.titleGeneral = titleGeneral;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPollingTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPollingTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; addView below attaches the view only
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_polling_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPollingTypeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.lv;
      ListView lv = ViewBindings.findChildViewById(rootView, id);
      if (lv == null) {
        break missingId;
      }

      id = R.id.rl_1;
      // Looked up as a plain View because it is passed straight to TitleGeneralBinding.bind rather
      // than stored. Only its absence is reported from this method.
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // Any check of the views inside rl_1 happens in TitleGeneralBinding.bind, not here.
      TitleGeneralBinding titleGeneral = TitleGeneralBinding.bind(rl1);

      // The cast requires a RelativeLayout root and throws ClassCastException otherwise.
      return new ActivityPollingTypeBinding((RelativeLayout) rootView, lv, titleGeneral);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
