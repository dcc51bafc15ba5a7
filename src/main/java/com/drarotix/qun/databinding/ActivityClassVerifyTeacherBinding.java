/*
 * Gives typed access to the views of the activity_class_verify_teacher layout under a
 * RelativeLayout root: two XnwEditText inputs, an image, two LinearLayouts, two RelativeLayouts
 * and three TextViews. The inflate overloads create the tree and hand its root to bind. bind
 * checks the ten ids in a fixed order and either returns a binding with every field set or throws
 * naming the first missing id. Callers read the views through the public final fields and the root
 * through getRoot.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityClassVerifyTeacherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Bound from cet_teacher_name; teacherSubjectEdit below comes from cet_teacher_subject.
   */
  @NonNull
  public final XnwEditText teacherNameEdit;

  @NonNull
  public final XnwEditText teacherSubjectEdit;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout subjectNameLayout;

  @NonNull
  public final LinearLayout teacherNameLayout;

  /**
   * Bound from rl_teacher_name and distinct from teacherNameLayout (ll_teacher_name). The two ids
   * differ only in prefix, so keep them apart when editing the layout.
   */
  @NonNull
  public final RelativeLayout teacherRow;

  /**
   * Bound from rl_title, while titleText comes from tv_title.
   */
  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final TextView rightText;

  @NonNull
  public final TextView titleText;

  /**
   * Same-typed parameters come in groups (two XnwEditText, two LinearLayout, two RelativeLayout,
   * three TextView), so a swap in bind compiles but binds the wrong view. Keep the arguments
   * aligned with this signature.
   */
  private ActivityClassVerifyTeacherBinding(@NonNull RelativeLayout rootView,
      @NonNull XnwEditText teacherNameEdit, @NonNull XnwEditText teacherSubjectEdit,
      @NonNull ImageView imageView, @NonNull LinearLayout subjectNameLayout,
      @NonNull LinearLayout teacherNameLayout, @NonNull RelativeLayout teacherRow,
      @NonNull RelativeLayout titleLayout, @NonNull TextView leftText, @NonNull TextView rightText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.teacherNameEdit = teacherNameEdit;
    this.teacherSubjectEdit = teacherSubjectEdit;
    this.imageView = imageView;
    this.subjectNameLayout = subjectNameLayout;
    this.teacherNameLayout = teacherNameLayout;
    this.teacherRow = teacherRow;
    this.titleLayout = titleLayout;
    this.leftText = leftText;
    this.rightText = rightText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClassVerifyTeacherBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent, so the root gets no layout params from a container and is returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClassVerifyTeacherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent feeds layout params only; the root is attached by addView, and only when
    // attachToParent is true, in which case parent must be non-null.
    View root = inflater.inflate(R.layout.activity_class_verify_teacher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClassVerifyTeacherBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception names the first missing view.
    int id;
    // The first null breaks out, so later ids are never looked up. For example, with image_view
    // absent, none of the ll_, rl_ or tv_ ids is checked and the message names image_view.
    missingId: {
      id = R.id.cet_teacher_name;
      XnwEditText teacherNameEdit = ViewBindings.findChildViewById(rootView, id);
      if (teacherNameEdit == null) {
        break missingId;
      }

      id = R.id.cet_teacher_subject;
      XnwEditText teacherSubjectEdit = ViewBindings.findChildViewById(rootView, id);
      if (teacherSubjectEdit == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_subject_name;
      LinearLayout subjectNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (subjectNameLayout == null) {
        break missingId;
      }

      id = R.id.ll_teacher_name;
      LinearLayout teacherNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (teacherNameLayout == null) {
        break missingId;
      }

      id = R.id.rl_teacher_name;
      RelativeLayout teacherRow = ViewBindings.findChildViewById(rootView, id);
      if (teacherRow == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after all ten lookups succeed.
      return new ActivityClassVerifyTeacherBinding((RelativeLayout) rootView, teacherNameEdit,
          teacherSubjectEdit, imageView, subjectNameLayout, teacherNameLayout, teacherRow,
          titleLayout, leftText, rightText, titleText);
    }
    // The failing id is turned into its resource name so the exception text identifies the layout
    // entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
