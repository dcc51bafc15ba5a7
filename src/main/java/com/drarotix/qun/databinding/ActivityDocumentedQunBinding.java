/*
 * Collects the views of the documented qun layout: a RelativeLayout root holding a TextView under
 * R.id.empty_txt, two RelativeLayout containers, an XRecyclerView and a title TextView. Both
 * inflate overloads load R.layout.activity_documented_qun and delegate to bind. bind resolves five
 * IDs under the root in order and builds the binding only when all of them exist. Otherwise it
 * throws a NullPointerException that names the first missing ID.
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

public final class ActivityDocumentedQunBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RelativeLayout containerLayout;

  @NonNull
  public final RelativeLayout mainContent;

  /**
   * Typed as XRecyclerView, so a view of a different class under R.id.recycler_view fails with
   * ClassCastException during lookup.
   */
  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView topTitle;

  private ActivityDocumentedQunBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyText, @NonNull RelativeLayout containerLayout,
      @NonNull RelativeLayout mainContent, @NonNull XRecyclerView recyclerView,
      @NonNull TextView topTitle) {
    this.rootView = rootView;
    this.emptyText = emptyText;
    this.containerLayout = containerLayout;
    this.mainContent = mainContent;
    this.recyclerView = recyclerView;
    this.topTitle = topTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDocumentedQunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDocumentedQunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is added to it below, and only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_documented_qun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDocumentedQunBinding bind(@NonNull View rootView) {
    int id;
    // Order matters for reporting: if R.id.empty_txt is absent, the error names it even when later
    // IDs are also missing.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.layout;
      RelativeLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.ll_main_content;
      RelativeLayout mainContent = ViewBindings.findChildViewById(rootView, id);
      if (mainContent == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only after all five children are found.
      return new ActivityDocumentedQunBinding((RelativeLayout) rootView, emptyText,
          containerLayout, mainContent, recyclerView, topTitle);
    }
    // id is left at the failed lookup's ID, and getResourceName turns it into its
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
