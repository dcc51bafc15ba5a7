/*
 * Binds the views of the activity_course_details_3tab layout to final fields: a LinearLayout root
 * holding a CoordinatorTabLayout, a FrameLayout and three TextViews. Both inflate overloads end in
 * bind. bind resolves each child by id in a fixed order and either returns an instance with every
 * field set or throws. The constructor is private, so these static methods are the only way to get
 * an instance.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.detail.CoordinatorTabLayout;

public final class ActivityCourseDetails3tabBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CoordinatorTabLayout coordinatortablayout;

  @NonNull
  public final FrameLayout frameFrag;

  @NonNull
  public final TextView tvAppointment;

  @NonNull
  public final TextView tvBuyCourse;

  @NonNull
  public final TextView tvContact;

  private ActivityCourseDetails3tabBinding(@NonNull LinearLayout rootView,
      @NonNull CoordinatorTabLayout coordinatortablayout, @NonNull FrameLayout frameFrag,
      @NonNull TextView tvAppointment, @NonNull TextView tvBuyCourse, @NonNull TextView tvContact) {
    this.rootView = rootView;
    this.coordinatortablayout = coordinatortablayout;
    this.frameFrag = frameFrag;
    this.tvAppointment = tvAppointment;
    this.tvBuyCourse = tvBuyCourse;
    this.tvContact = tvContact;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseDetails3tabBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseDetails3tabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, because with true the inflater would return the parent instead of
    // the layout root that bind needs. The parent still supplies layout params for the root.
    // Attaching is done by hand below, so a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_course_details_3tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseDetails3tabBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first view that is missing.
    int id;
    missingId: {
      id = R.id.coordinatortablayout;
      CoordinatorTabLayout coordinatortablayout = ViewBindings.findChildViewById(rootView, id);
      if (coordinatortablayout == null) {
        break missingId;
      }

      id = R.id.frame_frag;
      FrameLayout frameFrag = ViewBindings.findChildViewById(rootView, id);
      if (frameFrag == null) {
        break missingId;
      }

      id = R.id.tv_appointment;
      TextView tvAppointment = ViewBindings.findChildViewById(rootView, id);
      if (tvAppointment == null) {
        break missingId;
      }

      id = R.id.tv_buy_course;
      TextView tvBuyCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvBuyCourse == null) {
        break missingId;
      }

      id = R.id.tv_contact;
      TextView tvContact = ViewBindings.findChildViewById(rootView, id);
      if (tvContact == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityCourseDetails3tabBinding((LinearLayout) rootView, coordinatortablayout,
          frameFrag, tvAppointment, tvBuyCourse, tvContact);
    }
    // getResourceName gives the full name, for example com.drarotix.qun:id/tv_contact when only
    // the last lookup failed, so the message names the exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
