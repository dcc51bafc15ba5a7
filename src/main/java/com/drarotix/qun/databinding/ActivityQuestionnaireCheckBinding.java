/*
 * Binds the activity_questionnaire_check layout, rooted at a RelativeLayout, to six children: an
 * ImageView, a ListView and four RelativeLayout containers. The inflate overloads build the view
 * tree from the layout resource and pass its root to bind. bind resolves iv_more, layout_bottom,
 * layout_delete, layout_restore, list_view and rl_title in that order and throws at the first
 * missing one. The resulting object keeps no state beyond these final references.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityQuestionnaireCheckBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final RelativeLayout bottomLayout;

  @NonNull
  public final RelativeLayout deleteLayout;

  @NonNull
  public final RelativeLayout restoreLayout;

  @NonNull
  public final ListView listView;

  @NonNull
  public final RelativeLayout titleLayout;

  private ActivityQuestionnaireCheckBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView moreImage, @NonNull RelativeLayout bottomLayout,
      @NonNull RelativeLayout deleteLayout, @NonNull RelativeLayout restoreLayout,
      @NonNull ListView listView, @NonNull RelativeLayout titleLayout) {
    this.rootView = rootView;
    this.moreImage = moreImage;
    this.bottomLayout = bottomLayout;
    this.deleteLayout = deleteLayout;
    this.restoreLayout = restoreLayout;
    this.listView = listView;
    this.titleLayout = titleLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQuestionnaireCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQuestionnaireCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attachToParent is true, so the returned root is
    // the layout's own RelativeLayout, which bind then casts.
    View root = inflater.inflate(R.layout.activity_questionnaire_check, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here before bind
      // runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQuestionnaireCheckBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error below.
    int id;
    missingId: {
      // Each found view is held in a local until all six are found; nothing is stored on an
      // instance before every lookup succeeds.
      id = R.id.iv_more;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      RelativeLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.layout_delete;
      RelativeLayout deleteLayout = ViewBindings.findChildViewById(rootView, id);
      if (deleteLayout == null) {
        break missingId;
      }

      id = R.id.layout_restore;
      RelativeLayout restoreLayout = ViewBindings.findChildViewById(rootView, id);
      if (restoreLayout == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      // Argument order must match the private constructor's parameter order, since four of the
      // arguments share the RelativeLayout type and a swap would still compile.
      return new ActivityQuestionnaireCheckBinding((RelativeLayout) rootView, moreImage,
          bottomLayout, deleteLayout, restoreLayout, listView, titleLayout);
    }
    // Converts id to a name like "com.drarotix.qun:id/list_view" for a readable failure.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
