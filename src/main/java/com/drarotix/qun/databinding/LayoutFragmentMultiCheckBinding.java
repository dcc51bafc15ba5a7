/*
 * Inflates layout_fragment_multi_check and uses bind to confirm it contains a MultiCheckLayout, a
 * QuestionNumberLayout and a StemContentView. The single-argument inflate delegates to the
 * three-argument one, which inflates detached, attaches only on request, and hands the root to
 * bind. bind stops at the first absent id and throws with that id's resource name.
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
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.question.result.teacher.analysis.wedget.MultiCheckLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentMultiCheckBinding implements ViewBinding {
  private LayoutFragmentMultiCheckBinding(@NonNull LinearLayout rootView,
      @NonNull MultiCheckLayout viewMulti, @NonNull QuestionNumberLayout viewNumber,
      @NonNull StemContentView viewStem) {
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    throw new UnsupportedOperationException();
  }

  @NonNull
  public static LayoutFragmentMultiCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentMultiCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_fragment_multi_check, parent, false);
    // Attaching requires a non-null parent because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentMultiCheckBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      // Under view_multi this binding expects a MultiCheckLayout, unlike
      // LayoutFragmentMultiBinding, which reads a MultiLayout from the same id. Handing it the
      // other layout's root throws ClassCastException here.
      id = R.id.view_multi;
      MultiCheckLayout viewMulti = rootView.findViewById(id);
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

      return new LayoutFragmentMultiCheckBinding((LinearLayout) rootView, viewMulti, viewNumber,
          viewStem);
    }
    // Only reached through a break, so id always names a lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
