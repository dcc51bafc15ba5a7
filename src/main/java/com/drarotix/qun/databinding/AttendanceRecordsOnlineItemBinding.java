/*
 * Wraps the attendance_records_online_item layout, a LinearLayout root holding twelve child views,
 * and wraps each child in its own AttendanceRecordsItemOnlineChildBinding. Callers either inflate,
 * which creates the view tree and passes it to bind, or call bind on a tree they already have.
 * bind resolves the children in order, child01 through child12, and builds the object only once
 * all of them are found, so every public field is set when construction ends. The first child that
 * is absent ends the lookup with a NullPointerException naming its resource.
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

/**
 * Instances come only from bind, because the constructor is private. Each holds the root and the
 * twelve child bindings as final fields.
 */
public final class AttendanceRecordsOnlineItemBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, which returns it typed as LinearLayout rather than
   * as plain View.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * child01 to child12 match, one for one, the rl_child01 to rl_child12 ids that bind looks up.
   * Each wraps the view found under that id, not the root.
   */
  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child01;

  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child02;

  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child03;

  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child04;

  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child05;

  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child06;

  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child07;

  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child08;

  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child09;

  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child10;

  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child11;

  @NonNull
  public final AttendanceRecordsItemOnlineChildBinding child12;

  /**
   * Only stores its arguments and checks nothing, so bind is the place that ensures none of them
   * is null.
   */
  private AttendanceRecordsOnlineItemBinding(@NonNull LinearLayout rootView,
      @NonNull AttendanceRecordsItemOnlineChildBinding child01,
      @NonNull AttendanceRecordsItemOnlineChildBinding child02,
      @NonNull AttendanceRecordsItemOnlineChildBinding child03,
      @NonNull AttendanceRecordsItemOnlineChildBinding child04,
      @NonNull AttendanceRecordsItemOnlineChildBinding child05,
      @NonNull AttendanceRecordsItemOnlineChildBinding child06,
      @NonNull AttendanceRecordsItemOnlineChildBinding child07,
      @NonNull AttendanceRecordsItemOnlineChildBinding child08,
      @NonNull AttendanceRecordsItemOnlineChildBinding child09,
      @NonNull AttendanceRecordsItemOnlineChildBinding child10,
      @NonNull AttendanceRecordsItemOnlineChildBinding child11,
      @NonNull AttendanceRecordsItemOnlineChildBinding child12) {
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

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a container
   * itself.
   */
  @NonNull
  public static AttendanceRecordsOnlineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AttendanceRecordsOnlineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot set to false so the inflater can build layout
    // parameters for that parent while leaving the view unattached. The attaching is done by the
    // next lines instead.
    View root = inflater.inflate(R.layout.attendance_records_online_item, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws a
    // NullPointerException. When it is false, a null parent is accepted.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AttendanceRecordsOnlineItemBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; a missing one breaks out to the error below.
    int id;
    // id always holds the resource id of the lookup in progress, so a break names exactly the
    // missing view. For example, if rl_child01 through rl_child04 are found and rl_child05 is not,
    // id is R.id.rl_child05 when the message is built.
    missingId: {
      id = R.id.rl_child01;
      View child01;
      // findChildViewById searches the views beneath rootView, not rootView itself, and returns
      // null when the id is absent.
      child01 = ViewBindings.findChildViewById(rootView, id);
      if (child01 == null) {
        break missingId;
      }
      // The found view goes to the child binding's own bind before the next id is looked up. Any
      // exception it throws propagates out of this method unchanged.
      AttendanceRecordsItemOnlineChildBinding binding_child01 = AttendanceRecordsItemOnlineChildBinding.bind(child01);

      id = R.id.rl_child02;
      View child02;
      child02 = ViewBindings.findChildViewById(rootView, id);
      if (child02 == null) {
        break missingId;
      }
      AttendanceRecordsItemOnlineChildBinding binding_child02 = AttendanceRecordsItemOnlineChildBinding.bind(child02);

      id = R.id.rl_child03;
      View child03;
      child03 = ViewBindings.findChildViewById(rootView, id);
      if (child03 == null) {
        break missingId;
      }
      AttendanceRecordsItemOnlineChildBinding binding_child03 = AttendanceRecordsItemOnlineChildBinding.bind(child03);

      id = R.id.rl_child04;
      View child04;
      child04 = ViewBindings.findChildViewById(rootView, id);
      if (child04 == null) {
        break missingId;
      }
      AttendanceRecordsItemOnlineChildBinding binding_child04 = AttendanceRecordsItemOnlineChildBinding.bind(child04);

      id = R.id.rl_child05;
      View child05;
      child05 = ViewBindings.findChildViewById(rootView, id);
      if (child05 == null) {
        break missingId;
      }
      AttendanceRecordsItemOnlineChildBinding binding_child05 = AttendanceRecordsItemOnlineChildBinding.bind(child05);

      id = R.id.rl_child06;
      View child06;
      child06 = ViewBindings.findChildViewById(rootView, id);
      if (child06 == null) {
        break missingId;
      }
      AttendanceRecordsItemOnlineChildBinding binding_child06 = AttendanceRecordsItemOnlineChildBinding.bind(child06);

      id = R.id.rl_child07;
      View child07;
      child07 = ViewBindings.findChildViewById(rootView, id);
      if (child07 == null) {
        break missingId;
      }
      AttendanceRecordsItemOnlineChildBinding binding_child07 = AttendanceRecordsItemOnlineChildBinding.bind(child07);

      id = R.id.rl_child08;
      View child08;
      child08 = ViewBindings.findChildViewById(rootView, id);
      if (child08 == null) {
        break missingId;
      }
      AttendanceRecordsItemOnlineChildBinding binding_child08 = AttendanceRecordsItemOnlineChildBinding.bind(child08);

      id = R.id.rl_child09;
      View child09;
      child09 = ViewBindings.findChildViewById(rootView, id);
      if (child09 == null) {
        break missingId;
      }
      AttendanceRecordsItemOnlineChildBinding binding_child09 = AttendanceRecordsItemOnlineChildBinding.bind(child09);

      id = R.id.rl_child10;
      View child10;
      child10 = ViewBindings.findChildViewById(rootView, id);
      if (child10 == null) {
        break missingId;
      }
      AttendanceRecordsItemOnlineChildBinding binding_child10 = AttendanceRecordsItemOnlineChildBinding.bind(child10);

      id = R.id.rl_child11;
      View child11;
      child11 = ViewBindings.findChildViewById(rootView, id);
      if (child11 == null) {
        break missingId;
      }
      AttendanceRecordsItemOnlineChildBinding binding_child11 = AttendanceRecordsItemOnlineChildBinding.bind(child11);

      id = R.id.rl_child12;
      View child12;
      child12 = ViewBindings.findChildViewById(rootView, id);
      if (child12 == null) {
        break missingId;
      }
      AttendanceRecordsItemOnlineChildBinding binding_child12 = AttendanceRecordsItemOnlineChildBinding.bind(child12);

      // The cast needs the layout's root to be a LinearLayout, or a ClassCastException is thrown
      // here, after all twelve lookups have succeeded.
      return new AttendanceRecordsOnlineItemBinding((LinearLayout) rootView, binding_child01,
          binding_child02, binding_child03, binding_child04, binding_child05, binding_child06,
          binding_child07, binding_child08, binding_child09, binding_child10, binding_child11,
          binding_child12);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // This is an unchecked exception, so callers of bind and inflate are not forced to handle a
    // layout that lacks a required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
