/*
 * Binds the ListView and the title TextView of the activity_course_select02 layout to final fields
 * on a LinearLayout root. bind looks up list_view first and title_txt second, and the first id it
 * cannot find is the one named in the thrown exception. An instance is returned only when both
 * views are found.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityCourseSelect02Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView titleTxt;

  private ActivityCourseSelect02Binding(@NonNull LinearLayout rootView,
      @NonNull ListView listView, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.listView = listView;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseSelect02Binding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment, so the root is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseSelect02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_course_select02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind searches under the root itself, so whether the root was attached to a parent first does
    // not change which views are found.
    return bind(root);
  }

  @NonNull
  public static ActivityCourseSelect02Binding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      return new ActivityCourseSelect02Binding((LinearLayout) rootView, listView, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If both ids are absent, only list_view is reported, because the lookups stop at the first
    // gap.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
