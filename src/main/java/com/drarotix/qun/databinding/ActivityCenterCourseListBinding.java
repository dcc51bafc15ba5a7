/*
 * Binds the views of the activity_center_course_list layout, whose root must be a RelativeLayout,
 * to four typed public fields. inflate, with or without a parent, inflates the layout and calls
 * bind. bind finds each child by id in turn and builds the instance through the private
 * constructor, or throws a NullPointerException naming the first id it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityCenterCourseListBinding implements ViewBinding {
  /**
   * The RelativeLayout given to bind, returned unchanged by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final RelativeLayout topLayout;

  private ActivityCenterCourseListBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyTxt, @NonNull XRecyclerView recyclerView, @NonNull TextView titleTxt,
      @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.recyclerView = recyclerView;
    this.titleTxt = titleTxt;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCenterCourseListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is built without container layout params and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCenterCourseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the value returned is the layout root; if attaching is wanted it
    // happens below, and parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_center_course_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCenterCourseListBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // Example: with empty_txt and recycler_view present but title_txt absent, the block breaks
    // with id equal to R.id.title_txt and top_layout is never searched.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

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

      // The cast runs only once every child has been found; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ActivityCenterCourseListBinding((RelativeLayout) rootView, emptyTxt, recyclerView,
          titleTxt, topLayout);
    }
    // Turns the int id left by the break into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
