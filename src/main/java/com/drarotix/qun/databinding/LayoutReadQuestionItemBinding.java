/*
 * Inflates layout_read_question_item and uses bind to confirm it contains an OptionsView, a
 * StemContentView and a ResolveLayout. The one-argument inflate passes a null parent and no
 * attachment to the three-argument form, which inflates detached, attaches on request and calls
 * bind. bind searches options_view, stem_content_view and view_resolve in that order and throws on
 * the first that is absent.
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
import com.drarotix.qun.activity.live.test.widget.OptionsView;
import com.drarotix.qun.activity.live.test.widget.ResolveLayout;
import com.drarotix.qun.activity.live.test.widget.StemContentView;

public final class LayoutReadQuestionItemBinding implements ViewBinding {
  private LayoutReadQuestionItemBinding(@NonNull LinearLayout rootView,
      @NonNull OptionsView optionsView, @NonNull StemContentView stemContentView,
      @NonNull ResolveLayout viewResolve) {
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    throw new UnsupportedOperationException();
  }

  @NonNull
  public static LayoutReadQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutReadQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to addView so that inflate hands back the item's own root.
    View root = inflater.inflate(R.layout.layout_read_question_item, parent, false);
    // A true attachToParent needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutReadQuestionItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.options_view;
      OptionsView optionsView = rootView.findViewById(id);
      if (optionsView == null) {
        break missingId;
      }

      id = R.id.stem_content_view;
      StemContentView stemContentView = rootView.findViewById(id);
      if (stemContentView == null) {
        break missingId;
      }

      id = R.id.view_resolve;
      // The ResolveLayout is taken from view_resolve; another view class under that id throws
      // ClassCastException on assignment.
      ResolveLayout viewResolve = rootView.findViewById(id);
      if (viewResolve == null) {
        break missingId;
      }

      return new LayoutReadQuestionItemBinding((LinearLayout) rootView, optionsView, stemContentView,
          viewResolve);
    }
    // Only reachable by a break, with id on the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
