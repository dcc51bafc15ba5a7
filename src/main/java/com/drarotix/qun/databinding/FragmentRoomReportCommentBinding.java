/*
 * Binds the fragment_room_report_comment layout: a LinearLayout root holding a FrameLayout, a
 * RecyclerView and a TextView. The inflate overloads create the tree and hand it to bind, which
 * looks up layout_learn_duration, recycler_view and tv_learn_duration in that order. The binding
 * is built only when all three exist.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FragmentRoomReportCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout layoutLearnDuration;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvLearnDuration;

  /**
   * Private; only bind calls it, after all three lookups succeed.
   */
  private FragmentRoomReportCommentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout layoutLearnDuration, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvLearnDuration) {
    this.rootView = rootView;
    this.layoutLearnDuration = layoutLearnDuration;
    this.recyclerView = recyclerView;
    this.tvLearnDuration = tvLearnDuration;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoomReportCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with neither a parent nor attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoomReportCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed for layout params while attach stays false. The addView below does the
    // attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_room_report_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoomReportCommentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layout_learn_duration;
      FrameLayout layoutLearnDuration = ViewBindings.findChildViewById(rootView, id);
      if (layoutLearnDuration == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      // The found view is cast to RecyclerView at this assignment, so a view of another class
      // under recycler_view throws ClassCastException.
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_learn_duration;
      TextView tvLearnDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnDuration == null) {
        break missingId;
      }

      // The cast of the root to LinearLayout comes last; a root of any other type throws
      // ClassCastException.
      return new FragmentRoomReportCommentBinding((LinearLayout) rootView, layoutLearnDuration,
          recyclerView, tvLearnDuration);
    }
    // id names the failing lookup, for example tv_learn_duration when only that view is absent,
    // and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
