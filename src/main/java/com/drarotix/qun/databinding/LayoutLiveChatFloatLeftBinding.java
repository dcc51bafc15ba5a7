/*
 * Binds a LinearLayout root holding one TextView, found by the tv_change_chat_practice id and
 * exposed as changeChatPractice. Inflation goes through bind, so each path either yields a binding
 * whose field is non-null or throws.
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

public final class LayoutLiveChatFloatLeftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView changeChatPractice;

  private LayoutLiveChatFloatLeftBinding(@NonNull LinearLayout rootView,
      @NonNull TextView changeChatPractice) {
    this.rootView = rootView;
    this.changeChatPractice = changeChatPractice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveChatFloatLeftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveChatFloatLeftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated view is not yet attached here; attachToParent true adds it to parent next,
    // which must then be non-null.
    View root = inflater.inflate(R.layout.layout_live_chat_float_left, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveChatFloatLeftBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    missingId: {
      id = R.id.tv_change_chat_practice;
      // The lookup searches the views beneath rootView; a null result jumps past the return to the
      // throw with id still set to this view's id.
      TextView changeChatPractice = ViewBindings.findChildViewById(rootView, id);
      if (changeChatPractice == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutLiveChatFloatLeftBinding((LinearLayout) rootView, changeChatPractice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
