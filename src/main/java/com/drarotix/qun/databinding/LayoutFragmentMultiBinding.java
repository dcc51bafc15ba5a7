/*
 * Inflates layout_fragment_multi and uses bind to verify that its MultiLayout,
 * QuestionNumberLayout and StemContentView are present. Each inflate overload ends in bind on the
 * freshly created root. bind searches the ids in order and throws a NullPointerException naming
 * the first that resolves to nothing.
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
import com.drarotix.qun.activity.live.test.question.answer.widget.MultiLayout;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentMultiBinding implements ViewBinding {
  private LayoutFragmentMultiBinding(@NonNull LinearLayout rootView, @NonNull MultiLayout viewMulti,
      @NonNull QuestionNumberLayout viewNumber, @NonNull StemContentView viewStem) {
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    throw new UnsupportedOperationException();
  }

  @NonNull
  public static LayoutFragmentMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false lets the parent shape the root's layout params without
    // attaching it; addView below attaches when asked.
    View root = inflater.inflate(R.layout.layout_fragment_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentMultiBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // view_multi must hold a MultiLayout here, while other layouts put other widget classes
      // under the same id. A mismatch throws ClassCastException on assignment.
      id = R.id.view_multi;
      MultiLayout viewMulti = rootView.findViewById(id);
      if (viewMulti == null) {
        break missingId;
      }

      id = R.id.view_number;
      QuestionNumberLayout viewNumber = rootView.findViewById(id);
      if (viewNumber == null) {
        break missingId;
      }

      id = R.id.view_stem;
      StemContentView viewStem = rootView.findViewById(id);
      if (viewStem == null) {
        break missingId;
      }

      // The root cast requires the layout's top view to be a LinearLayout.
      return new LayoutFragmentMultiBinding((LinearLayout) rootView, viewMulti, viewNumber,
          viewStem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
