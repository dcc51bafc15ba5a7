/*
 * Binds activity_groupgame_top_list: a LinearLayout root with a RelativeLayout title container, an
 * XRecyclerView and a TextView with the id tv_none. Both inflate overloads end in bind, which
 * checks the three views in turn and either builds the binding with all of them or throws. The
 * fields never change afterwards, and getRoot returns the root for use as the content view.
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
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class ActivityGroupgameTopListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final XRecyclerView topXrecyclerview;

  @NonNull
  public final TextView tvNone;

  private ActivityGroupgameTopListBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout rlTitle, @NonNull XRecyclerView topXrecyclerview,
      @NonNull TextView tvNone) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.topXrecyclerview = topXrecyclerview;
    this.tvNone = tvNone;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGroupgameTopListBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so layout attributes on the root are not turned into
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGroupgameTopListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_groupgame_top_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGroupgameTopListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The check order (rl_title, top_xrecyclerview, tv_none) decides which id is reported when
    // several are missing; if the last two are absent, the message names only top_xrecyclerview.
    missingId: {
      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.top_xrecyclerview;
      XRecyclerView topXrecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (topXrecyclerview == null) {
        break missingId;
      }

      id = R.id.tv_none;
      TextView tvNone = ViewBindings.findChildViewById(rootView, id);
      if (tvNone == null) {
        break missingId;
      }

      return new ActivityGroupgameTopListBinding((LinearLayout) rootView, rlTitle, topXrecyclerview,
          tvNone);
    }
    // id still holds the id of the failed lookup here, because each assignment comes before its
    // lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
