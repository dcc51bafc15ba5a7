package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivitySelectEvaluationMethodBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView atvCourse;

  @NonNull
  public final CheckBox cbCount;

  @NonNull
  public final CheckBox cbQuality;

  @NonNull
  public final Group groupCount;

  @NonNull
  public final Group groupQuality;

  @NonNull
  public final View vCountLine;

  @NonNull
  public final Button btnOk;

  private ActivitySelectEvaluationMethodBinding(@NonNull ConstraintLayout rootView, @NonNull TextView atvCourse, @NonNull CheckBox cbCount, @NonNull CheckBox cbQuality, @NonNull Group groupCount, @NonNull Group groupQuality, @NonNull View vCountLine, @NonNull Button btnOk) {
    this.rootView = rootView;
    this.atvCourse = atvCourse;
    this.cbCount = cbCount;
    this.cbQuality = cbQuality;
    this.groupCount = groupCount;
    this.groupQuality = groupQuality;
    this.vCountLine = vCountLine;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectEvaluationMethodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectEvaluationMethodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_evaluation_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectEvaluationMethodBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.atv_course;
      TextView atvCourse = ViewBindings.findChildViewById(rootView, id);
      if (atvCourse == null) {
        break missingId;
      }

      id = R.id.cb_count;
      CheckBox cbCount = ViewBindings.findChildViewById(rootView, id);
      if (cbCount == null) {
        break missingId;
      }

      id = R.id.cb_quality;
      CheckBox cbQuality = ViewBindings.findChildViewById(rootView, id);
      if (cbQuality == null) {
        break missingId;
      }

      id = R.id.group_count;
      Group groupCount = ViewBindings.findChildViewById(rootView, id);
      if (groupCount == null) {
        break missingId;
      }

      id = R.id.group_quality;
      Group groupQuality = ViewBindings.findChildViewById(rootView, id);
      if (groupQuality == null) {
        break missingId;
      }

      id = R.id.v_count_line;
      View vCountLine = ViewBindings.findChildViewById(rootView, id);
      if (vCountLine == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      return new ActivitySelectEvaluationMethodBinding((ConstraintLayout) rootView, atvCourse, cbCount, cbQuality, groupCount, groupQuality, vCountLine, btnOk);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
