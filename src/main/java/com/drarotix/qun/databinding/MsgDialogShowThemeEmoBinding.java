/*
 * Gives typed access to the msg_dialog_show_theme_emo layout: a LinearLayout root and one
 * GifImageView from the android-gif-drawable library. The inflate overloads load the layout and
 * pass the root to bind. bind finds the GifImageView below the root, then reuses the root itself
 * as the second layout field.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

import pl.droidsonroids.gif.GifImageView;

public final class MsgDialogShowThemeEmoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GifImageView gvEnlargeThemeEmo;

  /**
   * Holds the same object as rootView, typed as a public field so callers can reach it directly.
   */
  @NonNull
  public final LinearLayout rootLayout;

  private MsgDialogShowThemeEmoBinding(@NonNull LinearLayout rootView,
      @NonNull GifImageView gvEnlargeThemeEmo, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.gvEnlargeThemeEmo = gvEnlargeThemeEmo;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgDialogShowThemeEmoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgDialogShowThemeEmoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.msg_dialog_show_theme_emo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgDialogShowThemeEmoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gv_enlarge_theme_emo;
      // findChildViewById searches only below the view it is given, so it is used for the child
      // but not for the root.
      GifImageView gvEnlargeThemeEmo = ViewBindings.findChildViewById(rootView, id);
      if (gvEnlargeThemeEmo == null) {
        break missingId;
      }

      // The root's own id would not be found by a child search, so the root is cast and used
      // directly. Both constructor arguments are therefore the same LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      return new MsgDialogShowThemeEmoBinding((LinearLayout) rootView, gvEnlargeThemeEmo,
          rootLayout);
    }
    // Only gv_enlarge_theme_emo is looked up, so this message can name only that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
