/*
 * Binds the qunhome_pop_menu layout, whose root is a LinearLayout, to ten LinearLayout fields
 * found by id below it. Both inflate methods end in bind. bind looks up every child in a fixed
 * order and only then calls the private constructor, so a returned binding has no null fields. The
 * first child not found stops the lookup and throws with that child's resource name.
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

public final class QunhomePopMenuBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; held as a LinearLayout because bind casts the root to that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llQunhomeAddFriend;

  @NonNull
  public final LinearLayout llQunhomeCreateAlbum;

  @NonNull
  public final LinearLayout llQunhomeDelFriend;

  @NonNull
  public final LinearLayout llQunhomeNewHomework;

  @NonNull
  public final LinearLayout llQunhomeNewNotice;

  @NonNull
  public final LinearLayout llQunhomeSearch;

  @NonNull
  public final LinearLayout llQunhomeToMyHome;

  @NonNull
  public final LinearLayout llQunhomeUploadPicture;

  @NonNull
  public final LinearLayout llQunhomeWrite;

  @NonNull
  public final LinearLayout llSponsorActivities;

  /**
   * Only bind calls this, after checking every argument non-null; it only stores them.
   */
  private QunhomePopMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llQunhomeAddFriend, @NonNull LinearLayout llQunhomeCreateAlbum,
      @NonNull LinearLayout llQunhomeDelFriend, @NonNull LinearLayout llQunhomeNewHomework,
      @NonNull LinearLayout llQunhomeNewNotice, @NonNull LinearLayout llQunhomeSearch,
      @NonNull LinearLayout llQunhomeToMyHome, @NonNull LinearLayout llQunhomeUploadPicture,
      @NonNull LinearLayout llQunhomeWrite, @NonNull LinearLayout llSponsorActivities) {
    this.rootView = rootView;
    this.llQunhomeAddFriend = llQunhomeAddFriend;
    this.llQunhomeCreateAlbum = llQunhomeCreateAlbum;
    this.llQunhomeDelFriend = llQunhomeDelFriend;
    this.llQunhomeNewHomework = llQunhomeNewHomework;
    this.llQunhomeNewNotice = llQunhomeNewNotice;
    this.llQunhomeSearch = llQunhomeSearch;
    this.llQunhomeToMyHome = llQunhomeToMyHome;
    this.llQunhomeUploadPicture = llQunhomeUploadPicture;
    this.llQunhomeWrite = llQunhomeWrite;
    this.llSponsorActivities = llSponsorActivities;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunhomePopMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater gives the root no container layout params and does not
    // attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunhomePopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed even when attaching, so inflate returns the layout root rather than parent;
    // attachment is done by hand below.
    View root = inflater.inflate(R.layout.qunhome_pop_menu, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with NullPointerException; if bind
      // throws later, root stays added to parent.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Ids are checked in the order shown. Example: if ll_qunhome_search and ll_qunhome_write are
   * both missing, the block exits at ll_qunhome_search, so the message names that id only.
   */
  @NonNull
  public static QunhomePopMenuBinding bind(@NonNull View rootView) {
    // A missing view leaves its id in id, which names it in the exception below.
    int id;
    missingId: {
      id = R.id.ll_qunhome_add_friend;
      // Searches the descendants of rootView, not rootView itself; a view of another class than
      // LinearLayout under this id throws ClassCastException at this assignment.
      LinearLayout llQunhomeAddFriend = ViewBindings.findChildViewById(rootView, id);
      if (llQunhomeAddFriend == null) {
        break missingId;
      }

      id = R.id.ll_qunhome_create_album;
      LinearLayout llQunhomeCreateAlbum = ViewBindings.findChildViewById(rootView, id);
      if (llQunhomeCreateAlbum == null) {
        break missingId;
      }

      id = R.id.ll_qunhome_del_friend;
      LinearLayout llQunhomeDelFriend = ViewBindings.findChildViewById(rootView, id);
      if (llQunhomeDelFriend == null) {
        break missingId;
      }

      id = R.id.ll_qunhome_new_homework;
      LinearLayout llQunhomeNewHomework = ViewBindings.findChildViewById(rootView, id);
      if (llQunhomeNewHomework == null) {
        break missingId;
      }

      id = R.id.ll_qunhome_new_notice;
      LinearLayout llQunhomeNewNotice = ViewBindings.findChildViewById(rootView, id);
      if (llQunhomeNewNotice == null) {
        break missingId;
      }

      id = R.id.ll_qunhome_search;
      LinearLayout llQunhomeSearch = ViewBindings.findChildViewById(rootView, id);
      if (llQunhomeSearch == null) {
        break missingId;
      }

      id = R.id.ll_qunhome_to_my_home;
      LinearLayout llQunhomeToMyHome = ViewBindings.findChildViewById(rootView, id);
      if (llQunhomeToMyHome == null) {
        break missingId;
      }

      id = R.id.ll_qunhome_upload_picture;
      LinearLayout llQunhomeUploadPicture = ViewBindings.findChildViewById(rootView, id);
      if (llQunhomeUploadPicture == null) {
        break missingId;
      }

      id = R.id.ll_qunhome_write;
      LinearLayout llQunhomeWrite = ViewBindings.findChildViewById(rootView, id);
      if (llQunhomeWrite == null) {
        break missingId;
      }

      id = R.id.ll_sponsor_activities;
      LinearLayout llSponsorActivities = ViewBindings.findChildViewById(rootView, id);
      if (llSponsorActivities == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout; it runs only after
      // all ten lookups succeed.
      return new QunhomePopMenuBinding((LinearLayout) rootView, llQunhomeAddFriend,
          llQunhomeCreateAlbum, llQunhomeDelFriend, llQunhomeNewHomework, llQunhomeNewNotice,
          llQunhomeSearch, llQunhomeToMyHome, llQunhomeUploadPicture, llQunhomeWrite,
          llSponsorActivities);
    }
    // id is assigned before every break, so here it is always the first missing id;
    // getResourceName throws Resources.NotFoundException for an id these resources do not know.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
