/*
 * Holds the views of the dialog_edit_judge_course_time_item layout: a FrameLayout root with a name
 * label and a plain View top spacer. inflate creates the hierarchy and hands it to bind. bind
 * resolves the two children by ID in order and either returns a binding holding all of them or
 * throws, so a returned object never has a missing field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class DialogEditJudgeCourseTimeItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvName;

  /**
   * Typed as plain View, so any widget type under v_top_space binds without a narrowing cast.
   */
  @NonNull
  public final View vTopSpace;

  private DialogEditJudgeCourseTimeItemBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvName, @NonNull View vTopSpace) {
    this.rootView = rootView;
    this.tvName = tvName;
    this.vTopSpace = vTopSpace;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditJudgeCourseTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditJudgeCourseTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below rather than by the inflater, so bind always runs on the
    // inflated root itself and not on the parent, which LayoutInflater returns when asked to
    // attach.
    View root = inflater.inflate(R.layout.dialog_edit_judge_course_time_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditJudgeCourseTimeItemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.v_top_space;
      View vTopSpace = ViewBindings.findChildViewById(rootView, id);
      if (vTopSpace == null) {
        break missingId;
      }

      return new DialogEditJudgeCourseTimeItemBinding((FrameLayout) rootView, tvName, vTopSpace);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
