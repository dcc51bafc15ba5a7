/*
 * Binds the pop_window_point_student_more layout, a LinearLayout root with two text-view entries.
 * Both inflate overloads finish in bind. bind finds btn_menu_01 and then btn_menu_02 beneath the
 * root and passes them, with the root, to the private constructor. If either is absent it throws
 * instead of returning a partial binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class PopWindowPointStudentMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView btnMenu01;

  @NonNull
  public final AppCompatTextView btnMenu02;

  private PopWindowPointStudentMoreBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView btnMenu01, @NonNull AppCompatTextView btnMenu02) {
    this.rootView = rootView;
    this.btnMenu01 = btnMenu01;
    this.btnMenu02 = btnMenu02;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopWindowPointStudentMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopWindowPointStudentMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the call returns the new root rather than the parent, which is what
    // bind needs. The optional attach happens afterwards by hand.
    View root = inflater.inflate(R.layout.pop_window_point_student_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopWindowPointStudentMoreBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to the missing view's id. For example, when only
    // btn_menu_01 is present, id holds btn_menu_02's id.
    missingId: {
      id = R.id.btn_menu_01;
      AppCompatTextView btnMenu01 = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu01 == null) {
        break missingId;
      }

      id = R.id.btn_menu_02;
      AppCompatTextView btnMenu02 = ViewBindings.findChildViewById(rootView, id);
      if (btnMenu02 == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new PopWindowPointStudentMoreBinding((LinearLayout) rootView, btnMenu01, btnMenu02);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
