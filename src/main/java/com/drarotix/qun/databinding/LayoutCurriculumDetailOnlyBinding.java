/*
 * Gives typed access to the curriculum detail layout: a LinearLayout root and five TextViews for
 * the title, address, course name, memo and teacher name. The inflate overloads create the tree
 * and pass it to bind, which looks up title_txt, tv_address, tv_course_name, tv_memo and
 * tv_teacher_name in that order. Any absent id stops binding with a NullPointerException naming
 * it, so callers never receive a holder with a null field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutCurriculumDetailOnlyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final TextView tvAddress;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvMemo;

  @NonNull
  public final TextView tvTeacherName;

  private LayoutCurriculumDetailOnlyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleTxt, @NonNull TextView tvAddress, @NonNull TextView tvCourseName,
      @NonNull TextView tvMemo, @NonNull TextView tvTeacherName) {
    this.rootView = rootView;
    this.titleTxt = titleTxt;
    this.tvAddress = tvAddress;
    this.tvCourseName = tvCourseName;
    this.tvMemo = tvMemo;
    this.tvTeacherName = tvTeacherName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCurriculumDetailOnlyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCurriculumDetailOnlyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching lets the parent shape the root's layout
    // parameters. addView below attaches the root only when asked, and it needs parent to be
    // non-null.
    View root = inflater.inflate(R.layout.layout_curriculum_detail_only, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCurriculumDetailOnlyBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Each successful lookup overwrites id with the next one, so on a break id names exactly the
    // view that was missing. For example, with tv_memo absent, the first three lookups pass and
    // the message reports tv_memo.
    missingId: {
      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView tvAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvAddress == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_memo;
      TextView tvMemo = ViewBindings.findChildViewById(rootView, id);
      if (tvMemo == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView tvTeacherName = ViewBindings.findChildViewById(rootView, id);
      if (tvTeacherName == null) {
        break missingId;
      }

      return new LayoutCurriculumDetailOnlyBinding((LinearLayout) rootView, titleTxt, tvAddress,
          tvCourseName, tvMemo, tvTeacherName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
