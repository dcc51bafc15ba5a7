/*
 * Binds layout_reset_failed, whose root is itself a LinearLayout, to typed fields for that root
 * and two TextViews. inflate creates the view tree without attaching it, optionally adds it to a
 * parent, and hands the root to bind, which checks the two required children and then constructs
 * the binding. The root is exposed four ways: getRoot, container, resetFailed and layoutFailed all
 * return the same object.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutResetFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvIKnow;

  @NonNull
  public final TextView tvToChat;

  /** The container view under the name its users read. */
  @NonNull
  public final LinearLayout resetFailed;

  /** The container view under the name its users read. */
  @NonNull
  public final LinearLayout layoutFailed;

  private LayoutResetFailedBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull TextView tvIKnow, @NonNull TextView tvToChat) {
    this.rootView = rootView;
    this.container = container;
    this.tvIKnow = tvIKnow;
    this.tvToChat = tvToChat;
    // Both aliases are assigned from container rather than looked up, so they always refer to the
    // root view and can never diverge from it.
    this.resetFailed = this.container;
    this.layoutFailed = this.container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutResetFailedBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater ignores the root element's layout_ attributes, so the caller
    // must supply layout parameters when adding the view somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutResetFailedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the inflater use parent, when given, for layout parameters without
    // attaching; attachment happens below only on request. A true attachToParent with a null
    // parent fails at addView, so true must be paired with a real parent.
    View root = inflater.inflate(R.layout.layout_reset_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutResetFailedBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root itself is the container, so no lookup is needed; a root that is not a
      // LinearLayout fails here with a ClassCastException before any child is searched.
      LinearLayout container = (LinearLayout) rootView;
      id = R.id.tv_i_know;
      TextView tvIKnow = ViewBindings.findChildViewById(rootView, id);
      if (tvIKnow == null) {
        break missingId;
      }

      id = R.id.tv_to_chat;
      TextView tvToChat = ViewBindings.findChildViewById(rootView, id);
      if (tvToChat == null) {
        break missingId;
      }

      return new LayoutResetFailedBinding((LinearLayout) rootView, container, tvIKnow, tvToChat);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
