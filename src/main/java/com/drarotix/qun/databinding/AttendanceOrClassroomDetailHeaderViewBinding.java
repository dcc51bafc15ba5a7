/*
 * Gives typed access to the FrameLayout root of attendance_or_classroom_detail_header_view and its
 * three children: a RelativeLayout container and two TextViews. inflate creates the tree and
 * passes its root to bind. bind resolves the children in order, then either builds the holder or
 * throws with the name of the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class AttendanceOrClassroomDetailHeaderViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RelativeLayout headerContainer;

  @NonNull
  public final TextView courseText;

  @NonNull
  public final TextView headerTipText;

  private AttendanceOrClassroomDetailHeaderViewBinding(@NonNull FrameLayout rootView,
      @NonNull RelativeLayout headerContainer, @NonNull TextView courseText,
      @NonNull TextView headerTipText) {
    this.rootView = rootView;
    this.headerContainer = headerContainer;
    this.courseText = courseText;
    this.headerTipText = headerTipText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceOrClassroomDetailHeaderViewBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned detached and without parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceOrClassroomDetailHeaderViewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. The root is added afterwards, so a non-null
    // parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.attendance_or_classroom_detail_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceOrClassroomDetailHeaderViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported after the block.
    int id;
    missingId: {
      // The container is resolved first. If it and one of the text views are both missing, only
      // rl_header_container appears in the error.
      id = R.id.rl_header_container;
      RelativeLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
      if (headerContainer == null) {
        break missingId;
      }

      id = R.id.tv_course;
      TextView courseText = ViewBindings.findChildViewById(rootView, id);
      if (courseText == null) {
        break missingId;
      }

      id = R.id.tv_header_tip;
      TextView headerTipText = ViewBindings.findChildViewById(rootView, id);
      if (headerTipText == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout. The child lookups never check the
      // root's own type, so a wrong root type fails only here.
      return new AttendanceOrClassroomDetailHeaderViewBinding((FrameLayout) rootView,
          headerContainer, courseText, headerTipText);
    }
    // id still names the lookup that broke out of the block, so the message identifies exactly one
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
