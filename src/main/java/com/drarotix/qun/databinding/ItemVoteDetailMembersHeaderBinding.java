/*
 * Holds the views of the item_vote_detail_members_header layout: a RelativeLayout root and the
 * TextView headerText. Inflating goes through bind, which resolves tv_header once so callers can
 * set the header text directly.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemVoteDetailMembersHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView headerText;

  private ItemVoteDetailMembersHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerText) {
    this.rootView = rootView;
    this.headerText = headerText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVoteDetailMembersHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVoteDetailMembersHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added by hand so the parent's layout params still apply;
    // a null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_vote_detail_members_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVoteDetailMembersHeaderBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Only descendants of rootView are searched; a tv_header of a type other than TextView
      // throws ClassCastException on assignment.
      TextView headerText = ViewBindings.findChildViewById(rootView, R.id.tv_header);
      if (headerText == null) {
        id = R.id.tv_header;
        break missingId;
      }

      // Any root other than a RelativeLayout is rejected by this cast.
      return new ItemVoteDetailMembersHeaderBinding((RelativeLayout) rootView, headerText);
    }
    // The resource name gives the missing view's id in readable form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
