/*
 * Binds the fragment_outline365 layout, a ConstraintLayout holding an OpenListLayout, a
 * LoadingLayout, a MyRecycleView and two FrameLayout slots. Building goes from inflate to bind to
 * the private constructor, and bind alone can be used on a tree inflated elsewhere. Each of the
 * five ids must resolve below the root, or bind throws a NullPointerException naming the first one
 * missing. None of the fields is null once a binding exists.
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
import com.drarotix.qun.activity.live.widget.LoadingLayout;
import com.drarotix.qun.activity.live.widget.OpenListLayout;
import com.drarotix.qun.widget.recycle.MyRecycleView;

public final class FragmentOutline365Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Bound from id layoutOpen.
   */
  @NonNull
  public final OpenListLayout openListLayout;

  @NonNull
  public final LoadingLayout loadingLayout;

  @NonNull
  public final MyRecycleView recyclerView;

  /**
   * Bound from id renew365bar; it is typed only as FrameLayout, the same as weekCalendar, so the
   * binding gives nothing beyond container access for either.
   */
  @NonNull
  public final FrameLayout renewBar;

  @NonNull
  public final FrameLayout weekCalendar;

  private FragmentOutline365Binding(@NonNull ConstraintLayout rootView,
      @NonNull OpenListLayout openListLayout, @NonNull LoadingLayout loadingLayout,
      @NonNull MyRecycleView recyclerView, @NonNull FrameLayout renewBar,
      @NonNull FrameLayout weekCalendar) {
    this.rootView = rootView;
    this.openListLayout = openListLayout;
    this.loadingLayout = loadingLayout;
    this.recyclerView = recyclerView;
    this.renewBar = renewBar;
    this.weekCalendar = weekCalendar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOutline365Binding inflate(@NonNull LayoutInflater inflater) {
    // Detached result: no parent, so no layout params come from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOutline365Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends layout params while attaching stays manual below; true for attachToParent with
    // a null parent makes addView throw.
    View root = inflater.inflate(R.layout.fragment_outline365, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOutline365Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Order is layoutOpen, loadingLayout, recyclerView, renew365bar, weekCalendar; a tree lacking
    // both recyclerView and weekCalendar is reported as missing recyclerView.
    missingId: {
      id = R.id.layoutOpen;
      OpenListLayout openListLayout = ViewBindings.findChildViewById(rootView, id);
      if (openListLayout == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      MyRecycleView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.renew365bar;
      FrameLayout renewBar = ViewBindings.findChildViewById(rootView, id);
      if (renewBar == null) {
        break missingId;
      }

      id = R.id.weekCalendar;
      FrameLayout weekCalendar = ViewBindings.findChildViewById(rootView, id);
      if (weekCalendar == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other type throws ClassCastException before
      // a binding is made.
      return new FragmentOutline365Binding((ConstraintLayout) rootView, openListLayout,
          loadingLayout, recyclerView, renewBar, weekCalendar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
