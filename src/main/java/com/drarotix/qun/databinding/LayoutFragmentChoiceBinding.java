/*
 * Builds and binds layout_fragment_choice, whose root is a ScrollView. inflate creates the tree
 * and passes it to bind. bind requires the options view, the question number layout and the stem
 * content view, and exposes them as public fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentChoiceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * All three fields are filled only by bind after each lookup succeeds, so none of them is ever
   * null.
   */
  @NonNull
  public final OptionsView optionsView;

  @NonNull
  public final QuestionNumberLayout questionNumberLayout;

  @NonNull
  public final StemContentView stemContentView;

  private LayoutFragmentChoiceBinding(@NonNull ScrollView rootView,
      @NonNull OptionsView optionsView, @NonNull QuestionNumberLayout questionNumberLayout,
      @NonNull StemContentView stemContentView) {
    this.rootView = rootView;
    this.optionsView = optionsView;
    this.questionNumberLayout = questionNumberLayout;
    this.stemContentView = stemContentView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentChoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentChoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the layout's own ScrollView root and not
    // parent.
    View root = inflater.inflate(R.layout.layout_fragment_choice, parent, false);
    // attachToParent set to true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentChoiceBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    // Lookup order is options_view, question_number_layout, stem_content_view. If only
    // stem_content_view is absent, the first two lookups succeed and the error still names
    // stem_content_view.
    missingId: {
      OptionsView optionsView = rootView.findViewById(R.id.options_view);
      if (optionsView == null) {
        id = R.id.options_view;
        break missingId;
      }

      QuestionNumberLayout questionNumberLayout = rootView.findViewById(R.id.question_number_layout);
      if (questionNumberLayout == null) {
        id = R.id.question_number_layout;
        break missingId;
      }

      StemContentView stemContentView = rootView.findViewById(R.id.stem_content_view);
      if (stemContentView == null) {
        id = R.id.stem_content_view;
        break missingId;
      }

      // The cast throws a ClassCastException if the layout's root is not a ScrollView.
      return new LayoutFragmentChoiceBinding((ScrollView) rootView, optionsView,
          questionNumberLayout, stemContentView);
    }
    // The message carries the full resource name, such as com.drarotix.qun:id/options_view, so the
    // missing view can be found in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
