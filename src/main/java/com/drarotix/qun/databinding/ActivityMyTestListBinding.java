/*
 * Binds the activity_my_test_list layout, a RelativeLayout root with an empty-state text, a
 * RecyclerView and a title bar. inflate builds the tree from R.layout.activity_my_test_list,
 * optionally attaches it, and then calls bind. bind resolves all 4 child views by ID or throws
 * naming the first one it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityMyTestListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Found under empty_txt. The binding only holds the reference; showing or hiding it is left to
   * the caller.
   */
  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Uses the shared ID rl_title. IDs are global ints, but lookups are scoped to the given root, so
   * other layouts using the same ID do not interfere.
   */
  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleText;

  private ActivityMyTestListBinding(@NonNull final RelativeLayout rootView,
      @NonNull final TextView emptyText, @NonNull final RecyclerView recyclerView,
      @NonNull final RelativeLayout titleLayout, @NonNull final TextView titleText) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.recyclerView = recyclerView;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyTestListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * inflate always passes false to the inflater and attaches manually afterwards. attachToParent
   * true with a null parent fails at addView.
   */
  @NonNull
  public static ActivityMyTestListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_test_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyTestListBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the lookup in progress. A break leaves it naming the absent view for the message
    // below.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ActivityMyTestListBinding((RelativeLayout) rootView, emptyText, recyclerView,
          titleLayout, titleText);
    }
    // getResourceName turns the int ID into package:id/entry text for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
