/*
 * Binds the subject_popupwindow layout, whose only bound view is a ListView root. bind does no id
 * lookups, and listView and getRoot refer to one object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

public final class SubjectPopupwindowBinding implements ViewBinding {
  @NonNull
  private final ListView rootView;

  @NonNull
  public final ListView listView;

  private SubjectPopupwindowBinding(@NonNull ListView rootView, @NonNull ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  @Override
  @NonNull
  public ListView getRoot() {
    return rootView;
  }

  @NonNull
  public static SubjectPopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the list gets no container layout parameters and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubjectPopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.subject_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubjectPopupwindowBinding bind(@NonNull View rootView) {
    // A null view is rejected here with the message rootView. Without this check it would reach
    // the cast, which throws ClassCastException for a root that is not a ListView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ListView listView = (ListView) rootView;

    return new SubjectPopupwindowBinding((ListView) rootView, listView);
  }
}
