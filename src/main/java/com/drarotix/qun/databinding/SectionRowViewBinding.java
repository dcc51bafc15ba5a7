/*
 * Wraps the section_row_view layout, whose root is itself a TextView with no child views to look
 * up. inflate builds it and bind only checks the root for null and casts it.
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

public final class SectionRowViewBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private SectionRowViewBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SectionRowViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SectionRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.section_row_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SectionRowViewBinding bind(@NonNull View rootView) {
    // With no child IDs to report, a null root is the only failure checked here, and the message
    // gives the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This cast is the only check of the root's type; any other view class throws
    // ClassCastException.
    return new SectionRowViewBinding((TextView) rootView);
  }
}
