/*
 * Binds the activity_ai_study layout, whose root is a ConstraintLayout. The root is exposed twice:
 * as the private rootView returned by getRoot and as the public rootLayout. bind casts the root
 * first and then looks up bottom_layout and content_layout. It returns an instance only if both
 * are found and otherwise throws naming the missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.main.character.widget.Bottom4StudentLayout;

public final class ActivityAiStudyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same view as rootView; bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final Bottom4StudentLayout bottomLayout;

  @NonNull
  public final FrameLayout contentLayout;

  private ActivityAiStudyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout rootLayout, @NonNull Bottom4StudentLayout bottomLayout,
      @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.bottomLayout = bottomLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAiStudyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAiStudyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params for the root. It is attached by the addView below,
    // and only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_ai_study, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAiStudyBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a ConstraintLayout throws
      // ClassCastException even when both children are present.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.bottom_layout;
      Bottom4StudentLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.content_layout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      return new ActivityAiStudyBinding((ConstraintLayout) rootView, rootLayout, bottomLayout,
          contentLayout);
    }
    // Reached only by a break. id then holds whichever of bottom_layout or content_layout was
    // missing first, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
