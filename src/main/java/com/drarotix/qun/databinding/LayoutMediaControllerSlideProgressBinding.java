/*
 * Binds the overlay that shows progress while the user slides: a LinearLayout root with two
 * required text views, tv_slide_duration and tv_slide_progress. The media controller binding
 * builds it from its ll_slide_progress child. Standalone callers inflate the layout and then bind
 * the resulting root.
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

public final class LayoutMediaControllerSlideProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The root itself, kept under a second name; it is always the same object as getRoot().
   */
  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final TextView tvSlideDuration;

  @NonNull
  public final TextView tvSlideProgress;

  /**
   * Private; bind calls it only once both text views have been found.
   */
  private LayoutMediaControllerSlideProgressBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull TextView tvSlideDuration,
      @NonNull TextView tvSlideProgress) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.tvSlideDuration = tvSlideDuration;
    this.tvSlideProgress = tvSlideProgress;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaControllerSlideProgressBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaControllerSlideProgressBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so the root is the layout's own LinearLayout, then adds it to parent
    // only on request. A true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_media_controller_slide_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaControllerSlideProgressBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any lookup, so a root that is not a LinearLayout fails at once with
      // ClassCastException, before either text view is looked for.
      LinearLayout containerLayout = (LinearLayout) rootView;

      // The duration view is checked before the progress view, so when both are missing the error
      // names tv_slide_duration.
      id = R.id.tv_slide_duration;
      TextView tvSlideDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideDuration == null) {
        break missingId;
      }

      id = R.id.tv_slide_progress;
      TextView tvSlideProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvSlideProgress == null) {
        break missingId;
      }

      // containerLayout and the cast root are the same object, so the binding holds one
      // LinearLayout under two names.
      return new LayoutMediaControllerSlideProgressBinding((LinearLayout) rootView, containerLayout,
          tvSlideDuration, tvSlideProgress);
    }
    // Reached only on a break; id still holds whichever of the two lookups failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
