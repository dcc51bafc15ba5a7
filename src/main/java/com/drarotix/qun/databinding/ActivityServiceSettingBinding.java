/*
 * Binds the activity_service_setting layout, whose root is cast to LinearLayout, to typed public
 * fields. inflate builds the tree, and bind looks up six children by ID in a fixed order and
 * passes them to the private constructor. The first ID whose lookup returns null ends the search
 * with a NullPointerException naming it. Four of the rows share the app's SettingView type, while
 * viewGeneral is a MySetItemView.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.messageservice.setting.wedget.SettingView;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivityServiceSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SettingView viewAttendance;

  @NonNull
  public final SettingView viewExam;

  /**
   * Declared as MySetItemView, unlike its SettingView neighbours, so the element at
   * R.id.view_general must be that class or bind throws ClassCastException.
   */
  @NonNull
  public final MySetItemView viewGeneral;

  @NonNull
  public final SettingView viewNotify;

  @NonNull
  public final SettingView viewWork;

  /**
   * Four parameters share the SettingView type, so a swapped argument would still compile; bind
   * passes them in declaration order.
   */
  private ActivityServiceSettingBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTitle, @NonNull SettingView viewAttendance,
      @NonNull SettingView viewExam, @NonNull MySetItemView viewGeneral,
      @NonNull SettingView viewNotify, @NonNull SettingView viewWork) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.viewAttendance = viewAttendance;
    this.viewExam = viewExam;
    this.viewGeneral = viewGeneral;
    this.viewNotify = viewNotify;
    this.viewWork = viewWork;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that this root is returned and bound; attachToParent true then
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_service_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceSettingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id tracks the lookup in progress so the error path can report exactly which view was
      // absent.
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.view_attendance;
      SettingView viewAttendance = ViewBindings.findChildViewById(rootView, id);
      if (viewAttendance == null) {
        break missingId;
      }

      id = R.id.view_exam;
      SettingView viewExam = ViewBindings.findChildViewById(rootView, id);
      if (viewExam == null) {
        break missingId;
      }

      id = R.id.view_general;
      MySetItemView viewGeneral = ViewBindings.findChildViewById(rootView, id);
      if (viewGeneral == null) {
        break missingId;
      }

      id = R.id.view_notify;
      SettingView viewNotify = ViewBindings.findChildViewById(rootView, id);
      if (viewNotify == null) {
        break missingId;
      }

      id = R.id.view_work;
      SettingView viewWork = ViewBindings.findChildViewById(rootView, id);
      if (viewWork == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after every lookup has succeeded.
      return new ActivityServiceSettingBinding((LinearLayout) rootView, rlTitle, viewAttendance,
          viewExam, viewGeneral, viewNotify, viewWork);
    }
    // id still holds the last ID tried; for example, a layout missing view_exam yields a message
    // naming view_exam, and view_general onward are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
