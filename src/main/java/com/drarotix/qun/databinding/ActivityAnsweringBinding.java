/*
 * Binds the views of the activity_answering layout to typed fields, so callers reach them without
 * repeated lookups. Both inflate overloads end in bind, which resolves five required children
 * under a RelativeLayout root. It then either returns a binding holding all five or throws, naming
 * the first absent id. The fields are final and set once in the private constructor, so a binding
 * keeps pointing at the hierarchy it was built from.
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
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class ActivityAnsweringBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FontSizeTextView btnAnswerNext;

  @NonNull
  public final LinearLayout layoutBody;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final TextView tvStop;

  /**
   * Private so that the only instances are the ones bind creates, after it has checked every
   * argument for null.
   */
  private ActivityAnsweringBinding(@NonNull RelativeLayout rootView,
      @NonNull FontSizeTextView btnAnswerNext, @NonNull LinearLayout layoutBody,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvPage, @NonNull TextView tvStop) {
    this.rootView = rootView;
    this.btnAnswerNext = btnAnswerNext;
    this.layoutBody = layoutBody;
    this.rlTitle = rlTitle;
    this.tvPage = tvPage;
    this.tvStop = tvStop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAnsweringBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAnsweringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching: parent only supplies layout params
    // here, and the addView below does the attach. Passing attachToParent true with a null parent
    // fails with NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_answering, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAnsweringBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves its id for the error below.
    int id;
    missingId: {
      id = R.id.btn_answer_next;
      FontSizeTextView btnAnswerNext = ViewBindings.findChildViewById(rootView, id);
      if (btnAnswerNext == null) {
        break missingId;
      }

      id = R.id.layout_body;
      LinearLayout layoutBody = ViewBindings.findChildViewById(rootView, id);
      if (layoutBody == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.tv_stop;
      TextView tvStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStop == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here instead of the missing-view error.
      return new ActivityAnsweringBinding((RelativeLayout) rootView, btnAnswerNext, layoutBody,
          rlTitle, tvPage, tvStop);
    }
    // Example: if btn_answer_next, layout_body and rl_title are found but tv_page is absent, id
    // still holds R.id.tv_page. The message then ends with its full resource name of the form
    // package:id/tv_page, and tv_stop is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
