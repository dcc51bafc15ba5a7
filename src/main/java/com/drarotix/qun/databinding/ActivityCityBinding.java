/*
 * Binds the city list layout, a LinearLayout root holding one MyRecycleView. inflate builds the
 * tree from R.layout.activity_city and passes it to bind. bind looks up recycler_view and either
 * wraps both views or throws naming the missing id, so the recyclerView field of any binding it
 * returns is never null.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.MyRecycleView;

/**
 * A view binding class for the layout {@code activity_city.xml}.
 */
public final class ActivityCityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MyRecycleView recyclerView;

  /**
   * Private; instances come only from bind once recycler_view has been found.
   */
  private ActivityCityBinding(@NonNull LinearLayout rootView,
      @NonNull MyRecycleView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A supplied parent only shapes the root's layout params at this step; adding it is done next,
    // and only on request.
    View root = inflater.inflate(R.layout.activity_city, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCityBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      MyRecycleView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new ActivityCityBinding((LinearLayout) rootView, recyclerView);
    }
    // The message carries the full resource name of recycler_view when that lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
