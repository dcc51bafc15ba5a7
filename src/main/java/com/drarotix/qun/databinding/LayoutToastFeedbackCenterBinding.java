/*
 * Wraps the centered feedback toast layout, a LinearLayout holding one required text view, in a
 * typed binding. inflate creates the tree and hands its root to bind, which either returns the
 * binding or throws, naming the absent view.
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

public final class LayoutToastFeedbackCenterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  private LayoutToastFeedbackCenterBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToastFeedbackCenterBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and its XML layout params are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToastFeedbackCenterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not passed to the inflater; the addView below does the attaching, so
    // parent must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.layout_toast_feedback_center, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToastFeedbackCenterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tvContent;
      // findChildViewById searches the children beneath rootView, so the text view must be a
      // descendant, not the root itself.
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new LayoutToastFeedbackCenterBinding((LinearLayout) rootView, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
