/*
 * Binds the view tree of R.layout.layout_correct_start_little_class, a FrameLayout root with one
 * TextView, to typed fields; container is the root itself. With one child to find, bind checks it
 * directly and throws on absence instead of using a labelled block.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutCorrectStartLittleClassBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final TextView tvLittleClass;

  private LayoutCorrectStartLittleClassBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull TextView tvLittleClass) {
    this.rootView = rootView;
    this.container = container;
    this.tvLittleClass = tvLittleClass;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCorrectStartLittleClassBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCorrectStartLittleClassBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the manual addView below attaches the root and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_correct_start_little_class, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCorrectStartLittleClassBinding bind(@NonNull View rootView) {
    // The cast happens before the lookup, so a root that is not a FrameLayout fails with
    // ClassCastException before any missing-view check.
    FrameLayout container = (FrameLayout) rootView;

    TextView tvLittleClass = ViewBindings.findChildViewById(rootView, R.id.tv_little_class);
    if (tvLittleClass == null) {
      // The message carries tv_little_class's full package:type/name resource name.
      String missingId = rootView.getResources().getResourceName(R.id.tv_little_class);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutCorrectStartLittleClassBinding((FrameLayout) rootView, container,
        tvLittleClass);
  }
}
