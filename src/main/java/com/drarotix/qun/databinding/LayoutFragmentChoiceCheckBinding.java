/*
 * Builds and binds layout_fragment_choice_check. inflate creates the tree and passes it to bind.
 * bind checks that the number, option and stem views exist and wraps the LinearLayout root, which
 * getRoot returns.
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
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentChoiceCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutFragmentChoiceCheckBinding(@NonNull LinearLayout rootView,
      @NonNull QuestionNumberLayout numberLayout, @NonNull OptionsView optionsView,
      @NonNull StemContentView stemContentView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentChoiceCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentChoiceCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that parent only provides layout params. Attaching depends on the flag
    // below.
    View root = inflater.inflate(R.layout.layout_fragment_choice_check, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentChoiceCheckBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    // Checks go view_number, view_option, view_stem. With view_option and view_stem both absent,
    // the message names view_option.
    missingId: {
      QuestionNumberLayout numberLayout = rootView.findViewById(R.id.view_number);
      if (numberLayout == null) {
        id = R.id.view_number;
        break missingId;
      }

      OptionsView optionsView = rootView.findViewById(R.id.view_option);
      if (optionsView == null) {
        id = R.id.view_option;
        break missingId;
      }

      StemContentView stemContentView = rootView.findViewById(R.id.view_stem);
      if (stemContentView == null) {
        id = R.id.view_stem;
        break missingId;
      }

      // The cast throws a ClassCastException if the root view is not a LinearLayout.
      return new LayoutFragmentChoiceCheckBinding((LinearLayout) rootView, numberLayout,
          optionsView, stemContentView);
    }
    // For a missing view_stem the message ends in com.drarotix.qun:id/view_stem.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
