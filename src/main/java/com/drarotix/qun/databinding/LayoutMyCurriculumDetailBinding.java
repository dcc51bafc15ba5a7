/*
 * Binds the layout_my_curriculum_detail tree: a LinearLayout root with fourteen required children,
 * namely three LinearLayout sections, one HorizontalScrollView and ten TextView fields. bind
 * resolves every child once by id and fails on the first one it cannot find, so a successful
 * binding holds all fourteen fields non-null for its lifetime. Both inflate overloads reach bind
 * after inflating with attachment off and, when asked, adding the root to the parent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * Разметка подробностей расписания.
 */
public final class LayoutMyCurriculumDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns the same LinearLayout that bind
   * was given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout classLayout;

  @NonNull
  public final LinearLayout classTimeLayout;

  @NonNull
  public final LinearLayout recommendLayout;

  @NonNull
  public final HorizontalScrollView recommendView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView topRightText;

  @NonNull
  public final TextView addressText;

  @NonNull
  public final TextView classNameText;

  @NonNull
  public final TextView classTimeText;

  @NonNull
  public final TextView courseNameText;

  @NonNull
  public final TextView deleteText;

  /**
   * A TextView bound from R.id.tv_edit; the name does not make it an EditText.
   */
  @NonNull
  public final TextView editText;

  @NonNull
  public final TextView memoText;

  @NonNull
  public final TextView teacherNameText;

  private LayoutMyCurriculumDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout classLayout, @NonNull LinearLayout classTimeLayout,
      @NonNull LinearLayout recommendLayout, @NonNull HorizontalScrollView recommendView,
      @NonNull TextView titleText, @NonNull TextView topRightText, @NonNull TextView addressText,
      @NonNull TextView classNameText, @NonNull TextView classTimeText,
      @NonNull TextView courseNameText, @NonNull TextView deleteText, @NonNull TextView editText,
      @NonNull TextView memoText, @NonNull TextView teacherNameText) {
    this.rootView = rootView;
    this.classLayout = classLayout;
    this.classTimeLayout = classTimeLayout;
    this.recommendLayout = recommendLayout;
    this.recommendView = recommendView;
    this.titleText = titleText;
    this.topRightText = topRightText;
    this.addressText = addressText;
    this.classNameText = classNameText;
    this.classTimeText = classTimeText;
    this.courseNameText = courseNameText;
    this.deleteText = deleteText;
    this.editText = editText;
    this.memoText = memoText;
    this.teacherNameText = teacherNameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyCurriculumDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no LayoutParams from a parent
    // and must be added by the caller to appear on screen.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyCurriculumDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded here. The parent still supplies LayoutParams, and
    // attachment, if requested, happens through addView.
    View root = inflater.inflate(R.layout.layout_my_curriculum_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyCurriculumDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in the order the fields are declared. For example, if tv_address is missing, the
    // three layouts, the scroll view, title_txt and top_right_txt are found first, and the
    // exception message carries the resource name for R.id.tv_address.
    missingId: {
      id = R.id.class_layout;
      LinearLayout classLayout = ViewBindings.findChildViewById(rootView, id);
      if (classLayout == null) {
        break missingId;
      }

      id = R.id.class_time_layout;
      LinearLayout classTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (classTimeLayout == null) {
        break missingId;
      }

      id = R.id.recommend_layout;
      LinearLayout recommendLayout = ViewBindings.findChildViewById(rootView, id);
      if (recommendLayout == null) {
        break missingId;
      }

      // Assigning to HorizontalScrollView relies on the generic return type of findChildViewById.
      // A view of another class under this id throws ClassCastException rather than breaking out.
      id = R.id.recommend_view;
      HorizontalScrollView recommendView = ViewBindings.findChildViewById(rootView, id);
      if (recommendView == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.top_right_txt;
      TextView topRightText = ViewBindings.findChildViewById(rootView, id);
      if (topRightText == null) {
        break missingId;
      }

      id = R.id.tv_address;
      TextView addressText = ViewBindings.findChildViewById(rootView, id);
      if (addressText == null) {
        break missingId;
      }

      id = R.id.tv_class_name;
      TextView classNameText = ViewBindings.findChildViewById(rootView, id);
      if (classNameText == null) {
        break missingId;
      }

      id = R.id.tv_class_time;
      TextView classTimeText = ViewBindings.findChildViewById(rootView, id);
      if (classTimeText == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView courseNameText = ViewBindings.findChildViewById(rootView, id);
      if (courseNameText == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.tv_memo;
      TextView memoText = ViewBindings.findChildViewById(rootView, id);
      if (memoText == null) {
        break missingId;
      }

      id = R.id.tv_teacher_name;
      TextView teacherNameText = ViewBindings.findChildViewById(rootView, id);
      if (teacherNameText == null) {
        break missingId;
      }

      // The root is cast, not looked up, so bind assumes the passed view is the LinearLayout at
      // the top of this layout.
      return new LayoutMyCurriculumDetailBinding((LinearLayout) rootView, classLayout,
          classTimeLayout, recommendLayout, recommendView, titleText, topRightText, addressText,
          classNameText, classTimeText, courseNameText, deleteText, editText, memoText,
          teacherNameText);
    }
    // getResourceName returns the full package:type/entry name of the missing id, so the message
    // identifies which required view the tree lacked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
