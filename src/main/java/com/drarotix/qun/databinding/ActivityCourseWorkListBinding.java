/*
 * Binds the ListView and the title TextView of the activity_course_work_list layout to final
 * fields, with a LinearLayout root. The inflate overloads inflate the tree and pass it to bind.
 * bind resolves list_view, then title_txt, and either returns a complete instance or throws naming
 * the first id not found.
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

public final class ActivityCourseWorkListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TextView titleTxt;

  /**
   * Private, so the checks in bind are the only path to an instance, and neither view field can be
   * null.
   */
  private ActivityCourseWorkListBinding(@NonNull LinearLayout rootView, @NonNull ListView listView,
      @NonNull TextView titleTxt) {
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
  public static ActivityCourseWorkListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseWorkListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from returning the parent. Attachment follows by hand and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_course_work_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseWorkListBinding bind(@NonNull View rootView) {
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

      return new ActivityCourseWorkListBinding((LinearLayout) rootView, listView, titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Produces a message such as Missing required view with ID: com.drarotix.qun:id/title_txt,
    // thrown as a NullPointerException like the other bindings here.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
