/*
 * Binds the city selection layout: two MySetItemView rows and a button under a LinearLayout root.
 * Inflation goes through bind, which checks city_view, grade_view and top_right_btn in that order.
 * A returned binding holds all three children non-null; otherwise bind throws naming the first id
 * it could not find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

/**
 * A view binding class for the layout {@code activity_city_select_main.xml}.
 */
public final class ActivityCitySelectMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * cityView and gradeView share the MySetItemView type and differ only in their layout ids.
   */
  @NonNull
  public final MySetItemView cityView;

  @NonNull
  public final MySetItemView gradeView;

  @NonNull
  public final Button topRightBtn;

  private ActivityCitySelectMainBinding(@NonNull LinearLayout rootView,
      @NonNull MySetItemView cityView, @NonNull MySetItemView gradeView,
      @NonNull Button topRightBtn) {
    this.rootView = rootView;
    this.cityView = cityView;
    this.gradeView = gradeView;
    this.topRightBtn = topRightBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCitySelectMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCitySelectMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params for the root here; when attachToParent is true the
    // root is added right after, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_city_select_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCitySelectMainBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first miss ends the checks; with city_view and top_right_btn both absent, only city_view
    // is reported.
    missingId: {
      MySetItemView cityView = ViewBindings.findChildViewById(rootView, R.id.city_view);
      if (cityView == null) {
        id = R.id.city_view;
        break missingId;
      }
      MySetItemView gradeView = ViewBindings.findChildViewById(rootView, R.id.grade_view);
      if (gradeView == null) {
        id = R.id.grade_view;
        break missingId;
      }
      Button topRightBtn = ViewBindings.findChildViewById(rootView, R.id.top_right_btn);
      if (topRightBtn == null) {
        id = R.id.top_right_btn;
        break missingId;
      }
      // The root cast needs a LinearLayout; each child is known non-null at this point.
      return new ActivityCitySelectMainBinding((LinearLayout) rootView, cityView, gradeView,
          topRightBtn);
    }
    // Uses the resource name of the recorded id, so the exception names the missing view by its
    // layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
