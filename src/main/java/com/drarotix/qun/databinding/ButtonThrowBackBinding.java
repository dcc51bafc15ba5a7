/*
 * Wraps the button_throw_back layout, whose root is itself a TextView, in a typed holder. There
 * are no child lookups, so bind only checks for a null root and casts it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

@SuppressWarnings("NullableProblems")
public final class ButtonThrowBackBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private ButtonThrowBackBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonThrowBackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonThrowBackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.button_throw_back, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonThrowBackBinding bind(@NonNull View rootView) {
    // This explicit check takes the place of the ID lookups used by layouts with children. A null
    // view gives a NullPointerException whose message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    };

    // textView and the root are the same object, so getRoot and textView return one view. The cast
    // fails with ClassCastException if the layout root is not a TextView.
    TextView textView = (TextView) rootView;

    return new ButtonThrowBackBinding((TextView) rootView, textView);
  }
}
