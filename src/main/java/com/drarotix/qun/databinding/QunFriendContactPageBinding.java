/*
 * Binds the qun_friend_contact_page layout, rooted in a RelativeLayout, and exposes ten child
 * views as fields, including a ListView and a SideBar. inflate builds the tree and passes it to
 * bind, which looks up ten ids in a fixed order and builds the binding only when all are present.
 * A missing id stops the lookups and is reported by resource name through a NullPointerException.
 * Three of the fields are RelativeLayouts, so a wrong mapping between them would not fail at
 * runtime.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.create.SideBar;

public final class QunFriendContactPageBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final Button inviteAllButton;

    /**
     * Bound from iv_address_booklight_right.
     */
    @NonNull
    public final ImageView addressIcon;

    /**
     * Bound from rl_title_choose, distinct from the titleBar id rl_title.
     */
    @NonNull
    public final RelativeLayout chooseTitleBar;

    @NonNull
    public final TextView classifyText;

    /**
     * The ListView bound from lv_qunfriend.
     */
    @NonNull
    public final ListView friendList;

    /**
     * Bound from v_light_new_comer_fake as a plain View, so any view type under that id is
     * accepted.
     */
    @NonNull
    public final View newComerFake;

    @NonNull
    public final TextView qunFriendTitle;

    /**
     * Bound from rl_group_search_fake.
     */
    @NonNull
    public final RelativeLayout searchFake;

    /**
     * A SideBar bound from sideBar; another view type under that id throws ClassCastException in
     * bind.
     */
    @NonNull
    public final SideBar sideBar;

    /**
     * Bound from rl_title.
     */
    @NonNull
    public final RelativeLayout titleBar;

    /**
     * Parameters follow field order, while bind looks up in a different order, so the call in bind
     * must keep them aligned by position.
     */
    private QunFriendContactPageBinding(@NonNull RelativeLayout rootView, @NonNull Button inviteAllButton, @NonNull ImageView addressIcon, @NonNull RelativeLayout chooseTitleBar, @NonNull TextView classifyText, @NonNull ListView friendList, @NonNull View newComerFake, @NonNull TextView qunFriendTitle, @NonNull RelativeLayout searchFake, @NonNull SideBar sideBar, @NonNull RelativeLayout titleBar) {
        this.rootView = rootView;
        this.inviteAllButton = inviteAllButton;
        this.addressIcon = addressIcon;
        this.chooseTitleBar = chooseTitleBar;
        this.classifyText = classifyText;
        this.friendList = friendList;
        this.newComerFake = newComerFake;
        this.qunFriendTitle = qunFriendTitle;
        this.searchFake = searchFake;
        this.sideBar = sideBar;
        this.titleBar = titleBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static QunFriendContactPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static QunFriendContactPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching, then attaches manually; a null parent with attachToParent
        // true fails at addView.
        View root = inflater.inflate(R.layout.qun_friend_contact_page, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static QunFriendContactPageBinding bind(@NonNull View rootView) {
        int id;
        // id is updated before each lookup, so on exit from this block it names the view that was
        // not found.
        missingId: {
            id = R.id.btn_invite_all;
            Button button = (Button) ViewBindings.findChildViewById(rootView, id);
            if (button != null) {
                id = R.id.iv_address_booklight_right;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = R.id.lv_qunfriend;
                    ListView listView = (ListView) ViewBindings.findChildViewById(rootView, id);
                    if (listView != null) {
                        id = R.id.rl_group_search_fake;
                        // Local numbering does not follow lookup order: relativeLayout2 is the
                        // search area, relativeLayout3 the title bar and relativeLayout the choose
                        // bar.
                        RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                        if (relativeLayout2 != null) {
                            id = R.id.rl_title;
                            RelativeLayout relativeLayout3 = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                            if (relativeLayout3 != null) {
                                id = R.id.rl_title_choose;
                                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
                                if (relativeLayout != null) {
                                    id = R.id.sideBar;
                                    SideBar sideBar = (SideBar) ViewBindings.findChildViewById(rootView, id);
                                    if (sideBar != null) {
                                        id = R.id.tv_classify;
                                        TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                                        if (textView != null) {
                                            id = R.id.tv_qunfriend_title;
                                            TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                                            if (textView2 != null) {
                                                id = R.id.v_light_new_comer_fake;
                                                View view = ViewBindings.findChildViewById(rootView, id);
                                                if (view != null) {
                                                    // The three RelativeLayouts go to chooseTitleBar,
                                                    // searchFake and titleBar by position; swapping them
                                                    // compiles and runs but binds the wrong views.
                                                    return new QunFriendContactPageBinding((RelativeLayout) rootView, button, imageView, relativeLayout, textView, listView, view, textView2, relativeLayout2, sideBar, relativeLayout3);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Names the first absent id in the message, for example sideBar when every earlier lookup
        // succeeded.
        String missingId2 = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId2));
    }
}
