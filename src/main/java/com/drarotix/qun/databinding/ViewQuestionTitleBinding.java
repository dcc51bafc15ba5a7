/*
 * Gives typed access to the view_question_title layout: a LinearLayout root with an inner layout,
 * an option hint text and a title text. inflate creates the views and bind collects them. A holder
 * is built only when all three children exist; otherwise a NullPointerException names the missing
 * id.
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

public final class ViewQuestionTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final TextView tvOptionHint;

  @NonNull
  public final TextView tvTitle;

  private ViewQuestionTitleBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull TextView tvOptionHint, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvOptionHint = tvOptionHint;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return this.rootView;
  }

  @NonNull
  public static ViewQuestionTitleBinding bind(@NonNull View view) {
    // Lookup order is layout, tv_option_hint, tv_title. id is overwritten before each lookup, so
    // after a break it names the one that failed.
    int id;
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(view, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_option_hint;
      TextView tvOptionHint = ViewBindings.findChildViewById(view, id);
      if (tvOptionHint == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(view, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when none of the three lookups broke out; the cast needs the layout's root to
      // be a LinearLayout.
      return new ViewQuestionTitleBinding((LinearLayout) view, layout, tvOptionHint, tvTitle);
    }
    // Reached only through a break. The resource name makes the message readable instead of a raw
    // integer.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewQuestionTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewQuestionTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root takes layout params from parent without being attached; addView attaches it
    // afterwards, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.view_question_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
