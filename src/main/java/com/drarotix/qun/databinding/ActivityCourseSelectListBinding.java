/*
 * Binds a FrameLayout and a RelativeLayout from the activity_course_select_list layout, rooted at
 * a LinearLayout, to final fields. inflate builds the view tree and defers to bind. bind looks up
 * frame_fragment, then rl_title, and builds the object only if both exist. Otherwise it throws
 * with the missing id's resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityCourseSelectListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout frameFragment;

  @NonNull
  public final RelativeLayout rlTitle;

  private ActivityCourseSelectListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameFragment, @NonNull RelativeLayout rlTitle) {
    this.rootView = rootView;
    this.frameFragment = frameFragment;
    this.rlTitle = rlTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned view is the layout root even when a parent is
    // passed. attachToParent true then adds it to parent, which must not be null.
    View root = inflater.inflate(R.layout.activity_course_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseSelectListBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.frame_fragment;
      FrameLayout frameFragment = ViewBindings.findChildViewById(rootView, id);
      if (frameFragment == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout to match the field and the return type of getRoot.
      return new ActivityCourseSelectListBinding((LinearLayout) rootView, frameFragment, rlTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
