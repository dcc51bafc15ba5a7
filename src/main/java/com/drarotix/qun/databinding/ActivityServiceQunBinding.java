/*
 * Binds the activity_service_qun layout, whose root must be a RelativeLayout, to typed fields.
 * inflate builds the tree and passes its root to bind, which reuses that root as rootLayout and
 * looks up six child views by ID before calling the private constructor. A missing child stops the
 * lookups and throws a NullPointerException naming the missing ID.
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
import com.drarotix.qun.activity.search.SearchRecyclerView;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityServiceQunBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView: bind fills it by casting the root rather than by a lookup, giving
   * public access to the root under a layout field name.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final LinearLayout llayoutBody;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final SearchRecyclerView searchView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvNoContent;

  @NonNull
  public final XRecyclerView xRecyclerView;

  /**
   * Receives the root twice, as rootView and as rootLayout; when built by bind, both arguments are
   * the same object.
   */
  private ActivityServiceQunBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rootLayout, @NonNull LinearLayout llayoutBody,
      @NonNull RelativeLayout rlTitle, @NonNull SearchRecyclerView searchView,
      @NonNull TextView tvConfirm, @NonNull TextView tvNoContent,
      @NonNull XRecyclerView xRecyclerView) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.llayoutBody = llayoutBody;
    this.rlTitle = rlTitle;
    this.searchView = searchView;
    this.tvConfirm = tvConfirm;
    this.tvNoContent = tvNoContent;
    this.xRecyclerView = xRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityServiceQunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityServiceQunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always false inside the inflater so that the new root, not the parent, is
    // returned and bound; attachToParent true then needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_service_qun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityServiceQunBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before missing IDs are checked; it needs no null check because it is
      // the argument itself.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      // id is set before each lookup so the error path below can name the one that failed.
      id = R.id.llayout_body;
      LinearLayout llayoutBody = ViewBindings.findChildViewById(rootView, id);
      if (llayoutBody == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.search_view;
      SearchRecyclerView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_no_content;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      id = R.id.xRecyclerView;
      XRecyclerView xRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (xRecyclerView == null) {
        break missingId;
      }

      return new ActivityServiceQunBinding((RelativeLayout) rootView, rootLayout, llayoutBody,
          rlTitle, searchView, tvConfirm, tvNoContent, xRecyclerView);
    }
    // Only reached via break; for example, a layout without tv_confirm leaves id at
    // R.id.tv_confirm, and the tv_no_content and xRecyclerView lookups are skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
