/*
 * Binds the subject_add_layout02 layout: a frame root holding a title text, an XnwEditText, a
 * LinearLayout and two buttons. Inflation goes through inflate into bind, or bind is called on a
 * view inflated elsewhere. Either way the five children are found once by id and kept as final
 * fields for the life of the binding. The order of the lookups in bind decides which id is
 * reported when several are missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class SubjectAddLayout02Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final XnwEditText editText;

  @NonNull
  public final Button negativeBtn;

  @NonNull
  public final Button positiveBtn;

  @NonNull
  public final TextView titleTxt;

  private SubjectAddLayout02Binding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull XnwEditText editText,
      @NonNull Button negativeBtn, @NonNull Button positiveBtn, @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.editText = editText;
    this.negativeBtn = negativeBtn;
    this.positiveBtn = positiveBtn;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectAddLayout02Binding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the frame stays detached and has no container layout parameters until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubjectAddLayout02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false gives the root layout parameters that match that parent
    // without adding it. The separate addView then attaches it only when asked, and that call
    // needs parent to be non-null.
    View root = inflater.inflate(R.layout.subject_add_layout02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubjectAddLayout02Binding bind(@NonNull View rootView) {
    // Looks up each required child; the first one missing is reported by its id.
    int id;
    missingId: {
      // Lookups run in a fixed order: button_layout, edit_text, negative_btn, positive_btn,
      // title_txt. A failure breaks out of the block with id still set to that entry.
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.edit_text;
      XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.negative_btn;
      Button negativeBtn = ViewBindings.findChildViewById(rootView, id);
      if (negativeBtn == null) {
        break missingId;
      }

      id = R.id.positive_btn;
      Button positiveBtn = ViewBindings.findChildViewById(rootView, id);
      if (positiveBtn == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root cast to FrameLayout throws
      // ClassCastException if the layout's root is another type.
      return new SubjectAddLayout02Binding((FrameLayout) rootView, buttonLayout, editText,
          negativeBtn, positiveBtn, titleTxt);
    }
    // For example, if edit_text is absent, id is R.id.edit_text here, and the later buttons and
    // title are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
