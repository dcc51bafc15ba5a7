/*
 * Wraps the layout_my_curriculum_guide tree, whose LinearLayout root is the only view this binding
 * exposes. No children are looked up, so bind just checks for null and casts.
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

/**
 * Разметка подсказки к расписанию.
 */
public final class LayoutMyCurriculumGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutMyCurriculumGuideBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyCurriculumGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyCurriculumGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides LayoutParams here. With attachToParent true, addView below needs it
    // to be non-null.
    View root = inflater.inflate(R.layout.layout_my_curriculum_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyCurriculumGuideBinding bind(@NonNull View rootView) {
    // A cast of null would succeed, so this check is what keeps a null root out of the binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutMyCurriculumGuideBinding((LinearLayout) rootView);
  }
}
