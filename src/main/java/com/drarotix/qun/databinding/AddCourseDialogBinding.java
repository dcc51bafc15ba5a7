/*
 * inflate builds R.layout.add_course_dialog and passes it to bind, which finds btn_ok, then
 * et_course_name. The binding is built only if both exist; otherwise bind throws with the missing
 * ID's resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

/**
 * Binding for R.layout.add_course_dialog. The OK button and course name field are required and
 * stored.
 */
public final class AddCourseDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final XnwEditText etCourseName;

  /**
   * Assigns rootView and the two children.
   */
  private AddCourseDialogBinding(@NonNull LinearLayout rootView, @NonNull Button btnOk,
      @NonNull XnwEditText etCourseName) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etCourseName = etCourseName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddCourseDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // btn_ok is checked first, so when both views are absent the error names btn_ok, not
      // et_course_name.
      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_course_name;
      XnwEditText etCourseName = rootView.findViewById(id);
      if (etCourseName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed. For example, a layout whose top
      // element is a FrameLayout would pass both lookups and then throw ClassCastException here.
      return new AddCourseDialogBinding((LinearLayout) rootView, btnOk, etCourseName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static AddCourseDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddCourseDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // For inflate(inflater) the parent is null, so no layout params are generated and nothing is
    // attached.
    View root = inflater.inflate(R.layout.add_course_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
