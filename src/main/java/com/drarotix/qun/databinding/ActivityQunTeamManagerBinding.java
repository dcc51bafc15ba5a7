/*
 * Binds the activity_qun_team_manager layout, which needs only two child views: a DragableListView
 * under lvp_qunItemList and a TextView under right_txt. inflate inflates the layout detached and
 * calls bind. bind checks both ids in turn and builds the binding only when both were found,
 * otherwise throwing a NullPointerException that names the missing id.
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
import com.drarotix.qun.view.DragableListView;

public final class ActivityQunTeamManagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DragableListView lvpQunItemList;

  @NonNull
  public final TextView rightTxt;

  private ActivityQunTeamManagerBinding(@NonNull LinearLayout rootView,
      @NonNull DragableListView lvpQunItemList, @NonNull TextView rightTxt) {
    this.rootView = rootView;
    this.lvpQunItemList = lvpQunItemList;
    this.rightTxt = rightTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunTeamManagerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the root comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunTeamManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false stops inflate from attaching; when attachToParent is true the addView below attaches
    // instead, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_qun_team_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunTeamManagerBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // If lvp_qunItemList is missing, right_txt is never looked up and the message names
    // lvp_qunItemList.
    missingId: {
      id = R.id.lvp_qunItemList;
      DragableListView lvpQunItemList = ViewBindings.findChildViewById(rootView, id);
      if (lvpQunItemList == null) {
        break missingId;
      }

      id = R.id.right_txt;
      TextView rightTxt = ViewBindings.findChildViewById(rootView, id);
      if (rightTxt == null) {
        break missingId;
      }

      // The cast needs the layout root to be a LinearLayout.
      return new ActivityQunTeamManagerBinding((LinearLayout) rootView, lvpQunItemList, rightTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
