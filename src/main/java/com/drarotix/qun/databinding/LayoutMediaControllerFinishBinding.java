/*
 * Binds the screen shown when playback finishes: a ConstraintLayout root with a back image, a
 * replay button and a content text view. The media controller binding calls bind on its
 * layout_finish child to build this object. Standalone use goes through the inflate overloads,
 * which inflate the layout and then bind its root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutMediaControllerFinishBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnBack;

  @NonNull
  public final Button btnReplay;

  /**
   * The same object as the root, not a separate child; both fields point at the view handed to
   * bind.
   */
  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final TextView tvFinishContent;

  /**
   * Private; bind builds it only once btn_back, btn_replay and tv_finish_content have all been
   * found.
   */
  private LayoutMediaControllerFinishBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnBack, @NonNull Button btnReplay,
      @NonNull ConstraintLayout containerLayout, @NonNull TextView tvFinishContent) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnReplay = btnReplay;
    this.containerLayout = containerLayout;
    this.tvFinishContent = tvFinishContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaControllerFinishBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller decides where the result goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaControllerFinishBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached and adds the view by hand below only if asked. This way the returned
    // root is always the layout's own view, and a true flag with a null parent fails at addView.
    View root = inflater.inflate(R.layout.layout_media_controller_finish, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaControllerFinishBinding bind(@NonNull View rootView) {
    // Tracks the lookup in progress, so the throw below can name whichever id was missing.
    int id;
    missingId: {
      id = R.id.btn_back;
      ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_replay;
      Button btnReplay = ViewBindings.findChildViewById(rootView, id);
      if (btnReplay == null) {
        break missingId;
      }

      // The cast does not change id, so a root that is not a ConstraintLayout fails here with
      // ClassCastException rather than the missing-id message. It happens after btn_back and
      // btn_replay have been checked.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.tv_finish_content;
      TextView tvFinishContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFinishContent == null) {
        break missingId;
      }

      // The root is passed twice, once as the root and once as containerLayout, so getRoot() and
      // containerLayout are the same instance.
      return new LayoutMediaControllerFinishBinding((ConstraintLayout) rootView, btnBack, btnReplay,
          containerLayout, tvFinishContent);
    }
    // Reached only on a break; ids are checked in the order btn_back, btn_replay,
    // tv_finish_content, and the message names the first one not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
