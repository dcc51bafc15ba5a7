/*
 * Binds the fragment_replay_board layout: a FrameLayout root holding a LiveBoardView, an ImageView
 * and a SmallWindowController. bind looks up those three children by id in order and throws on the
 * first one absent. The root is exposed twice, as rootView and as rootLayout, which refer to the
 * same object. Both inflate overloads end in bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.live.board.LiveBoardView;
import com.drarotix.qun.activity.live.widget.SmallWindowController;

public final class FragmentReplayBoardBinding implements ViewBinding {
  /** The root; public because the fragments read binding.rootView. */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LiveBoardView boardView;

  @NonNull
  public final ImageView imageView;

  /**
   * Same object as rootView; bind fills it by casting the root rather than by a lookup.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final SmallWindowController smallController;

  private FragmentReplayBoardBinding(@NonNull FrameLayout rootView,
      @NonNull LiveBoardView boardView, @NonNull ImageView imageView,
      @NonNull FrameLayout rootLayout, @NonNull SmallWindowController smallController) {
    this.rootView = rootView;
    this.boardView = boardView;
    this.imageView = imageView;
    this.rootLayout = rootLayout;
    this.smallController = smallController;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReplayBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReplayBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent only for layout params. addView attaches the root afterwards and
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_replay_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReplayBoardBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // board_view is checked before image_view and small_controller, so it is the id reported if
      // several are missing.
      id = R.id.board_view;
      LiveBoardView boardView = ViewBindings.findChildViewById(rootView, id);
      if (boardView == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // rootLayout gets no id check because it is the root view itself, and id keeps the previous
      // lookup's value. The cast throws ClassCastException if the root is not a FrameLayout,
      // before small_controller is looked up.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.small_controller;
      SmallWindowController smallController = ViewBindings.findChildViewById(rootView, id);
      if (smallController == null) {
        break missingId;
      }

      // rootView and rootLayout are passed the same FrameLayout.
      return new FragmentReplayBoardBinding((FrameLayout) rootView, boardView, imageView,
          rootLayout, smallController);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
