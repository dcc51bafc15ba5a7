/*
 * Inflates layout_read_question_item_header, which has no child views to bind, so bind only checks
 * the root. Both inflate overloads produce a detached root, attach it when asked, and pass it to
 * bind.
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

public final class LayoutReadQuestionItemHeaderBinding implements ViewBinding {
  private LayoutReadQuestionItemHeaderBinding(@NonNull LinearLayout rootView) {
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    throw new UnsupportedOperationException();
  }

  @NonNull
  public static LayoutReadQuestionItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReadQuestionItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_read_question_item_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReadQuestionItemHeaderBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root is the only missing-view case, and it is reported as
    // rootView rather than by resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the header root is not a LinearLayout.
    return new LayoutReadQuestionItemHeaderBinding((LinearLayout) rootView);
  }
}
