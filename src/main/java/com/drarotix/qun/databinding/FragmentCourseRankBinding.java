/*
 * Binds the views of the fragment_course_rank layout to typed fields, so callers can reach them
 * without repeated lookups. Both inflate overloads build the view tree and hand its root to bind.
 * bind fetches six required children in a fixed order and passes them to the private constructor
 * only when all six are present. A single missing child stops binding with a NullPointerException
 * that names it, so a partly built binding is never returned.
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
import com.drarotix.qun.activity.room.star.view.NotOnRankView;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class FragmentCourseRankBinding implements ViewBinding {
  /**
   * This is the root that was passed to bind, held as a ConstraintLayout because bind casts it to
   * that type; getRoot returns this same instance.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBg;

  @NonNull
  public final FrameLayout flTop;

  @NonNull
  public final TextView tvNoContent;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final NotOnRankView viewNotOn;

  @NonNull
  public final XRecyclerView xRecyclerView;

  private FragmentCourseRankBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBg, @NonNull FrameLayout flTop, @NonNull TextView tvNoContent,
      @NonNull TextView tvRule, @NonNull NotOnRankView viewNotOn,
      @NonNull XRecyclerView xRecyclerView) {
    this.rootView = rootView;
    this.flBg = flBg;
    this.flTop = flTop;
    this.tvNoContent = tvNoContent;
    this.tvRule = tvRule;
    this.viewNotOn = viewNotOn;
    this.xRecyclerView = xRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCourseRankBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCourseRankBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false even when the caller asks to attach, so
    // parent only supplies layout params; the root is added by hand below.
    View root = inflater.inflate(R.layout.fragment_course_rank, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null here, or addView throws a
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCourseRankBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, with id holding that view's id.
    int id;
    missingId: {
      id = R.id.flBg;
      FrameLayout flBg = ViewBindings.findChildViewById(rootView, id);
      if (flBg == null) {
        break missingId;
      }

      id = R.id.flTop;
      FrameLayout flTop = ViewBindings.findChildViewById(rootView, id);
      if (flTop == null) {
        break missingId;
      }

      id = R.id.tvNoContent;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      id = R.id.tvRule;
      TextView tvRule = ViewBindings.findChildViewById(rootView, id);
      if (tvRule == null) {
        break missingId;
      }

      id = R.id.viewNotOn;
      NotOnRankView viewNotOn = ViewBindings.findChildViewById(rootView, id);
      if (viewNotOn == null) {
        break missingId;
      }

      id = R.id.xRecyclerView;
      XRecyclerView xRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (xRecyclerView == null) {
        break missingId;
      }

      // This runs only after all six lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new FragmentCourseRankBinding((ConstraintLayout) rootView, flBg, flTop, tvNoContent,
          tvRule, viewNotOn, xRecyclerView);
    }
    // Example: if flBg and flTop are found but tvNoContent is absent, id still holds
    // R.id.tvNoContent here, so getResourceName returns its package:type/name string, and tvRule,
    // viewNotOn and xRecyclerView are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
