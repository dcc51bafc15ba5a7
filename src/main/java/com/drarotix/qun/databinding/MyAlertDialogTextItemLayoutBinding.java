/*
 * Wraps the my_alert_dialog_text_item_layout resource, whose root is itself a single TextView.
 * There are no children, so bind only checks and casts the root.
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

public final class MyAlertDialogTextItemLayoutBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MyAlertDialogTextItemLayoutBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyAlertDialogTextItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyAlertDialogTextItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_alert_dialog_text_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyAlertDialogTextItemLayoutBinding bind(@NonNull View rootView) {
    // Casting null would succeed and build a binding with a null root. This check turns that case
    // into an immediate NullPointerException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the view is not a TextView.
    return new MyAlertDialogTextItemLayoutBinding((TextView) rootView);
  }
}
