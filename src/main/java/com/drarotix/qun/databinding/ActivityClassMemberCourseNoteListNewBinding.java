/*
 * Wraps the activity_class_member_course_note_list_new layout in an object holding its
 * LinearLayout root and six typed views: three FrameLayouts, a LinearLayout, a RelativeLayout and
 * a TextView. inflate creates the view tree and passes the root to bind. bind resolves each id in
 * turn and returns a complete binding or throws a NullPointerException naming the first id absent
 * from the tree.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityClassMemberCourseNoteListNewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from frame_fragment; field and id names differ here, so match them through bind.
   */
  @NonNull
  public final FrameLayout fragmentFrame;

  @NonNull
  public final FrameLayout rightFrame;

  /**
   * Bound from rl_group_search_fake.
   */
  @NonNull
  public final RelativeLayout fakeSearchLayout;

  @NonNull
  public final LinearLayout searchIconLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final FrameLayout titleFrame;

  /**
   * Three FrameLayout parameters sit side by side (rightFrame, titleFrame, fragmentFrame), and
   * fields are assigned in a different order than declared. Argument order in bind is the only
   * thing tying each frame to its id, and a swap still compiles.
   */
  private ActivityClassMemberCourseNoteListNewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout rightFrame, @NonNull FrameLayout titleFrame,
      @NonNull FrameLayout fragmentFrame, @NonNull LinearLayout searchIconLayout,
      @NonNull RelativeLayout fakeSearchLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.fragmentFrame = fragmentFrame;
    this.rightFrame = rightFrame;
    this.fakeSearchLayout = fakeSearchLayout;
    this.searchIconLayout = searchIconLayout;
    this.titleText = titleText;
    this.titleFrame = titleFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassMemberCourseNoteListNewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassMemberCourseNoteListNewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params; attaching happens in the addView
    // below, which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_class_member_course_note_list_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassMemberCourseNoteListNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception names the first missing view.
    int id;
    // All six lookups share one exit: a null from any of them skips the constructor call and falls
    // through to the exception, with id still set to that lookup.
    missingId: {
      id = R.id.fl_right;
      FrameLayout rightFrame = ViewBindings.findChildViewById(rootView, id);
      if (rightFrame == null) {
        break missingId;
      }

      id = R.id.fl_title;
      FrameLayout titleFrame = ViewBindings.findChildViewById(rootView, id);
      if (titleFrame == null) {
        break missingId;
      }

      id = R.id.frame_fragment;
      FrameLayout fragmentFrame = ViewBindings.findChildViewById(rootView, id);
      if (fragmentFrame == null) {
        break missingId;
      }

      id = R.id.ll_search_icon;
      LinearLayout searchIconLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchIconLayout == null) {
        break missingId;
      }

      id = R.id.rl_group_search_fake;
      RelativeLayout fakeSearchLayout = ViewBindings.findChildViewById(rootView, id);
      if (fakeSearchLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast needs a LinearLayout root and runs only once every child lookup has passed.
      return new ActivityClassMemberCourseNoteListNewBinding((LinearLayout) rootView, rightFrame,
          titleFrame, fragmentFrame, searchIconLayout, fakeSearchLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
