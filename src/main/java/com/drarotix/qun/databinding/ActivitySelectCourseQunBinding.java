/*
 * Gives typed access to the activity_select_course_qun layout: a RelativeLayout root holding a
 * ListView, a MySearchLayout, an empty-state text, a title text and a top RelativeLayout. inflate
 * creates the tree and passes its root to bind. bind resolves five ids in a fixed order and either
 * builds the binding or throws an exception naming the first missing id. References are final and
 * set once, through the private constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySearchLayout;

public final class ActivitySelectCourseQunBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final ListView listView;

  /**
   * A MySearchLayout from the app's widget package, resolved and stored like the framework views.
   */
  @NonNull
  public final MySearchLayout searchView;

  @NonNull
  public final TextView titleTxt;

  @NonNull
  public final RelativeLayout topLayout;

  /**
   * Receives the views in the same order bind finds them; only bind calls it, so every argument is
   * non-null.
   */
  private ActivitySelectCourseQunBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView emptyTxt, @NonNull ListView listView, @NonNull MySearchLayout searchView,
      @NonNull TextView titleTxt, @NonNull RelativeLayout topLayout) {
    this.rootView = rootView;
    this.emptyTxt = emptyTxt;
    this.listView = listView;
    this.searchView = searchView;
    this.titleTxt = titleTxt;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectCourseQunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation; attaching happens afterwards, and only
   * when attachToParent is true, in which case parent must not be null.
   */
  @NonNull
  public static ActivitySelectCourseQunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_select_course_qun, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Each id is searched among rootView's descendants; rootView must itself be a RelativeLayout for
   * the final cast.
   */
  @NonNull
  public static ActivitySelectCourseQunBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // The lookups run as empty_txt, list_view, search_view, title_txt, top_layout. If search_view
    // is missing, for example, the first two are found, the last two are skipped, and id still
    // holds R.id.search_view for the message.
    missingId: {
      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.search_view;
      MySearchLayout searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      id = R.id.top_layout;
      RelativeLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new ActivitySelectCourseQunBinding((RelativeLayout) rootView, emptyTxt, listView,
          searchView, titleTxt, topLayout);
    }
    // getResourceName converts id into its package:type/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
