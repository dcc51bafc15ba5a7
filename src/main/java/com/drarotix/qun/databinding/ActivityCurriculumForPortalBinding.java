/*
 * Binds R.layout.activity_curriculum_for_portal into typed fields. inflate creates the tree and
 * passes its root to bind, which resolves nine required children by id and only then calls the
 * private constructor. getRoot returns the FrameLayout root for use as content.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

/**
 * Instances exist only through bind, and every field is final and non-null after construction.
 */
public final class ActivityCurriculumForPortalBinding implements ViewBinding {
  /**
   * The view that bind received, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final XnwEditText etCourseAddress;

  @NonNull
  public final XnwEditText etCourseNotes;

  @NonNull
  public final XnwEditText etPortalTeacher;

  @NonNull
  public final LinearLayout llCourseTeacher;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView tvCourseEndTime;

  @NonNull
  public final TextView tvCourseName;

  @NonNull
  public final TextView tvCourseStartTime;

  /**
   * Held as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View vMasker;

  private ActivityCurriculumForPortalBinding(@NonNull FrameLayout rootView,
      @NonNull XnwEditText etCourseAddress, @NonNull XnwEditText etCourseNotes,
      @NonNull XnwEditText etPortalTeacher, @NonNull LinearLayout llCourseTeacher,
      @NonNull ImageView rightImage, @NonNull TextView tvCourseEndTime,
      @NonNull TextView tvCourseName, @NonNull TextView tvCourseStartTime, @NonNull View vMasker) {
    this.rootView = rootView;
    this.etCourseAddress = etCourseAddress;
    this.etCourseNotes = etCourseNotes;
    this.etPortalTeacher = etPortalTeacher;
    this.llCourseTeacher = llCourseTeacher;
    this.rightImage = rightImage;
    this.tvCourseEndTime = tvCourseEndTime;
    this.tvCourseName = tvCourseName;
    this.tvCourseStartTime = tvCourseStartTime;
    this.vMasker = vMasker;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching, so the caller must place the returned root in a
   * hierarchy.
   */
  @NonNull
  public static ActivityCurriculumForPortalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it after inflating.
   */
  @NonNull
  public static ActivityCurriculumForPortalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent serves only for layout params here, and attachToRoot false keeps the return value
    // the layout root.
    View root = inflater.inflate(R.layout.activity_curriculum_for_portal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the ids below rootView in a fixed order and stops at the first absent one. rootView
   * must be a FrameLayout for the cast when constructing.
   */
  @NonNull
  public static ActivityCurriculumForPortalBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.et_course_address;
      XnwEditText etCourseAddress = ViewBindings.findChildViewById(rootView, id);
      if (etCourseAddress == null) {
        break missingId;
      }

      id = R.id.et_course_notes;
      XnwEditText etCourseNotes = ViewBindings.findChildViewById(rootView, id);
      if (etCourseNotes == null) {
        break missingId;
      }

      id = R.id.et_portal_teacher;
      XnwEditText etPortalTeacher = ViewBindings.findChildViewById(rootView, id);
      if (etPortalTeacher == null) {
        break missingId;
      }

      id = R.id.ll_course_teacher;
      LinearLayout llCourseTeacher = ViewBindings.findChildViewById(rootView, id);
      if (llCourseTeacher == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.tv_course_end_time;
      TextView tvCourseEndTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseEndTime == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView tvCourseName = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseName == null) {
        break missingId;
      }

      id = R.id.tv_course_start_time;
      TextView tvCourseStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCourseStartTime == null) {
        break missingId;
      }

      // The resource id is named vMasker in the same spelling as the field, unlike the snake_case
      // ids above it.
      id = R.id.vMasker;
      View vMasker = ViewBindings.findChildViewById(rootView, id);
      if (vMasker == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned views.
      return new ActivityCurriculumForPortalBinding((FrameLayout) rootView, etCourseAddress,
          etCourseNotes, etPortalTeacher, llCourseTeacher, rightImage, tvCourseEndTime, tvCourseName,
          tvCourseStartTime, vMasker);
    }
    // getResourceName turns the last id tried, the missing one, into its full name for the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
