/*
 * Holds the one required child of the activity_my_emotion layout, a ListView, under a LinearLayout
 * root. Both inflate methods end in bind, which either builds the holder or throws naming lv_list
 * when it is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityMyEmotionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvList;

  private ActivityMyEmotionBinding(@NonNull LinearLayout rootView, @NonNull ListView lvList) {
    this.rootView = rootView;
    this.lvList = lvList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyEmotionBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent: no LayoutParams from the root's attributes and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMyEmotionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_emotion, parent, false);
    // Needs a non-null parent; the root is added before bind, so it stays attached if bind throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMyEmotionBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      id = R.id.lv_list;
      ListView lvList = ViewBindings.findChildViewById(rootView, id);
      if (lvList == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout's root is not a LinearLayout.
      return new ActivityMyEmotionBinding((LinearLayout) rootView, lvList);
    }
    // With a single lookup, id here is always lv_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
