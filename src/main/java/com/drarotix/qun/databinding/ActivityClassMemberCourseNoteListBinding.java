/*
 * Binds the activity_class_member_course_note_list layout, whose root must be a LinearLayout or
 * bind fails with ClassCastException. The inflate overloads inflate without attaching, optionally
 * add the root to a parent and then call bind. bind checks five ids in order and throws on the
 * first one not found. Only the root is kept.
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

import com.drarotix.qun.R;

public final class ActivityClassMemberCourseNoteListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * frameFragment, llSearchIcon, rlGroupSearchFake, rlTitle and tvTitle are confirmed present
   * before this runs, but none is stored.
   */
  private ActivityClassMemberCourseNoteListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameFragment, @NonNull LinearLayout llSearchIcon,
      @NonNull RelativeLayout rlGroupSearchFake, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassMemberCourseNoteListBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassMemberCourseNoteListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_class_member_course_note_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassMemberCourseNoteListBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block skips the constructor and lands on the throw, with id still set to
    // the view that was missing.
    missingId: {
      id = R.id.frame_fragment;
      FrameLayout frameFragment = rootView.findViewById(id);
      if (frameFragment == null) {
        break missingId;
      }

      id = R.id.ll_search_icon;
      LinearLayout llSearchIcon = rootView.findViewById(id);
      if (llSearchIcon == null) {
        break missingId;
      }

      id = R.id.rl_group_search_fake;
      RelativeLayout rlGroupSearchFake = rootView.findViewById(id);
      if (rlGroupSearchFake == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityClassMemberCourseNoteListBinding((LinearLayout) rootView, frameFragment,
          llSearchIcon, rlGroupSearchFake, rlTitle, tvTitle);
    }
    // Turns the numeric id into its resource name, so the message names, for example, the
    // frame_fragment entry rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
