/*
 * Binds the students_item layout: a LinearLayout root with an ImageView, an AsyncImageView, a
 * RelativeLayout and three TextViews. inflate inflates R.layout.students_item and calls bind. bind
 * looks up the six children by id in field order and builds the binding, or throws a
 * NullPointerException naming the first id that came back null. The root is not looked up; it is
 * cast to LinearLayout only when the binding is built.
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

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class StudentsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRight;

  /**
   * Typed as the app's AsyncImageView, so callers use its methods directly. The assignment in bind
   * throws ClassCastException if iv_student_icon is a plain ImageView.
   */
  @NonNull
  public final AsyncImageView ivStudentIcon;

  @NonNull
  public final RelativeLayout rlQunmsgBg;

  @NonNull
  public final TextView tvFirstName;

  @NonNull
  public final TextView tvStudentName;

  @NonNull
  public final TextView tvWorkTime;

  private StudentsItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRight,
      @NonNull AsyncImageView ivStudentIcon, @NonNull RelativeLayout rlQunmsgBg,
      @NonNull TextView tvFirstName, @NonNull TextView tvStudentName, @NonNull TextView tvWorkTime) {
    this.rootView = rootView;
    this.ivRight = ivRight;
    this.ivStudentIcon = ivStudentIcon;
    this.rlQunmsgBg = rlQunmsgBg;
    this.tvFirstName = tvFirstName;
    this.tvStudentName = tvStudentName;
    this.tvWorkTime = tvWorkTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StudentsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StudentsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given false and the root is added by hand, so with attachToParent true the
    // parent must not be null.
    View root = inflater.inflate(R.layout.students_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StudentsItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      // Example: if iv_right is present but iv_student_icon is not, id is left at
      // R.id.iv_student_icon when the break fires, and the message names that id.
      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.iv_student_icon;
      AsyncImageView ivStudentIcon = rootView.findViewById(id);
      if (ivStudentIcon == null) {
        break missingId;
      }

      id = R.id.rl_qunmsg_bg;
      RelativeLayout rlQunmsgBg = rootView.findViewById(id);
      if (rlQunmsgBg == null) {
        break missingId;
      }

      id = R.id.tv_first_name;
      TextView tvFirstName = rootView.findViewById(id);
      if (tvFirstName == null) {
        break missingId;
      }

      id = R.id.tv_student_name;
      TextView tvStudentName = rootView.findViewById(id);
      if (tvStudentName == null) {
        break missingId;
      }

      id = R.id.tv_work_time;
      TextView tvWorkTime = rootView.findViewById(id);
      if (tvWorkTime == null) {
        break missingId;
      }

      // With no null among the six lookups, this is the only return. The cast fails with
      // ClassCastException if the layout root is not a LinearLayout.
      return new StudentsItemBinding((LinearLayout) rootView, ivRight, ivStudentIcon, rlQunmsgBg,
          tvFirstName, tvStudentName, tvWorkTime);
    }
    // getResourceName yields the package:type/entry form, so the message ends with something like
    // id/tv_work_time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
