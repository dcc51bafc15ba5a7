/*
 * Binds the inspector layout: inflate builds the view tree and hands its root to bind. bind looks
 * up a list view and the included title view, and throws with the missing id's resource name if
 * either is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityQunInspectorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TitleCommonBinding titleCommon;

  private ActivityQunInspectorBinding(@NonNull RelativeLayout rootView, @NonNull ListView listView,
      @NonNull TitleCommonBinding titleCommon) {
    this.rootView = rootView;
    this.listView = listView;
    this.titleCommon = titleCommon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunInspectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunInspectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params that fit it, and attaching is done
    // in the next step. With attachToParent true the parent must therefore be non-null.
    View root = inflater.inflate(R.layout.activity_qun_inspector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunInspectorBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.lv;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }
      // The view found under rl_1 is wrapped in its own TitleCommonBinding rather than kept as a
      // plain view.
      TitleCommonBinding titleCommon = TitleCommonBinding.bind(rl1);

      return new ActivityQunInspectorBinding((RelativeLayout) rootView, listView, titleCommon);
    }
    // id still holds the lookup that failed. For example, a missing lv gives a message ending in
    // "id/lv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
