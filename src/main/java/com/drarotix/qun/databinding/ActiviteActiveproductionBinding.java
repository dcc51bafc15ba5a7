/*
 * Holds direct references to the views of the activite_activeproduction layout: a LinearLayout
 * root with a filter bar, a recycler list, a RelativeLayout title row and a title text view.
 * Inflating through either overload ends in bind, which resolves the four children by id in order
 * and builds the holder only if every one exists. Callers that already have a tree from this
 * layout can call bind on it directly. The references are fixed at construction and the holder
 * keeps no other state.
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
import com.drarotix.qun.view.FilterBar;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActiviteActiveproductionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterBar filterBar;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvTitle;

  private ActiviteActiveproductionBinding(@NonNull LinearLayout rootView,
      @NonNull FilterBar filterBar, @NonNull XRecyclerView recyclerView,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.filterBar = filterBar;
    this.recyclerView = recyclerView;
    this.rlTitle = rlTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActiviteActiveproductionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActiviteActiveproductionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never done by the inflater; the parent only determines layout params, and
    // addView below attaches when asked, needing a non-null parent.
    View root = inflater.inflate(R.layout.activite_activeproduction, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActiviteActiveproductionBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.filterBar;
      FilterBar filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      // The list is looked up under recycler_view11, not recycler_view, so a layout that uses
      // recycler_view for this list fails here with that id in the message.
      id = R.id.recycler_view11;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // rl_title and tv_title are separate lookups; finding the row does not guarantee the title
      // text inside it.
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

      // All four views exist; the cast throws ClassCastException if the root is not a
      // LinearLayout.
      return new ActiviteActiveproductionBinding((LinearLayout) rootView, filterBar, recyclerView,
          rlTitle, tvTitle);
    }
    // id is the first id whose lookup returned null, turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
