/*
 * Binds the activity_class_in_view_exam layout: the inflate overloads inflate it detached,
 * optionally add it to the parent, and pass the root to bind. bind requires five views by id, in
 * order, and throws a NullPointerException naming the first absent one. When all exist it keeps
 * only the LinearLayout root, so getRoot is the binding's single way into the hierarchy.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.widget.LastNextLayout;

public final class ActivityClassInViewExamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The five looked-up views arrive here only after bind has confirmed them; no field holds them.
   */
  private ActivityClassInViewExamBinding(@NonNull LinearLayout rootView,
      @NonNull LastNextLayout layoutLastNext, @NonNull LinearLayout llayoutMain,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvSend, @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassInViewExamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassInViewExamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so the layout root, not the parent, comes back; a true attachToParent with
    // a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_class_in_view_exam, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassInViewExamBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so the error path reports whichever view was missing
    // first, for example tv_send ahead of tv_title.
    int id;
    missingId: {
      id = R.id.layout_last_next;
      LastNextLayout layoutLastNext = rootView.findViewById(id);
      if (layoutLastNext == null) {
        break missingId;
      }

      id = R.id.llayout_main;
      LinearLayout llayoutMain = rootView.findViewById(id);
      if (llayoutMain == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_send;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityClassInViewExamBinding((LinearLayout) rootView, layoutLastNext, llayoutMain,
          rlTitle, tvSend, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
