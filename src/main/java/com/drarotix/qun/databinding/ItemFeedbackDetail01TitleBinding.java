/*
 * Binds the title row of a feedback detail list, a LinearLayout root with an inner LinearLayout
 * and two TextViews. The inflate overloads read R.layout.item_feedback_detail_01_title and pass
 * the root to bind. bind looks up three child ids and throws, naming the first absent one. The
 * root is exposed twice, through getRoot and through the rootLayout field.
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

public final class ItemFeedbackDetail01TitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView; bind assigns it from the root directly rather than by id
   * lookup.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvSection;

  private ItemFeedbackDetail01TitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout llTitle, @NonNull TextView tvContent,
      @NonNull TextView tvSection) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.llTitle = llTitle;
    this.tvContent = tvContent;
    this.tvSection = tvSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackDetail01TitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFeedbackDetail01TitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_feedback_detail_01_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFeedbackDetail01TitleBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the exception.
    int id;
    missingId: {
      // The root is cast rather than searched for, since findChildViewById only looks below the
      // root. A root of another type throws ClassCastException before any id is checked.
      LinearLayout rootLayout = (LinearLayout) rootView;
      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_section;
      TextView tvSection = ViewBindings.findChildViewById(rootView, id);
      if (tvSection == null) {
        break missingId;
      }

      // rootView and rootLayout receive the same reference, so either field can be used to reach
      // the root.
      return new ItemFeedbackDetail01TitleBinding((LinearLayout) rootView, rootLayout, llTitle,
          tvContent, tvSection);
    }
    // Here id is ll_title, tv_content or tv_section, whichever lookup failed first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
