/*
 * Wraps the member-detail layout so callers reach its views through typed fields rather than
 * repeated id lookups. Both inflate overloads build the tree from R.layout.activity_member_detail
 * and pass the root to bind. bind resolves four required children by id and passes them, with the
 * LinearLayout root, to the private constructor. Every field is set once there and is never null
 * afterwards. A layout that lacks any of the four children fails inside bind rather than later at
 * the first use.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityMemberDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flMain;

  @NonNull
  public final FrameLayout flMore;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView viewTitle;

  private ActivityMemberDetailBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flMain,
      @NonNull FrameLayout flMore, @NonNull RelativeLayout rlTitle, @NonNull TextView viewTitle) {
    this.rootView = rootView;
    this.flMain = flMain;
    this.flMore = flMore;
    this.rlTitle = rlTitle;
    this.viewTitle = viewTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMemberDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMemberDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attaching, so parent only supplies layout params. When
    // attachToParent is true the root is added by hand afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_member_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMemberDetailBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.fl_main;
      FrameLayout flMain = ViewBindings.findChildViewById(rootView, id);
      if (flMain == null) {
        break missingId;
      }

      id = R.id.flMore;
      FrameLayout flMore = ViewBindings.findChildViewById(rootView, id);
      if (flMore == null) {
        break missingId;
      }

      id = R.id.rlTitle;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.viewTitle;
      TextView viewTitle = ViewBindings.findChildViewById(rootView, id);
      if (viewTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityMemberDetailBinding((LinearLayout) rootView, flMain, flMore, rlTitle,
          viewTitle);
    }
    // Reached only through a break, so id still holds the first child id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
