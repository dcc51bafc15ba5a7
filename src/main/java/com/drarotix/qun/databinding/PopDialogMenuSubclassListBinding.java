/*
 * Binds the pop_dialog_menu_subclass_list layout, whose only bound view is its LinearLayout root,
 * so bind performs no child lookups.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class PopDialogMenuSubclassListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PopDialogMenuSubclassListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopDialogMenuSubclassListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopDialogMenuSubclassListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; attaching happens below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.pop_dialog_menu_subclass_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopDialogMenuSubclassListBinding bind(@NonNull View rootView) {
    // With no children to look up, the only check is on the root itself: a null root throws a
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be a LinearLayout, or the cast throws a ClassCastException.
    return new PopDialogMenuSubclassListBinding((LinearLayout) rootView);
  }
}
