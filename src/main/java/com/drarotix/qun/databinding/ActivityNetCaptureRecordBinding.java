/*
 * Binds the activity_net_capture_record layout, whose root is a LinearLayout, to an image, a
 * RecyclerView, a SwipeRefreshLayout and a text. inflate builds the tree from
 * R.layout.activity_net_capture_record, adds it to the parent when asked, and then calls bind.
 * bind resolves the four views by ID in order and throws on the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityNetCaptureRecordBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView blackImage;

  /**
   * Uses the same R.id.recycler_view as the test-list binding. That causes no clash, because each
   * lookup only searches the root passed to bind.
   */
  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Found under refresh_view, not refresh_layout. It must be an androidx SwipeRefreshLayout, or
   * the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView cleanText;

  private ActivityNetCaptureRecordBinding(@NonNull final LinearLayout rootView,
      @NonNull final ImageView blackImage, @NonNull final RecyclerView recyclerView,
      @NonNull final SwipeRefreshLayout refreshLayout, @NonNull final TextView cleanText) {
    this.rootView = rootView;
    this.blackImage = blackImage;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.cleanText = cleanText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNetCaptureRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToRoot false and adds the view manually. If attachToParent is true,
   * parent must not be null.
   */
  @NonNull
  public static ActivityNetCaptureRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_net_capture_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNetCaptureRecordBinding bind(@NonNull View rootView) {
    int id;
    // On any null lookup, control breaks out with id holding that ID, skipping the constructor.
    missingId: {
      id = R.id.iv_black;
      ImageView blackImage = ViewBindings.findChildViewById(rootView, id);
      if (blackImage == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.refresh_view;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.tv_clean;
      TextView cleanText = ViewBindings.findChildViewById(rootView, id);
      if (cleanText == null) {
        break missingId;
      }

      return new ActivityNetCaptureRecordBinding((LinearLayout) rootView, blackImage, recyclerView,
          refreshLayout, cleanText);
    }
    // Converts the failing ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
