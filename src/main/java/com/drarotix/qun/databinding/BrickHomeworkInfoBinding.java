/*
 * Wraps the brick_homework_info layout, a RelativeLayout root with three TextViews exposed as
 * tvCommitPrompt, tvCommitTime and tvCourse. bind resolves tv_commit_prompt, tv_commit_time and
 * tv_course in order, and stops at the first one that is absent by throwing a NullPointerException
 * with that id's resource name. inflate produces the tree and then calls bind.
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

public final class BrickHomeworkInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvCommitPrompt;

  @NonNull
  public final TextView tvCommitTime;

  @NonNull
  public final TextView tvCourse;

  private BrickHomeworkInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvCommitPrompt, @NonNull TextView tvCommitTime, @NonNull TextView tvCourse) {
    this.rootView = rootView;
    this.tvCommitPrompt = tvCommitPrompt;
    this.tvCommitTime = tvCommitTime;
    this.tvCourse = tvCourse;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BrickHomeworkInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached, and any layout parameters are left to
    // the container it is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BrickHomeworkInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout parameters. Attaching is done on the next lines,
    // which need a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.brick_homework_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BrickHomeworkInfoBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.tv_commit_prompt;
      // If the view under tv_commit_prompt is not a TextView, this assignment throws
      // ClassCastException instead of the missing-view error.
      TextView tvCommitPrompt = ViewBindings.findChildViewById(rootView, id);
      if (tvCommitPrompt == null) {
        break missingId;
      }

      id = R.id.tv_commit_time;
      TextView tvCommitTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCommitTime == null) {
        break missingId;
      }

      id = R.id.tv_course;
      TextView tvCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvCourse == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. All three TextViews were found before this point.
      return new BrickHomeworkInfoBinding((RelativeLayout) rootView, tvCommitPrompt, tvCommitTime,
          tvCourse);
    }
    // Reached only through a break, and it names the id whose lookup failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
