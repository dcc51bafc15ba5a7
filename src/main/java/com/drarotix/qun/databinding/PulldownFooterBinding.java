/*
 * Binds R.layout.pulldown_footer, a RelativeLayout root holding an ImageView and a TextView. Any
 * route to an instance goes through bind: either bind is called on an existing view, or one of the
 * inflate overloads inflates the layout and then calls it. bind needs both children present and
 * throws naming whichever is missing first.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class PulldownFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView pulldownFooterLoading;

  @NonNull
  public final TextView pulldownFooterText;

  private PulldownFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView pulldownFooterLoading, @NonNull TextView pulldownFooterText) {
    this.rootView = rootView;
    this.pulldownFooterLoading = pulldownFooterLoading;
    this.pulldownFooterText = pulldownFooterText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PulldownFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means no parent can supply layout params while inflating. The caller
    // must add getRoot() to a view tree itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PulldownFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.pulldown_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PulldownFooterBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.pulldown_footer_loading;
      ImageView pulldownFooterLoading = ViewBindings.findChildViewById(rootView, id);
      if (pulldownFooterLoading == null) {
        break missingId;
      }

      id = R.id.pulldown_footer_text;
      TextView pulldownFooterText = ViewBindings.findChildViewById(rootView, id);
      if (pulldownFooterText == null) {
        break missingId;
      }

      // The cast runs only after both lookups succeed. A root that is not a RelativeLayout
      // therefore fails with a ClassCastException, not with the missing-view message.
      return new PulldownFooterBinding((RelativeLayout) rootView, pulldownFooterLoading,
          pulldownFooterText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
