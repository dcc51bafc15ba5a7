/*
 * Exposes the searchrizhipage layout, rooted at a RelativeLayout, through an XRecyclerView, a
 * nested RelativeLayout and a TextView. inflate builds the tree and passes it to bind, which finds
 * the three children in order and throws, naming the first one that is missing.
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
import com.drarotix.qun.widget.recycle.XRecyclerView;

public final class SearchrizhipageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final XRecyclerView recyclerView;

  @NonNull
  public final RelativeLayout messageListLayout;

  @NonNull
  public final TextView msgTitle;

  /**
   * Private; bind calls it only after all three lookups have returned views.
   */
  private SearchrizhipageBinding(@NonNull RelativeLayout rootView,
      @NonNull XRecyclerView recyclerView, @NonNull RelativeLayout messageListLayout,
      @NonNull TextView msgTitle) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.messageListLayout = messageListLayout;
    this.msgTitle = msgTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchrizhipageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchrizhipageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false gives the root layout params from that container
    // without attaching it yet.
    View root = inflater.inflate(R.layout.searchrizhipage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchrizhipageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The field recyclerView is read from the resource ID recycler_view12, so field names and
      // IDs do not match one to one in this class.
      id = R.id.recycler_view12;
      XRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_messagelist;
      RelativeLayout messageListLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageListLayout == null) {
        break missingId;
      }

      id = R.id.tv_msgtitle;
      TextView msgTitle = ViewBindings.findChildViewById(rootView, id);
      if (msgTitle == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout throws ClassCastException at this cast.
      return new SearchrizhipageBinding((RelativeLayout) rootView, recyclerView, messageListLayout,
          msgTitle);
    }
    // id holds whichever of the three IDs failed, and its resource name is added to the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
