/*
 * Wraps the fragment_try_learn layout, a FrameLayout root holding a BindMobileLayout, a
 * ReplayLayout and a TextView, in typed fields. inflate builds the tree detached, adds it to the
 * parent only on request, then calls bind. bind resolves the three children in a fixed order and
 * either builds the binding or throws a NullPointerException for the first id it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.replay.trylearn.BindMobileLayout;
import com.drarotix.qun.activity.room.replay.trylearn.ReplayLayout;

public final class FragmentTryLearnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final BindMobileLayout bindMobileLayout;

  @NonNull
  public final ReplayLayout replayLayout;

  @NonNull
  public final TextView tvTrialLimit;

  private FragmentTryLearnBinding(@NonNull FrameLayout rootView,
      @NonNull BindMobileLayout bindMobileLayout, @NonNull ReplayLayout replayLayout,
      @NonNull TextView tvTrialLimit) {
    this.rootView = rootView;
    this.bindMobileLayout = bindMobileLayout;
    this.replayLayout = replayLayout;
    this.tvTrialLimit = tvTrialLimit;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTryLearnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTryLearnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false so that the returned view is the layout's own root, which bind expects; the
    // parent, if given, only supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_try_learn, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTryLearnBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.bind_mobile_layout;
      // findChildViewById searches below the root, not the root itself, so each of these ids must
      // sit on a descendant of the FrameLayout.
      BindMobileLayout bindMobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (bindMobileLayout == null) {
        break missingId;
      }

      id = R.id.replay_layout;
      ReplayLayout replayLayout = ViewBindings.findChildViewById(rootView, id);
      if (replayLayout == null) {
        break missingId;
      }

      id = R.id.tv_trial_limit;
      TextView tvTrialLimit = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialLimit == null) {
        break missingId;
      }

      // A layout whose root is not a FrameLayout throws ClassCastException here, after all three
      // lookups have succeeded.
      return new FragmentTryLearnBinding((FrameLayout) rootView, bindMobileLayout, replayLayout,
          tvTrialLimit);
    }
    // Reached only through a break, with id holding the last id assigned: if bind_mobile_layout is
    // found but replay_layout is not, the message names replay_layout and tv_trial_limit is never
    // looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
