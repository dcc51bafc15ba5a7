/*
 * Binds the fragment_remote_control layout, whose LinearLayout root holds six required views: a
 * FrameLayout, an ImageView, a LinearLayout, a NotePictureUploadLayout, an XLiveChatRecyclerView
 * and a TextView. The inflate overloads build the tree and hand it to bind, which looks up each
 * view in a fixed order and builds the binding only when every one is found. A missing view stops
 * the search at once and raises NullPointerException naming that id, so later views are never
 * looked up.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.view.XLiveChatRecyclerView;
import com.drarotix.qun.activity.room.note.view.NotePictureUploadLayout;

public final class FragmentRemoteControlBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flRoot;

  @NonNull
  public final ImageView ivNo;

  @NonNull
  public final LinearLayout layoutNo;

  @NonNull
  public final NotePictureUploadLayout llBottomUploadLayout;

  @NonNull
  public final XLiveChatRecyclerView noteRecyclerView;

  @NonNull
  public final TextView tvNoContent;

  /**
   * Private, so a binding always holds all six views found by bind; each argument is stored
   * unchanged.
   */
  private FragmentRemoteControlBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flRoot, @NonNull ImageView ivNo, @NonNull LinearLayout layoutNo,
      @NonNull NotePictureUploadLayout llBottomUploadLayout,
      @NonNull XLiveChatRecyclerView noteRecyclerView, @NonNull TextView tvNoContent) {
    this.rootView = rootView;
    this.flRoot = flRoot;
    this.ivNo = ivNo;
    this.layoutNo = layoutNo;
    this.llBottomUploadLayout = llBottomUploadLayout;
    this.noteRecyclerView = noteRecyclerView;
    this.tvNoContent = tvNoContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment, so the root receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater size the root for that parent
    // while still returning the root itself. addView then attaches it when asked, which needs
    // parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_remote_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRemoteControlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // The lookup order is fl_root, ivNo, layoutNo, ll_bottom_upload_layout, noteRecyclerView,
      // tvNoContent, and it decides which id is reported. For example, with ivNo and tvNoContent
      // both absent, the message names ivNo.
      id = R.id.fl_root;
      FrameLayout flRoot = ViewBindings.findChildViewById(rootView, id);
      if (flRoot == null) {
        break missingId;
      }

      id = R.id.ivNo;
      ImageView ivNo = ViewBindings.findChildViewById(rootView, id);
      if (ivNo == null) {
        break missingId;
      }

      id = R.id.layoutNo;
      LinearLayout layoutNo = ViewBindings.findChildViewById(rootView, id);
      if (layoutNo == null) {
        break missingId;
      }

      id = R.id.ll_bottom_upload_layout;
      // The found view is cast to NotePictureUploadLayout at this assignment, so a view of another
      // class under this id throws ClassCastException.
      NotePictureUploadLayout llBottomUploadLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomUploadLayout == null) {
        break missingId;
      }

      id = R.id.noteRecyclerView;
      XLiveChatRecyclerView noteRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (noteRecyclerView == null) {
        break missingId;
      }

      id = R.id.tvNoContent;
      TextView tvNoContent = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContent == null) {
        break missingId;
      }

      // The LinearLayout cast of the root happens only after all six lookups succeed.
      return new FragmentRemoteControlBinding((LinearLayout) rootView, flRoot, ivNo, layoutNo,
          llBottomUploadLayout, noteRecyclerView, tvNoContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
