/*
 * Binds the activity_my_layout tree, whose root is a NestedScrollView, to 15 typed fields. inflate
 * builds the tree and optionally adds it to a parent, then defers to bind. bind looks each view up
 * by ID in a fixed order and throws as soon as one is absent. Callers receive either a fully
 * populated instance or an exception, never a partial binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.legacy.widget.Space;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivityMyLayoutBinding implements ViewBinding {
  /**
   * Declared as NestedScrollView, so getRoot hands back the scroll container itself, not a generic
   * View.
   */
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final FrameLayout headerLayout;

  @NonNull
  public final FrameLayout sumLayout;

  /**
   * A ConstraintLayout Group has its own ID in the tree, so it is found like any other view. It is
   * required here, and removing it from the layout makes bind fail.
   */
  @NonNull
  public final Group outdoorGroup;

  @NonNull
  public final MySetItemView archiveItem;

  @NonNull
  public final MySetItemView characterItem;

  @NonNull
  public final MySetItemView courseSelectItem;

  @NonNull
  public final MySetItemView doubleRecordItem;

  @NonNull
  public final MySetItemView downloadingItem;

  @NonNull
  public final MySetItemView myChildItem;

  @NonNull
  public final MySetItemView scheduleItem;

  @NonNull
  public final MySetItemView sendingItem;

  @NonNull
  public final MySetItemView setItem;

  @NonNull
  public final MySetItemView setQunideaItem;

  /**
   * This is the androidx.legacy Space class. If the layout puts the framework android.widget.Space
   * under space_list, the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Space spaceList;

  @NonNull
  public final TextView bgText;

  private ActivityMyLayoutBinding(@NonNull final NestedScrollView rootView,
      @NonNull final FrameLayout headerLayout, @NonNull final FrameLayout sumLayout,
      @NonNull final Group outdoorGroup, @NonNull final MySetItemView archiveItem,
      @NonNull final MySetItemView characterItem, @NonNull final MySetItemView courseSelectItem,
      @NonNull final MySetItemView doubleRecordItem, @NonNull final MySetItemView downloadingItem,
      @NonNull final MySetItemView myChildItem, @NonNull final MySetItemView scheduleItem,
      @NonNull final MySetItemView sendingItem, @NonNull final MySetItemView setItem,
      @NonNull final MySetItemView setQunideaItem, @NonNull final Space spaceList,
      @NonNull final TextView bgText) {
    this.rootView = rootView;
    this.headerLayout = headerLayout;
    this.sumLayout = sumLayout;
    this.outdoorGroup = outdoorGroup;
    this.archiveItem = archiveItem;
    this.characterItem = characterItem;
    this.courseSelectItem = courseSelectItem;
    this.doubleRecordItem = doubleRecordItem;
    this.downloadingItem = downloadingItem;
    this.myChildItem = myChildItem;
    this.scheduleItem = scheduleItem;
    this.sendingItem = sendingItem;
    this.setItem = setItem;
    this.setQunideaItem = setQunideaItem;
    this.spaceList = spaceList;
    this.bgText = bgText;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root receives no container layout parameters.
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is always false in the inflater call, and attaching is done by hand. A true
   * attachToParent with a null parent throws at addView.
   */
  @NonNull
  public static ActivityMyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_my_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind is called after addView, so a failed lookup leaves the root already attached to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityMyLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each missing lookup breaks out of this block with id still set to the failing ID, and
    // execution falls through to the throw. The first absent view in this order is the one named.
    missingId: {
      id = R.id.fl_header;
      FrameLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.fl_sum;
      FrameLayout sumLayout = ViewBindings.findChildViewById(rootView, id);
      if (sumLayout == null) {
        break missingId;
      }

      id = R.id.group_outdoor;
      Group outdoorGroup = ViewBindings.findChildViewById(rootView, id);
      if (outdoorGroup == null) {
        break missingId;
      }

      id = R.id.rl_archive;
      MySetItemView archiveItem = ViewBindings.findChildViewById(rootView, id);
      if (archiveItem == null) {
        break missingId;
      }

      id = R.id.rl_character;
      MySetItemView characterItem = ViewBindings.findChildViewById(rootView, id);
      if (characterItem == null) {
        break missingId;
      }

      id = R.id.rl_course_select;
      MySetItemView courseSelectItem = ViewBindings.findChildViewById(rootView, id);
      if (courseSelectItem == null) {
        break missingId;
      }

      id = R.id.rl_double_record;
      MySetItemView doubleRecordItem = ViewBindings.findChildViewById(rootView, id);
      if (doubleRecordItem == null) {
        break missingId;
      }

      id = R.id.rl_downloading;
      MySetItemView downloadingItem = ViewBindings.findChildViewById(rootView, id);
      if (downloadingItem == null) {
        break missingId;
      }

      id = R.id.rl_my_child;
      MySetItemView myChildItem = ViewBindings.findChildViewById(rootView, id);
      if (myChildItem == null) {
        break missingId;
      }

      id = R.id.rl_schedule;
      MySetItemView scheduleItem = ViewBindings.findChildViewById(rootView, id);
      if (scheduleItem == null) {
        break missingId;
      }

      id = R.id.rl_sending;
      MySetItemView sendingItem = ViewBindings.findChildViewById(rootView, id);
      if (sendingItem == null) {
        break missingId;
      }

      id = R.id.rl_set;
      MySetItemView setItem = ViewBindings.findChildViewById(rootView, id);
      if (setItem == null) {
        break missingId;
      }

      id = R.id.rl_set_qunidea;
      MySetItemView setQunideaItem = ViewBindings.findChildViewById(rootView, id);
      if (setQunideaItem == null) {
        break missingId;
      }

      id = R.id.space_list;
      Space spaceList = ViewBindings.findChildViewById(rootView, id);
      if (spaceList == null) {
        break missingId;
      }

      id = R.id.tv_bg;
      TextView bgText = ViewBindings.findChildViewById(rootView, id);
      if (bgText == null) {
        break missingId;
      }

      // Reached only when all 15 lookups returned non-null.
      return new ActivityMyLayoutBinding((NestedScrollView) rootView, headerLayout, sumLayout,
          outdoorGroup, archiveItem, characterItem, courseSelectItem, doubleRecordItem,
          downloadingItem, myChildItem, scheduleItem, sendingItem, setItem, setQunideaItem,
          spaceList, bgText);
    }
    // The resource name such as package:id/entry identifies the layout element that needs
    // restoring.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
