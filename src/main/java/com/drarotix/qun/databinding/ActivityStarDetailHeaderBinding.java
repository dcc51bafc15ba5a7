/*
 * Binds the activity_star_detail_header layout, whose root must be a ConstraintLayout, to three
 * typed child views. The inflate methods inflate the layout and pass its root to bind. bind looks
 * up flTop, tvAbout and tvCount in that order and throws on the first id it cannot find, so a
 * returned instance always holds all three.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityStarDetailHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flTop;

  @NonNull
  public final TextView tvAbout;

  @NonNull
  public final TextView tvCount;

  private ActivityStarDetailHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flTop, @NonNull TextView tvAbout, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.flTop = flTop;
    this.tvAbout = tvAbout;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStarDetailHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStarDetailHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the layout root and not parent comes back for bind,
    // while parent, if given, still supplies the root's layout params.
    View root = inflater.inflate(R.layout.activity_star_detail_header, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStarDetailHeaderBinding bind(@NonNull View rootView) {
    int id;
    // A break here jumps past the return to the throw below, with id set to the id of the missing
    // view.
    missingId: {
      id = R.id.flTop;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      id = R.id.tvAbout;
      TextView tvAbout = ViewBindings.findChildViewById(rootView, id);
      if (tvAbout == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed; the cast fails if the root is not a
      // ConstraintLayout.
      return new ActivityStarDetailHeaderBinding((ConstraintLayout) rootView, flTop, tvAbout,
          tvCount);
    }
    // Example: if tvCount is absent, flTop and tvAbout pass, id holds R.id.tvCount, and the
    // message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
