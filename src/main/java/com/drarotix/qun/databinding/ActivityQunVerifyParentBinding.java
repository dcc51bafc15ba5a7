/*
 * Binds the activity_qun_verify_parent layout to eighteen final view fields under a FrameLayout
 * root. inflate builds the tree detached, optionally adds it to a parent, and then calls bind.
 * bind resolves each id in alphabetical order and passes the views to the private constructor only
 * when none is missing. No layout in this file is nested as its own binding. Every child is a
 * required view, and the first absent one stops binding with a NullPointerException that names its
 * resource id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityQunVerifyParentBinding implements ViewBinding {
  /**
   * Exposed through getRoot; it is the view given to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FontSizeTextView btnOk;

  @NonNull
  public final XnwEditText cetChildName;

  @NonNull
  public final XnwEditText cetChildStudentNumber;

  @NonNull
  public final XnwEditText etName;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final LinearLayout llChildName;

  @NonNull
  public final LinearLayout llChildNumberRoot;

  @NonNull
  public final LinearLayout llParentName;

  @NonNull
  public final RelativeLayout rlBottomEtRoot;

  @NonNull
  public final RelativeLayout rlChildName;

  @NonNull
  public final RelativeLayout rlParentName;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvParentName;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so bind accepts any view class under v_relation_line and only checks that
   * it is present.
   */
  @NonNull
  public final View vRelationLine;

  /**
   * Private; bind is its only caller and passes arguments in the same alphabetical id order as the
   * lookups. Several neighbouring parameters share a type (three XnwEditText, five TextView), so a
   * swap would still compile.
   */
  private ActivityQunVerifyParentBinding(@NonNull FrameLayout rootView,
      @NonNull FontSizeTextView btnOk, @NonNull XnwEditText cetChildName,
      @NonNull XnwEditText cetChildStudentNumber, @NonNull XnwEditText etName,
      @NonNull ImageView imageView, @NonNull LinearLayout llChildName,
      @NonNull LinearLayout llChildNumberRoot, @NonNull LinearLayout llParentName,
      @NonNull RelativeLayout rlBottomEtRoot, @NonNull RelativeLayout rlChildName,
      @NonNull RelativeLayout rlParentName, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvDesc, @NonNull TextView tvLeft, @NonNull TextView tvParentName,
      @NonNull TextView tvRight, @NonNull TextView tvTitle, @NonNull View vRelationLine) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.cetChildName = cetChildName;
    this.cetChildStudentNumber = cetChildStudentNumber;
    this.etName = etName;
    this.imageView = imageView;
    this.llChildName = llChildName;
    this.llChildNumberRoot = llChildNumberRoot;
    this.llParentName = llParentName;
    this.rlBottomEtRoot = rlBottomEtRoot;
    this.rlChildName = rlChildName;
    this.rlParentName = rlParentName;
    this.rlTitle = rlTitle;
    this.tvDesc = tvDesc;
    this.tvLeft = tvLeft;
    this.tvParentName = tvParentName;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.vRelationLine = vRelationLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunVerifyParentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root is returned detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunVerifyParentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only gives the root matching layout params; attachment, when requested,
    // happens in addView below, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_qun_verify_parent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunVerifyParentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A break from any check jumps past the return to the throw, and no id after the failed one is
    // looked up.
    missingId: {
      id = R.id.btn_ok;
      FontSizeTextView btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cet_child_name;
      XnwEditText cetChildName = ViewBindings.findChildViewById(rootView, id);
      if (cetChildName == null) {
        break missingId;
      }

      id = R.id.cet_child_student_number;
      XnwEditText cetChildStudentNumber = ViewBindings.findChildViewById(rootView, id);
      if (cetChildStudentNumber == null) {
        break missingId;
      }

      id = R.id.et_name;
      XnwEditText etName = ViewBindings.findChildViewById(rootView, id);
      if (etName == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.ll_child_name;
      LinearLayout llChildName = ViewBindings.findChildViewById(rootView, id);
      if (llChildName == null) {
        break missingId;
      }

      id = R.id.ll_child_number_root;
      LinearLayout llChildNumberRoot = ViewBindings.findChildViewById(rootView, id);
      if (llChildNumberRoot == null) {
        break missingId;
      }

      id = R.id.ll_parent_name;
      LinearLayout llParentName = ViewBindings.findChildViewById(rootView, id);
      if (llParentName == null) {
        break missingId;
      }

      id = R.id.rl_bottom_et_root;
      RelativeLayout rlBottomEtRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomEtRoot == null) {
        break missingId;
      }

      id = R.id.rl_child_name;
      RelativeLayout rlChildName = ViewBindings.findChildViewById(rootView, id);
      if (rlChildName == null) {
        break missingId;
      }

      id = R.id.rl_parent_name;
      RelativeLayout rlParentName = ViewBindings.findChildViewById(rootView, id);
      if (rlParentName == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_desc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_parent_name;
      TextView tvParentName = ViewBindings.findChildViewById(rootView, id);
      if (tvParentName == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This is the last of eighteen lookups, so reaching the return means none of them broke out.
      id = R.id.v_relation_line;
      View vRelationLine = ViewBindings.findChildViewById(rootView, id);
      if (vRelationLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a FrameLayout; a different root type fails here
      // even though every child was found.
      return new ActivityQunVerifyParentBinding((FrameLayout) rootView, btnOk, cetChildName,
          cetChildStudentNumber, etName, imageView, llChildName, llChildNumberRoot, llParentName,
          rlBottomEtRoot, rlChildName, rlParentName, rlTitle, tvDesc, tvLeft, tvParentName, tvRight,
          tvTitle, vRelationLine);
    }
    // For example, if only tv_desc is missing, the first twelve lookups pass, the thirteenth
    // breaks, and the message names tv_desc.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
