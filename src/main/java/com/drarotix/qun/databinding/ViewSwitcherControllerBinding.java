/*
 * Connects the view_switcher_controller layout to typed fields for a back button, a status-bar
 * frame, a bottom guideline and three switcher texts. inflate adds the layout straight into a
 * required parent and then binds that parent, which becomes the root. bind looks up all six
 * children in order and throws with the resource name of the first one that is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ViewSwitcherControllerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final FrameLayout flStateBar;

  /**
   * A ConstraintLayout Guideline, used in layout only as a positioning line rather than shown as
   * content.
   */
  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final TextView tvBoardSwitcher;

  @NonNull
  public final TextView tvSoundSwitcher;

  @NonNull
  public final TextView tvVideoSwitcher;

  private ViewSwitcherControllerBinding(@NonNull View rootView, @NonNull ImageView backBtn,
      @NonNull FrameLayout flStateBar, @NonNull Guideline glBottom,
      @NonNull TextView tvBoardSwitcher, @NonNull TextView tvSoundSwitcher,
      @NonNull TextView tvVideoSwitcher) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.flStateBar = flStateBar;
    this.glBottom = glBottom;
    this.tvBoardSwitcher = tvBoardSwitcher;
    this.tvSoundSwitcher = tvSoundSwitcher;
    this.tvVideoSwitcher = tvVideoSwitcher;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * With a non-null parent, the two-argument LayoutInflater.inflate attaches the views at once, so
   * there is no overload that inflates without a parent.
   */
  @NonNull
  public static ViewSwitcherControllerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not reject null at run time, so null is rejected here by name.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_switcher_controller, parent);
    // The parent itself is bound, so the lookups search all of its descendants, and getRoot
    // returns the parent.
    return bind(parent);
  }

  /**
   * A view found under an id but with a different class fails with ClassCastException on
   * assignment, not with the missing-view error.
   */
  @NonNull
  public static ViewSwitcherControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.back_btn;
      ImageView backBtn = ViewBindings.findChildViewById(rootView, id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.fl_state_bar;
      FrameLayout flStateBar = ViewBindings.findChildViewById(rootView, id);
      if (flStateBar == null) {
        break missingId;
      }

      id = R.id.gl_bottom;
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.tvBoardSwitcher;
      TextView tvBoardSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (tvBoardSwitcher == null) {
        break missingId;
      }

      id = R.id.tvSoundSwitcher;
      TextView tvSoundSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (tvSoundSwitcher == null) {
        break missingId;
      }

      id = R.id.tvVideoSwitcher;
      TextView tvVideoSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoSwitcher == null) {
        break missingId;
      }

      return new ViewSwitcherControllerBinding(rootView, backBtn, flStateBar, glBottom,
          tvBoardSwitcher, tvSoundSwitcher, tvVideoSwitcher);
    }
    // For example, if tvSoundSwitcher is absent, id still holds R.id.tvSoundSwitcher, and its
    // resource name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
