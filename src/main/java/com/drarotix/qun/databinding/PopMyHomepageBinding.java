/*
 * Binds the pop_my_homepage layout, a LinearLayout root with two LinearLayout rows and a TextView,
 * to typed fields. Inflate builds the tree and hands the root to bind. Bind checks the three
 * children in order and returns an instance only when all exist; otherwise it throws a
 * NullPointerException naming the first missing id.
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

public final class PopMyHomepageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llQunhomeSearch;

  @NonNull
  public final LinearLayout llQunhomeSet;

  /**
   * A separate TextView from llQunhomeSet, found under its own id tv_qunhome_set.
   */
  @NonNull
  public final TextView tvQunhomeSet;

  private PopMyHomepageBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llQunhomeSearch, @NonNull LinearLayout llQunhomeSet,
      @NonNull TextView tvQunhomeSet) {
    this.rootView = rootView;
    this.llQunhomeSearch = llQunhomeSearch;
    this.llQunhomeSet = llQunhomeSet;
    this.tvQunhomeSet = tvQunhomeSet;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopMyHomepageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopMyHomepageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only shapes the layout params. Attaching is left to the addView call
    // below.
    View root = inflater.inflate(R.layout.pop_my_homepage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopMyHomepageBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in id.
    int id;
    // Example: with ll_qunhome_search present and ll_qunhome_set absent, the second break fires.
    // id holds ll_qunhome_set, and tv_qunhome_set is not looked up.
    missingId: {
      id = R.id.ll_qunhome_search;
      LinearLayout llQunhomeSearch = ViewBindings.findChildViewById(rootView, id);
      if (llQunhomeSearch == null) {
        break missingId;
      }

      id = R.id.ll_qunhome_set;
      LinearLayout llQunhomeSet = ViewBindings.findChildViewById(rootView, id);
      if (llQunhomeSet == null) {
        break missingId;
      }

      id = R.id.tv_qunhome_set;
      TextView tvQunhomeSet = ViewBindings.findChildViewById(rootView, id);
      if (tvQunhomeSet == null) {
        break missingId;
      }

      return new PopMyHomepageBinding((LinearLayout) rootView, llQunhomeSearch, llQunhomeSet,
          tvQunhomeSet);
    }
    // id is the value set just before the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
