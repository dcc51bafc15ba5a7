/*
 * Binds the layout_qun_archives_card_homework tree, a FrameLayout root holding one HomeworkTable
 * found by id. Both inflate overloads delegate to bind, which is the only place an instance is
 * built and which throws if the table id has no matching descendant.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.archives.widget.HomeworkTable;

public final class LayoutQunArchivesCardHomeworkBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HomeworkTable table;

  private LayoutQunArchivesCardHomeworkBinding(@NonNull FrameLayout rootView,
      @NonNull HomeworkTable table) {
    this.rootView = rootView;
    this.table = table;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutQunArchivesCardHomeworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutQunArchivesCardHomeworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root parent-based layout parameters without
    // attaching it.
    View root = inflater.inflate(R.layout.layout_qun_archives_card_homework, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutQunArchivesCardHomeworkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.table;
      // The search covers the root's descendants only, so a root that itself carried this id would
      // not satisfy the lookup.
      HomeworkTable table = ViewBindings.findChildViewById(rootView, id);
      if (table == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; a root of another type throws ClassCastException instead
      // of the missing-id error.
      return new LayoutQunArchivesCardHomeworkBinding((FrameLayout) rootView, table);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
