/*
 * Binds seven views of the activity_course_work_details layout to final fields: five TextViews, a
 * Button and a RelativeLayout under a RelativeLayout root. The two inflate overloads build the
 * view tree and call bind. bind checks the ids in declaration order and stops at the first one it
 * cannot find, so a layout missing several views reports only the earliest. A returned instance
 * therefore has every field set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityCourseWorkDetailsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView attentionTxt;

  @NonNull
  public final TextView deadlineTxt;

  @NonNull
  public final TextView descTxt;

  @NonNull
  public final TextView formatTxt;

  @NonNull
  public final Button submitBtn;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final RelativeLayout topLayout;

  private ActivityCourseWorkDetailsBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView attentionTxt, @NonNull TextView deadlineTxt, @NonNull TextView descTxt,
      @NonNull TextView formatTxt, @NonNull Button submitBtn, @NonNull TextView titleTxt,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.attentionTxt = attentionTxt;
    this.deadlineTxt = deadlineTxt;
    this.descTxt = descTxt;
    this.formatTxt = formatTxt;
    this.submitBtn = submitBtn;
    this.titleTxt = titleTxt;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseWorkDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseWorkDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the layout root, not the parent, comes back and can be bound. A
    // non-null parent is required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_course_work_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseWorkDetailsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.attention_txt;
      TextView attentionTxt = ViewBindings.findChildViewById(rootView, id);
      if (attentionTxt == null) {
        break missingId;
      }

      id = R.id.deadline_txt;
      TextView deadlineTxt = ViewBindings.findChildViewById(rootView, id);
      if (deadlineTxt == null) {
        break missingId;
      }

      id = R.id.desc_txt;
      TextView descTxt = ViewBindings.findChildViewById(rootView, id);
      if (descTxt == null) {
        break missingId;
      }

      id = R.id.format_txt;
      TextView formatTxt = ViewBindings.findChildViewById(rootView, id);
      if (formatTxt == null) {
        break missingId;
      }

      id = R.id.submit_btn;
      Button submitBtn = ViewBindings.findChildViewById(rootView, id);
      if (submitBtn == null) {
        break missingId;
      }

      // title_txt is checked after submit_btn, so a missing button hides whether the title exists.
      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // All seven lookups passed. The cast throws ClassCastException if the layout root is not a
      // RelativeLayout.
      return new ActivityCourseWorkDetailsBinding((RelativeLayout) rootView, attentionTxt,
          deadlineTxt, descTxt, formatTxt, submitBtn, titleTxt, topLayout);
    }
    // id still holds the last id tried, which is the missing one; for example, it is top_layout if
    // only the final lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
