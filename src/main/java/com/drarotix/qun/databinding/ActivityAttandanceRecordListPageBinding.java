/*
 * Binds the activity_attandance_record_list_page layout to typed fields: six plain views plus one
 * nested binding under a RelativeLayout root. inflate builds the tree and passes its root to bind.
 * bind finds each required view by id in a fixed order and throws on the first one it cannot find.
 * The view with id rl_selector is wrapped by LayoutAttandanceTypeSelectBinding.bind, so callers
 * reach its children through that nested binding instead of through a raw view.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityAttandanceRecordListPageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  /**
   * Typed as the project's XRecyclerView, so the layout must declare that class for this id, or
   * the assignment in bind fails.
   */
  @NonNull
  public final XRecyclerView recyclerView;

  /**
   * Nested binding built from the rl_selector view; its own fields, not a View, are what this
   * class exposes for that part of the layout.
   */
  @NonNull
  public final LayoutAttandanceTypeSelectBinding rlSelector;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private ActivityAttandanceRecordListPageBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyTxt, @NonNull XRecyclerView recyclerView,
      @NonNull LayoutAttandanceTypeSelectBinding rlSelector, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvLeft, @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.recyclerView = recyclerView;
    this.rlSelector = rlSelector;
    this.rlTitle = rlTitle;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttandanceRecordListPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form that inflates without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttandanceRecordListPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, and attaching is done by hand below. When attachToParent
    // is true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.activity_attandance_record_list_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttandanceRecordListPageBinding bind(@NonNull View rootView) {
    int id;
    // Checks run top to bottom and stop at the first miss. For example, if both empty_txt and
    // tv_title are absent, the exception names only empty_txt.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_selector;
      // Fetched as a plain View because only its id is checked here; the typed access comes from
      // the nested binding built next.
      View rlSelector = ViewBindings.findChildViewById(rootView, id);
      if (rlSelector == null) {
        break missingId;
      }
      // Runs before rl_title and the later ids are checked, so an exception thrown by the nested
      // bind escapes this method before those lookups happen.
      LayoutAttandanceTypeSelectBinding binding_rlSelector = LayoutAttandanceTypeSelectBinding.bind(rlSelector);

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all lookups, so a root of another type
      // passes the id checks and then fails with ClassCastException.
      return new ActivityAttandanceRecordListPageBinding((RelativeLayout) rootView, emptyTxt,
          recyclerView, binding_rlSelector, rlTitle, tvLeft, tvRight, tvTitle);
    }
    // id still holds the last id tried, which is the one that was not found, and this turns it
    // into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
