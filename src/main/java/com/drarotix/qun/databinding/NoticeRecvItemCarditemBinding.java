/*
 * Wraps the view tree of the notice_recv_item_carditem layout. Its LinearLayout root must contain
 * one child with id rl_vote, and that child is bound as a notify card. Callers either inflate the
 * layout or pass an existing tree, and both routes end in bind, which throws rather than return a
 * half-filled binding.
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

public final class NoticeRecvItemCarditemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NotifyCardBinding notifyCard;

  private NoticeRecvItemCarditemBinding(@NonNull LinearLayout rootView,
      @NonNull NotifyCardBinding notifyCard) {
    this.rootView = rootView;
    this.notifyCard = notifyCard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoticeRecvItemCarditemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoticeRecvItemCarditemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater take layout parameters from parent
    // without adding the view. Attaching happens separately below, so when attachToParent is true,
    // parent must be non-null.
    View root = inflater.inflate(R.layout.notice_recv_item_carditem, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoticeRecvItemCarditemBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so the throw below can name the view that was not found.
    int id;
    missingId: {
      View rlVote;
      id = R.id.rl_vote;
      rlVote = ViewBindings.findChildViewById(rootView, id);
      if (rlVote == null) {
        break missingId;
      }
      // The rl_vote view must itself be a RelativeLayout holding the four views that
      // NotifyCardBinding.bind requires. Otherwise that nested bind throws and this method never
      // returns.
      NotifyCardBinding binding_rlVote = NotifyCardBinding.bind(rlVote);

      return new NoticeRecvItemCarditemBinding((LinearLayout) rootView, binding_rlVote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
