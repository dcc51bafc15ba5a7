/*
 * Holds typed references to the activity_vote_top_list layout: a LinearLayout root with the
 * rl_title bar, the top_xrecyclerview list (the app's own XRecyclerView class) and the tv_none
 * text view. Either inflate overload builds the tree from the layout and passes it to bind. bind
 * resolves each child in a fixed order and throws on the first one it cannot find, so a returned
 * binding always has all three fields set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityVoteTopListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTitle;

  /**
   * Typed as the project's XRecyclerView, so the layout element under top_xrecyclerview must be
   * that class or bind's assignment throws ClassCastException.
   */
  @NonNull
  public final XRecyclerView topXrecyclerview;

  @NonNull
  public final TextView tvNone;

  private ActivityVoteTopListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTitle, @NonNull XRecyclerView topXrecyclerview,
      @NonNull TextView tvNone) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.topXrecyclerview = topXrecyclerview;
    this.tvNone = tvNone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVoteTopListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVoteTopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so that inflate returns the new root; adding it to the parent
    // is done afterwards by hand, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_vote_top_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVoteTopListBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single failure exit: any null lookup breaks out with id still
    // holding the id that failed.
    missingId: {
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.top_xrecyclerview;
      // findChildViewById looks only below rootView, so a root that itself carried this id would
      // not match.
      XRecyclerView topXrecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (topXrecyclerview == null) {
        break missingId;
      }

      id = R.id.tv_none;
      TextView tvNone = ViewBindings.findChildViewById(rootView, id);
      if (tvNone == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, which throws if the layout's top element is a different
      // class.
      return new ActivityVoteTopListBinding((LinearLayout) rootView, rlTitle, topXrecyclerview,
          tvNone);
    }
    // Converts the failing numeric id into a readable resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
