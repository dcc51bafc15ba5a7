/*
 * Holds direct references to the views of the ac_feedback_detail layout: a LinearLayout root with
 * a title bar, a recycler list and two text views. Both inflate overloads end in bind, which looks
 * up each child by id in a fixed order and builds the holder only when all four are present.
 * Callers either inflate a fresh tree or pass bind a view already inflated from this layout. The
 * holder keeps no state beyond the references set once in the constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.AppTitleBar;
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class AcFeedbackDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppTitleBar appTitleBar;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final TextView tvCustomer;

  @NonNull
  public final TextView tvQuestion;

  private AcFeedbackDetailBinding(@NonNull LinearLayout rootView,
      @NonNull AppTitleBar appTitleBar, @NonNull XRecyclerView recyclerView,
      @NonNull TextView tvCustomer, @NonNull TextView tvQuestion) {
    this.rootView = rootView;
    this.appTitleBar = appTitleBar;
    this.recyclerView = recyclerView;
    this.tvCustomer = tvCustomer;
    this.tvQuestion = tvQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AcFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AcFeedbackDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params of the parent's type for
    // the root; attaching is done by hand below, so bind always receives the layout's own root.
    // When attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.ac_feedback_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AcFeedbackDetailBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.app_title_bar;
      AppTitleBar appTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (appTitleBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tv_customer;
      TextView tvCustomer = ViewBindings.findChildViewById(rootView, id);
      if (tvCustomer == null) {
        break missingId;
      }

      id = R.id.tv_question;
      TextView tvQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestion == null) {
        break missingId;
      }

      // Reached only when all four lookups succeeded; the cast throws ClassCastException if the
      // view handed to bind is not a LinearLayout.
      return new AcFeedbackDetailBinding((LinearLayout) rootView, appTitleBar, recyclerView,
          tvCustomer, tvQuestion);
    }
    // Reached through any break, with id holding the first missing id in lookup order. For
    // example, if app_title_bar exists but recycler_view does not, the message names recycler_view
    // and the two text views are never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
