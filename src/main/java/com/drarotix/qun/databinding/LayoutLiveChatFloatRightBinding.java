/*
 * Binds a LinearLayout root holding an ImageView, a TextView and an UnreadPointerView, found by
 * the iv_current_play_position, tv_look_news and unreadPointerView ids. Both inflate overloads
 * hand the new root to bind, which checks the three children in that order and builds the binding
 * only once all three exist. A failed lookup stops the search and throws NullPointerException
 * naming the id that failed.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.view.UnreadPointerView;

public final class LayoutLiveChatFloatRightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView currentPlayPosition;

  @NonNull
  public final TextView lookNews;

  @NonNull
  public final UnreadPointerView unreadPointerView;

  private LayoutLiveChatFloatRightBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView currentPlayPosition, @NonNull TextView lookNews,
      @NonNull UnreadPointerView unreadPointerView) {
    this.rootView = rootView;
    this.currentPlayPosition = currentPlayPosition;
    this.lookNews = lookNews;
    this.unreadPointerView = unreadPointerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutLiveChatFloatRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutLiveChatFloatRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_live_chat_float_right, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutLiveChatFloatRightBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing id is reported.
    int id;
    // For example, if iv_current_play_position and tv_look_news are found but unreadPointerView is
    // not, id holds the unreadPointerView id at the break, the two found views are dropped, and
    // that name goes into the message.
    missingId: {
      id = R.id.iv_current_play_position;
      ImageView currentPlayPosition = ViewBindings.findChildViewById(rootView, id);
      if (currentPlayPosition == null) {
        break missingId;
      }

      id = R.id.tv_look_news;
      TextView lookNews = ViewBindings.findChildViewById(rootView, id);
      if (lookNews == null) {
        break missingId;
      }

      id = R.id.unreadPointerView;
      UnreadPointerView unreadPointerView = ViewBindings.findChildViewById(rootView, id);
      if (unreadPointerView == null) {
        break missingId;
      }

      return new LayoutLiveChatFloatRightBinding((LinearLayout) rootView, currentPlayPosition,
          lookNews, unreadPointerView);
    }
    // getResourceName produces the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
