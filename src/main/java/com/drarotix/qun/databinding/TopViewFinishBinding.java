/*
 * Inflates or wraps the top_view_finish layout, whose ConstraintLayout root holds one TextView
 * found by time_left. The two inflate overloads differ only in the parent and attach flag they
 * pass on. Both return through bind, which throws NullPointerException if time_left is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class TopViewFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView timeLeft;

  private TopViewFinishBinding(@NonNull ConstraintLayout rootView, @NonNull TextView timeLeft) {
    this.rootView = rootView;
    this.timeLeft = timeLeft;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopViewFinishBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopViewFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.top_view_finish, parent, false);
    // Attaching is a separate step after inflation, so bind always receives the inflated root
    // itself rather than the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopViewFinishBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.time_left;
      TextView timeLeft = ViewBindings.findChildViewById(rootView, id);
      if (timeLeft == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root, matching getRoot; a different root type throws
      // ClassCastException.
      return new TopViewFinishBinding((ConstraintLayout) rootView, timeLeft);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
