/*
 * Binds the add-link dialog layout: a FrameLayout root containing a title label, an XnwEditText
 * input, a button row, and negative and positive buttons. inflate builds the view tree and always
 * passes its root to bind, which looks up each of the five children by ID in the order the fields
 * are declared. Any lookup that fails aborts the whole binding with the resource name of that ID,
 * so callers get either all five views or an exception.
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

public final class DialogEditNoteAddLinkBinding implements ViewBinding {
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

  private DialogEditNoteAddLinkBinding(@NonNull FrameLayout rootView,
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
  public static DialogEditNoteAddLinkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditNoteAddLinkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent here, even when not attaching, lets the inflater build layout params for the
    // root from it.
    View root = inflater.inflate(R.layout.dialog_edit_note_add_link, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditNoteAddLinkBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      id = R.id.button_layout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.edit_text;
      // The view under edit_text must be an XnwEditText or a subclass; findChildViewById returns
      // it through an unchecked generic cast, so a mismatch surfaces as ClassCastException at this
      // assignment.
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

      return new DialogEditNoteAddLinkBinding((FrameLayout) rootView, buttonLayout, editText,
          negativeBtn, positiveBtn, titleTxt);
    }
    // Reached only through break, when one of the five lookups returned null; getResourceName
    // turns the numeric id into a readable package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
