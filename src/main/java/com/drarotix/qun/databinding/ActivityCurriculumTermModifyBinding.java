/*
 * Binds the curriculum term modify layout, whose root is a LinearLayout, to typed fields for a
 * ListView, a title bar, two TextViews and a plain View under R.id.vMasker. Both inflate overloads
 * load R.layout.activity_curriculum_term_modify and delegate to bind. bind checks the five IDs in
 * order and constructs the binding only when all of them resolve. An absent ID stops binding with
 * a NullPointerException that names it, so every public field is non-null once an instance exists.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityCurriculumTermModifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeLayout titleBar;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleText;

  /**
   * Bound as a plain View, so callers need a cast to reach methods of any subclass.
   */
  @NonNull
  public final View maskerView;

  private ActivityCurriculumTermModifyBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listView, @NonNull RelativeLayout titleBar, @NonNull TextView rightText,
      @NonNull TextView titleText, @NonNull View maskerView) {
    this.rootView = rootView;
    this.listView = listView;
    this.titleBar = titleBar;
    this.rightText = rightText;
    this.titleText = titleText;
    this.maskerView = maskerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCurriculumTermModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCurriculumTermModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given here only supplies layout params; the root is added to it just below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_curriculum_term_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCurriculumTermModifyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. If both R.id.rl_title and R.id.tv_title were missing, the break
    // at rl_title fires first, so only rl_title is reported.
    missingId: {
      id = R.id.lv;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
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

      id = R.id.vMasker;
      View maskerView = ViewBindings.findChildViewById(rootView, id);
      if (maskerView == null) {
        break missingId;
      }

      // The cast to LinearLayout is the only check on the root's type, and it runs after all five
      // children are found.
      return new ActivityCurriculumTermModifyBinding((LinearLayout) rootView, listView, titleBar,
          rightText, titleText, maskerView);
    }
    // Turns the stored integer ID back into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
