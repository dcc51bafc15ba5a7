/*
 * Gives typed access to the activity_course_class_student layout: a LinearLayout root and eight
 * required children, two of them XnwEditText fields. inflate creates the tree and passes its root
 * to bind, which looks up each child by id in order. bind throws a NullPointerException naming the
 * first missing id, and otherwise returns a holder whose final fields are all non-null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityCourseClassStudentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnTopRight;

  @NonNull
  public final XnwEditText etId;

  @NonNull
  public final XnwEditText etName;

  /**
   * Held as a LinearLayout because the rl_sex lookup casts to that class; a view of another class
   * under this id throws ClassCastException in bind.
   */
  @NonNull
  public final LinearLayout rlSex;

  @NonNull
  public final TextView tvClass;

  @NonNull
  public final TextView tvSchool;

  @NonNull
  public final TextView tvSex;

  @NonNull
  public final TextView tvTopTitle;

  private ActivityCourseClassStudentBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnTopRight, @NonNull XnwEditText etId, @NonNull XnwEditText etName,
      @NonNull LinearLayout rlSex, @NonNull TextView tvClass, @NonNull TextView tvSchool,
      @NonNull TextView tvSex, @NonNull TextView tvTopTitle) {
    this.rootView = rootView;
    this.btnTopRight = btnTopRight;
    this.etId = etId;
    this.etName = etName;
    this.rlSex = rlSex;
    this.tvClass = tvClass;
    this.tvSchool = tvSchool;
    this.tvSex = tvSex;
    this.tvTopTitle = tvTopTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCourseClassStudentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCourseClassStudentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root for bind, with parent used only for layout params;
    // attaching happens separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_course_class_student, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCourseClassStudentBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id for the error below.
    int id;
    // Lookups follow field order, so if both et_id and et_name are missing, only et_id is named in
    // the exception.
    missingId: {
      id = R.id.btn_top_right;
      Button btnTopRight = ViewBindings.findChildViewById(rootView, id);
      if (btnTopRight == null) {
        break missingId;
      }

      id = R.id.et_id;
      XnwEditText etId = ViewBindings.findChildViewById(rootView, id);
      if (etId == null) {
        break missingId;
      }

      id = R.id.et_name;
      XnwEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.rl_sex;
      LinearLayout rlSex = ViewBindings.findChildViewById(rootView, id);
      if (rlSex == null) {
        break missingId;
      }

      id = R.id.tv_class;
      TextView tvClass = ViewBindings.findChildViewById(rootView, id);
      if (tvClass == null) {
        break missingId;
      }

      id = R.id.tv_school;
      TextView tvSchool = ViewBindings.findChildViewById(rootView, id);
      if (tvSchool == null) {
        break missingId;
      }

      id = R.id.tv_sex;
      TextView tvSex = ViewBindings.findChildViewById(rootView, id);
      if (tvSex == null) {
        break missingId;
      }

      id = R.id.tv_top_title;
      TextView tvTopTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTopTitle == null) {
        break missingId;
      }

      // Reached only once every lookup has succeeded. The cast requires the layout root to be a
      // LinearLayout.
      return new ActivityCourseClassStudentBinding((LinearLayout) rootView, btnTopRight, etId, etName,
          rlSex, tvClass, tvSchool, tvSex, tvTopTitle);
    }
    // id holds the value from the lookup that broke out, so the resource name in the message is
    // that of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
