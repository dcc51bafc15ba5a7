/*
 * Binds the activity_author_list layout to typed fields: an XRecyclerView and two title views
 * under a LinearLayout root. Either inflate overload builds the tree and passes its root to bind,
 * which looks up recycle_view, rl_title and tv_title in that order. If one of them is missing,
 * bind throws a NullPointerException that names its id.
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

public final class ActivityAuthorListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from id recycle_view, not recycler_view, so the layout must use exactly that id.
   */
  @NonNull
  public final XRecyclerView recycleView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityAuthorListBinding(@NonNull LinearLayout rootView,
      @NonNull XRecyclerView recycleView, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.recycleView = recycleView;
    this.rlTitle = rlTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthorListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthorListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params without adding
    // the view. The manual addView below needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_author_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthorListBinding bind(@NonNull View rootView) {
    int id;
    // Leaving this block by break is the only way to reach the throw; a successful pass returns
    // from inside it.
    missingId: {
      id = R.id.recycle_view;
      XRecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout after the three lookups succeed; a different root type
      // fails here with ClassCastException.
      return new ActivityAuthorListBinding((LinearLayout) rootView, recycleView, rlTitle, tvTitle);
    }
    // Only the first missing id in the order above is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
