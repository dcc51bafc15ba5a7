/*
 * Binds fragment_live_chat_practise_card_list, a FrameLayout root that also serves as the
 * container field and holds one RecyclerView. With a single lookup, bind skips the labelled block
 * and throws directly when rcy_list is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class FragmentLiveChatPractiseCardListBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RecyclerView rcyList;

  private FragmentLiveChatPractiseCardListBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull RecyclerView rcyList) {
    this.rootView = rootView;
    this.container = container;
    this.rcyList = rcyList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveChatPractiseCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveChatPractiseCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below, so the same bind path runs whether or not the view is
    // added to parent.
    View root = inflater.inflate(R.layout.fragment_live_chat_practise_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveChatPractiseCardListBinding bind(@NonNull View rootView) {
    // container is the root cast to FrameLayout, not a looked-up child, so container and getRoot
    // return the same view.
    FrameLayout container = (FrameLayout) rootView;

    int id = R.id.rcy_list;
    RecyclerView rcyList = ViewBindings.findChildViewById(rootView, id);
    if (rcyList == null) {
      // Converts the numeric ID to its resource name so the exception text shows which view the
      // layout lacks.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new FragmentLiveChatPractiseCardListBinding((FrameLayout) rootView, container, rcyList);
  }
}
