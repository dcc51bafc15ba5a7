/*
 * Binds fragment_live_board, whose FrameLayout root holds an image view, a LiveBoardView and a
 * SmallWindowController. bind checks the three child IDs in turn and leaves the labelled block on
 * the first null, reporting that ID. The container field is not looked up at all but is the root
 * itself. The inflate overloads only create the tree and route it through bind.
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

public final class FragmentLiveBoardBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LiveBoardView boardView;

  /**
   * The same object as the private rootView, so changes made through container or getRoot affect
   * one view.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final SmallWindowController smallController;

  private FragmentLiveBoardBinding(@NonNull FrameLayout rootView,
      @NonNull LiveBoardView boardView, @NonNull FrameLayout container,
      @NonNull ImageView imageView, @NonNull SmallWindowController smallController) {
    this.rootView = rootView;
    this.boardView = boardView;
    this.container = container;
    this.imageView = imageView;
    this.smallController = smallController;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBoardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBoardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_live_board, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBoardBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is image_view, my_board_view, small_controller; this order, not the field
    // order, decides which missing ID is reported.
    missingId: {
      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.my_board_view;
      LiveBoardView boardView = ViewBindings.findChildViewById(rootView, id);
      if (boardView == null) {
        break missingId;
      }

      // The root itself becomes container with no lookup, so container can never be the cause of a
      // missing-view error.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.small_controller;
      SmallWindowController smallController = ViewBindings.findChildViewById(rootView, id);
      if (smallController == null) {
        break missingId;
      }

      // The first and third arguments are the same root, cast to FrameLayout.
      return new FragmentLiveBoardBinding((FrameLayout) rootView, boardView, container, imageView,
          smallController);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
