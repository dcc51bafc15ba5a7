/*
 * Builds and binds layout_fragment_essay_analysis, whose root is a NestedScrollView. inflate
 * creates the tree and passes it to bind. bind requires the answered-count text, number, resolve
 * and stem views and exposes all four as public final fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.test.question.answer.widget.QuestionNumberLayout;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutFragmentEssayAnalysisBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Each of these four fields is set once from bind's lookups, so every field of a built binding
   * is non-null.
   */
  @NonNull
  public final TextView answeredCountText;

  @NonNull
  public final QuestionNumberLayout numberLayout;

  @NonNull
  public final ResolveLayout resolveLayout;

  @NonNull
  public final StemContentView stemContentView;

  private LayoutFragmentEssayAnalysisBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView answeredCountText, @NonNull QuestionNumberLayout numberLayout,
      @NonNull ResolveLayout resolveLayout, @NonNull StemContentView stemContentView) {
    this.rootView = rootView;
    this.answeredCountText = answeredCountText;
    this.numberLayout = numberLayout;
    this.resolveLayout = resolveLayout;
    this.stemContentView = stemContentView;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutFragmentEssayAnalysisBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutFragmentEssayAnalysisBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the returned view is the layout's NestedScrollView root and parent
    // only provides layout params.
    View root = inflater.inflate(R.layout.layout_fragment_essay_analysis, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutFragmentEssayAnalysisBinding bind(@NonNull View rootView) {
    // A missing view records its id and breaks out to the error below.
    int id;
    // Order is tv_count_answered, view_number, view_resolve, view_stem. If view_number and
    // view_stem are both missing, only view_number is reported.
    missingId: {
      TextView answeredCountText = rootView.findViewById(R.id.tv_count_answered);
      if (answeredCountText == null) {
        id = R.id.tv_count_answered;
        break missingId;
      }

      QuestionNumberLayout numberLayout = rootView.findViewById(R.id.view_number);
      if (numberLayout == null) {
        id = R.id.view_number;
        break missingId;
      }

      ResolveLayout resolveLayout = rootView.findViewById(R.id.view_resolve);
      if (resolveLayout == null) {
        id = R.id.view_resolve;
        break missingId;
      }

      StemContentView stemContentView = rootView.findViewById(R.id.view_stem);
      if (stemContentView == null) {
        id = R.id.view_stem;
        break missingId;
      }

      // The cast throws a ClassCastException if the root is not a NestedScrollView.
      return new LayoutFragmentEssayAnalysisBinding((NestedScrollView) rootView,
          answeredCountText, numberLayout, resolveLayout, stemContentView);
    }
    // The missing id is shown by its full name, such as com.drarotix.qun:id/view_stem, in the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
