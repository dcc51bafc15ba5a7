/*
 * Binds view_description_input, a LinearLayout with a title row, a clear label, a button and a
 * custom edit field, to typed fields. inflate builds the tree and passes the root to bind, which
 * looks up btn, et, rl_title, tv_clear and tv_title in that order. Construction happens only after
 * all five are found. The first absent one ends the lookup and is named in a NullPointerException,
 * so no partly filled binding is ever returned.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public final class ViewDescriptionInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontSizeTextView button;

  @NonNull
  public final XnwEditText editText;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView clearText;

  @NonNull
  public final TextView titleText;

  private ViewDescriptionInputBinding(@NonNull LinearLayout rootView,
      @NonNull FontSizeTextView button, @NonNull XnwEditText editText,
      @NonNull RelativeLayout titleLayout, @NonNull TextView clearText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.editText = editText;
    this.titleLayout = titleLayout;
    this.clearText = clearText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDescriptionInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDescriptionInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_description_input, parent, false);
    // attachToParent true requires a non-null parent, because the root is added to it here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDescriptionInputBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // Lookups go in field order. When, say, et is absent, btn has already been found but is
    // discarded, and the message names et.
    missingId: {
      id = R.id.btn;
      FontSizeTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.et;
      XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_clear;
      TextView clearText = ViewBindings.findChildViewById(rootView, id);
      if (clearText == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewDescriptionInputBinding((LinearLayout) rootView, button, editText, titleLayout,
          clearText, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
