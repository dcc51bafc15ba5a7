/*
 * Binds the layout_my_curriculum_list_item_header02 tree: a FrameLayout root with two required
 * TextView children, date_txt and week_txt, found once in bind and kept in final fields. Inflation
 * follows the shared pattern: inflate with attachment off, add to the parent only when asked, then
 * bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * Разметка заголовка элемента списка расписания: дата и день недели.
 */
public final class LayoutMyCurriculumListItemHeader02Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final TextView weekText;

  private LayoutMyCurriculumListItemHeader02Binding(@NonNull FrameLayout rootView,
      @NonNull TextView dateText, @NonNull TextView weekText) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.weekText = weekText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyCurriculumListItemHeader02Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyCurriculumListItemHeader02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null here. It is used only for LayoutParams, and the addView branch below is
    // the only place that requires it.
    View root = inflater.inflate(R.layout.layout_my_curriculum_list_item_header02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyCurriculumListItemHeader02Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // date_txt is looked up first, so if neither view exists the error names date_txt. If only
    // week_txt is missing, dateText is found and discarded and the error names week_txt.
    missingId: {
      id = R.id.date_txt;
      TextView dateText = ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.week_txt;
      TextView weekText = ViewBindings.findChildViewById(rootView, id);
      if (weekText == null) {
        break missingId;
      }

      return new LayoutMyCurriculumListItemHeader02Binding((FrameLayout) rootView, dateText,
          weekText);
    }
    // Reached only via a break; id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
