/*
 * Binds the commited homework pop dialog clap layout, a LinearLayout root with favorite and share
 * containers and a favorite text view. bind looks the three views up by id and builds the binding
 * only if all are present; otherwise it throws with the missing id's resource name. The inflate
 * overloads create the layout, add it to a parent only when attachToParent is true, and bind the
 * new root.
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

public final class CommitedHomeworkPopDialogClapBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout favorite;

  @NonNull
  public final LinearLayout share;

  @NonNull
  public final TextView favoriteText;

  private CommitedHomeworkPopDialogClapBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout favorite, @NonNull LinearLayout share,
      @NonNull TextView favoriteText) {
    this.rootView = rootView;
    this.favorite = favorite;
    this.share = share;
    this.favoriteText = favoriteText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommitedHomeworkPopDialogClapBinding bind(@NonNull View rootView) {
    // Lookups run ll_favorite, ll_share, tv_favorite. A dialog missing ll_share stops at the
    // second step and reports that id even if tv_favorite is also missing.
    int id;
    missingId: {
      id = R.id.ll_favorite;
      LinearLayout favorite = ViewBindings.findChildViewById(rootView, id);
      if (favorite == null) {
        break missingId;
      }

      id = R.id.ll_share;
      LinearLayout share = ViewBindings.findChildViewById(rootView, id);
      if (share == null) {
        break missingId;
      }

      id = R.id.tv_favorite;
      TextView favoriteText = ViewBindings.findChildViewById(rootView, id);
      if (favoriteText == null) {
        break missingId;
      }

      return new CommitedHomeworkPopDialogClapBinding((LinearLayout) rootView, favorite, share,
          favoriteText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CommitedHomeworkPopDialogClapBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so no layout params are applied from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommitedHomeworkPopDialogClapBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.commited_homework_pop_dialog_clap, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and fails with NullPointerException if parent is
      // null.
      parent.addView(root);
    }
    return bind(root);
  }
}
