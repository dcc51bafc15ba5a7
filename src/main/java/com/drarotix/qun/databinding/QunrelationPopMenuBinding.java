/*
 * Binds the qunrelation_pop_menu layout, a LinearLayout root holding two LinearLayout rows and two
 * TextViews, and exposes them as public fields. Both inflate overloads inflate the layout and pass
 * its root to bind. bind finds each id in turn and constructs the binding only after all four are
 * present.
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

public final class QunrelationPopMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llAll;

  @NonNull
  public final LinearLayout llFollowOnly;

  @NonNull
  public final TextView tvAll;

  @NonNull
  public final TextView tvFollowOnly;

  private QunrelationPopMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llAll,
      @NonNull LinearLayout llFollowOnly, @NonNull TextView tvAll,
      @NonNull TextView tvFollowOnly) {
    this.rootView = rootView;
    this.llAll = llAll;
    this.llFollowOnly = llFollowOnly;
    this.tvAll = tvAll;
    this.tvFollowOnly = tvFollowOnly;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunrelationPopMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root comes back detached and without
    // LayoutParams derived from a parent; the caller must add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunrelationPopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qunrelation_pop_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunrelationPopMenuBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id.
    int id;
    missingId: {
      id = R.id.ll_all;
      LinearLayout llAll = ViewBindings.findChildViewById(rootView, id);
      if (llAll == null) {
        break missingId;
      }

      id = R.id.ll_follow_only;
      LinearLayout llFollowOnly = ViewBindings.findChildViewById(rootView, id);
      if (llFollowOnly == null) {
        break missingId;
      }

      id = R.id.tv_all;
      TextView tvAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAll == null) {
        break missingId;
      }

      id = R.id.tv_follow_only;
      TextView tvFollowOnly = ViewBindings.findChildViewById(rootView, id);
      if (tvFollowOnly == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the inflated top view has
      // another type; getRoot relies on this typed field.
      return new QunrelationPopMenuBinding((LinearLayout) rootView, llAll, llFollowOnly, tvAll,
          tvFollowOnly);
    }
    // getResourceName turns the failed id into a package:type/name string, so the exception
    // message identifies which of ll_all, ll_follow_only, tv_all or tv_follow_only was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
