/*
 * Binds the attendance_records_item layout: a LinearLayout root holding twelve child blocks, each
 * exposed as a nested AttendanceRecordsItemChildBinding instead of as raw views. bind finds each
 * block by its own rl_childNN id and binds it at once with the nested class. Lookups inside a
 * block are therefore limited to that block, so the repeated inner ids do not collide.
 * Construction succeeds only when all twelve blocks exist and each contains every view the nested
 * binding requires; otherwise an exception names the missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class AttendanceRecordsItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each childNN field is a complete nested holder whose root is the block view itself. Callers
   * reach inner views through it, for example child01.nameText.
   */
  @NonNull
  public final AttendanceRecordsItemChildBinding child01;

  @NonNull
  public final AttendanceRecordsItemChildBinding child02;

  @NonNull
  public final AttendanceRecordsItemChildBinding child03;

  @NonNull
  public final AttendanceRecordsItemChildBinding child04;

  @NonNull
  public final AttendanceRecordsItemChildBinding child05;

  @NonNull
  public final AttendanceRecordsItemChildBinding child06;

  @NonNull
  public final AttendanceRecordsItemChildBinding child07;

  @NonNull
  public final AttendanceRecordsItemChildBinding child08;

  @NonNull
  public final AttendanceRecordsItemChildBinding child09;

  @NonNull
  public final AttendanceRecordsItemChildBinding child10;

  @NonNull
  public final AttendanceRecordsItemChildBinding child11;

  @NonNull
  public final AttendanceRecordsItemChildBinding child12;

  private AttendanceRecordsItemBinding(@NonNull LinearLayout rootView,
      @NonNull AttendanceRecordsItemChildBinding child01,
      @NonNull AttendanceRecordsItemChildBinding child02,
      @NonNull AttendanceRecordsItemChildBinding child03,
      @NonNull AttendanceRecordsItemChildBinding child04,
      @NonNull AttendanceRecordsItemChildBinding child05,
      @NonNull AttendanceRecordsItemChildBinding child06,
      @NonNull AttendanceRecordsItemChildBinding child07,
      @NonNull AttendanceRecordsItemChildBinding child08,
      @NonNull AttendanceRecordsItemChildBinding child09,
      @NonNull AttendanceRecordsItemChildBinding child10,
      @NonNull AttendanceRecordsItemChildBinding child11,
      @NonNull AttendanceRecordsItemChildBinding child12) {
    this.rootView = rootView;
    this.child01 = child01;
    this.child02 = child02;
    this.child03 = child03;
    this.child04 = child04;
    this.child05 = child05;
    this.child06 = child06;
    this.child07 = child07;
    this.child08 = child08;
    this.child09 = child09;
    this.child10 = child10;
    this.child11 = child11;
    this.child12 = child12;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AttendanceRecordsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached form: no parent supplies layout params and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceRecordsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false yields parent-derived layout params but still returns the item's
    // own root. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.attendance_records_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceRecordsItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view; its id is reported after the block.
    int id;
    missingId: {
      // Blocks are resolved and bound one at a time, from child01 to child12. An error in an
      // earlier block therefore surfaces before later blocks are looked up at all.
      id = R.id.rl_child01;
      View child01 = ViewBindings.findChildViewById(rootView, id);
      if (child01 == null) {
        break missingId;
      }
      // Binding right after the lookup means a missing inner view, such as aiv_icon, throws from
      // the nested bind with its own message. The error path of this block covers only missing
      // rl_childNN ids. The nested bind also casts the block to FrameLayout, so each block must be
      // one.
      AttendanceRecordsItemChildBinding binding_child01 = AttendanceRecordsItemChildBinding.bind(child01);

      id = R.id.rl_child02;
      View child02 = ViewBindings.findChildViewById(rootView, id);
      if (child02 == null) {
        break missingId;
      }
      AttendanceRecordsItemChildBinding binding_child02 = AttendanceRecordsItemChildBinding.bind(child02);

      id = R.id.rl_child03;
      View child03 = ViewBindings.findChildViewById(rootView, id);
      if (child03 == null) {
        break missingId;
      }
      AttendanceRecordsItemChildBinding binding_child03 = AttendanceRecordsItemChildBinding.bind(child03);

      id = R.id.rl_child04;
      View child04 = ViewBindings.findChildViewById(rootView, id);
      if (child04 == null) {
        break missingId;
      }
      AttendanceRecordsItemChildBinding binding_child04 = AttendanceRecordsItemChildBinding.bind(child04);

      id = R.id.rl_child05;
      View child05 = ViewBindings.findChildViewById(rootView, id);
      if (child05 == null) {
        break missingId;
      }
      AttendanceRecordsItemChildBinding binding_child05 = AttendanceRecordsItemChildBinding.bind(child05);

      id = R.id.rl_child06;
      View child06 = ViewBindings.findChildViewById(rootView, id);
      if (child06 == null) {
        break missingId;
      }
      AttendanceRecordsItemChildBinding binding_child06 = AttendanceRecordsItemChildBinding.bind(child06);

      id = R.id.rl_child07;
      View child07 = ViewBindings.findChildViewById(rootView, id);
      if (child07 == null) {
        break missingId;
      }
      AttendanceRecordsItemChildBinding binding_child07 = AttendanceRecordsItemChildBinding.bind(child07);

      id = R.id.rl_child08;
      View child08 = ViewBindings.findChildViewById(rootView, id);
      if (child08 == null) {
        break missingId;
      }
      AttendanceRecordsItemChildBinding binding_child08 = AttendanceRecordsItemChildBinding.bind(child08);

      id = R.id.rl_child09;
      View child09 = ViewBindings.findChildViewById(rootView, id);
      if (child09 == null) {
        break missingId;
      }
      AttendanceRecordsItemChildBinding binding_child09 = AttendanceRecordsItemChildBinding.bind(child09);

      id = R.id.rl_child10;
      View child10 = ViewBindings.findChildViewById(rootView, id);
      if (child10 == null) {
        break missingId;
      }
      // Example: if the layout defined only ten blocks, child01 to child10 bind normally and the
      // lookup for rl_child11 returns null. The error then names rl_child11, and rl_child12 is
      // never checked.
      AttendanceRecordsItemChildBinding binding_child10 = AttendanceRecordsItemChildBinding.bind(child10);

      id = R.id.rl_child11;
      View child11 = ViewBindings.findChildViewById(rootView, id);
      if (child11 == null) {
        break missingId;
      }
      AttendanceRecordsItemChildBinding binding_child11 = AttendanceRecordsItemChildBinding.bind(child11);

      id = R.id.rl_child12;
      View child12 = ViewBindings.findChildViewById(rootView, id);
      if (child12 == null) {
        break missingId;
      }
      AttendanceRecordsItemChildBinding binding_child12 = AttendanceRecordsItemChildBinding.bind(child12);

      // Receives the nested holders rather than the raw block views, so every field is already
      // fully resolved. The root must be a LinearLayout for the cast to succeed.
      return new AttendanceRecordsItemBinding((LinearLayout) rootView, binding_child01,
          binding_child02, binding_child03, binding_child04, binding_child05, binding_child06,
          binding_child07, binding_child08, binding_child09, binding_child10, binding_child11,
          binding_child12);
    }
    // Reached only for a missing rl_childNN id, because any failure inside a nested bind throws
    // before control gets back here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
