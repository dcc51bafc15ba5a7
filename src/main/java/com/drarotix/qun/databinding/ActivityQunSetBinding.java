/*
 * Binds the activity_qun_set layout. inflate builds the view tree and hands the root to bind. bind
 * resolves 57 child views by id in a fixed order and passes them, with the root, to the private
 * constructor in one call. The root must be a LinearLayout; it is stored twice, as the private
 * rootView and as the public rootLayout. The first id that cannot be found ends the lookup and
 * throws a NullPointerException naming it, so an instance exists only when every view is present.
 * Adding or removing a view means matching edits to the field list, constructor parameters,
 * assignments, lookup and constructor call.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.MySetItemView;

public final class ActivityQunSetBinding implements ViewBinding {
    /**
     * Returned by getRoot; this holds the same object as rootLayout.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * First of six btn-prefixed fields; five of them are plain Buttons.
     */
    @NonNull
    public final Button btnChangeOwner;

    @NonNull
    public final Button btnChangeTeacher;

    /**
     * Typed as MySetItemView, not Button, even though it shares the btn prefix. It is a separate
     * view from itemComplain, and each is found under its own id.
     */
    @NonNull
    public final MySetItemView btnComplain;

    @NonNull
    public final Button btnDissolveQun;

    @NonNull
    public final Button btnQuitQun;

    @NonNull
    public final Button btnRemoveMember;

    /**
     * The only plain ImageView; ivIcon and ivQunIcon are AsyncImageView instead.
     */
    @NonNull
    public final ImageView image;

    /**
     * One of two AsyncImageView fields. ivIcon and ivQunIcon come from different ids, iv_icon and
     * iv_qun_icon, so the layout must contain both.
     */
    @NonNull
    public final AsyncImageView ivIcon;

    /**
     * First of the layout-prefixed fields: twenty views looked up in a row, all MySetItemView
     * except layoutQunChat02.
     */
    @NonNull
    public final MySetItemView layoutAvatar;

    @NonNull
    public final MySetItemView layoutChatNotify;

    @NonNull
    public final MySetItemView layoutClassDevId;

    @NonNull
    public final MySetItemView layoutClassInfo;

    @NonNull
    public final MySetItemView layoutCode;

    @NonNull
    public final MySetItemView layoutFindChatRecord;

    @NonNull
    public final MySetItemView layoutHintChatCard;

    /**
     * Distinct from itemInspector; each has its own id, and removing either from the layout makes
     * bind throw.
     */
    @NonNull
    public final MySetItemView layoutInspector;

    @NonNull
    public final MySetItemView layoutIntro;

    @NonNull
    public final MySetItemView layoutJoinClassInfo;

    @NonNull
    public final MySetItemView layoutJoinClassPassword;

    @NonNull
    public final MySetItemView layoutLabelManage;

    @NonNull
    public final MySetItemView layoutMemberManage;

    @NonNull
    public final MySetItemView layoutName;

    @NonNull
    public final MySetItemView layoutPermissionSetting;

    /**
     * Distinct from itemQrCode, which is found later under item_qr_code.
     */
    @NonNull
    public final MySetItemView layoutQrCode;

    /**
     * One of three chat-related views, each with its own id: this MySetItemView, the LinearLayout
     * layoutQunChat02 and itemQunChat.
     */
    @NonNull
    public final MySetItemView layoutQunChat;

    /**
     * The only LinearLayout among the layout-prefixed fields. The element under layout_qun_chat02
     * must therefore be a LinearLayout, or binding fails with a ClassCastException.
     */
    @NonNull
    public final LinearLayout layoutQunChat02;

    @NonNull
    public final MySetItemView layoutRelationshipQun;

    @NonNull
    public final MySetItemView layoutWeiboNotify;

    /**
     * A NestedScrollView found under scroll_view like any other child; it is not the root, which
     * stays a LinearLayout.
     */
    @NonNull
    public final NestedScrollView scrollView;

    /**
     * First of twenty-five item-prefixed MySetItemView fields. bind fills them in exactly this
     * declaration order.
     */
    @NonNull
    public final MySetItemView itemChangeMaster;

    @NonNull
    public final MySetItemView itemChatFilter;

    @NonNull
    public final MySetItemView itemChatPush;

    @NonNull
    public final MySetItemView itemClassDevice;

    @NonNull
    public final MySetItemView itemComplain;

    @NonNull
    public final MySetItemView itemDescription;

    @NonNull
    public final MySetItemView itemDismissQun;

    @NonNull
    public final MySetItemView itemHideCard;

    @NonNull
    public final MySetItemView itemInspector;

    @NonNull
    public final MySetItemView itemInviteSetting;

    @NonNull
    public final MySetItemView itemJoinSetting;

    @NonNull
    public final MySetItemView itemKickMember;

    @NonNull
    public final MySetItemView itemMemberList;

    @NonNull
    public final MySetItemView itemMemberManager;

    @NonNull
    public final MySetItemView itemMemberPermission;

    @NonNull
    public final MySetItemView itemPassword;

    @NonNull
    public final MySetItemView itemQlogPush;

    @NonNull
    public final MySetItemView itemQrCode;

    @NonNull
    public final MySetItemView itemQunChat;

    /**
     * A MySetItemView under item_qun_icon, distinct from the AsyncImageView ivQunIcon under
     * iv_qun_icon.
     */
    @NonNull
    public final MySetItemView itemQunIcon;

    @NonNull
    public final MySetItemView itemQunName;

    @NonNull
    public final MySetItemView itemQunNumber;

    @NonNull
    public final MySetItemView itemRelation;

    @NonNull
    public final MySetItemView itemRequirement;

    /**
     * Separate from the Button btnQuitQun; both ids must exist.
     */
    @NonNull
    public final MySetItemView itemQuitQun;

    /**
     * Second AsyncImageView; together with ivIcon, the layout needs two image views of that type.
     */
    @NonNull
    public final AsyncImageView ivQunIcon;

    /**
     * A LinearLayout found by id under layout_chat_setting; it is not the root.
     */
    @NonNull
    public final LinearLayout layoutChatSetting;

    /**
     * Found under layout_content, the last id bind looks up.
     */
    @NonNull
    public final LinearLayout layoutContent;

    /**
     * Not looked up by id: bind assigns the root itself, so rootLayout and getRoot() are the same
     * object.
     */
    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Takes 59 views in a fixed order, the root first and rootLayout last. Most parameters share
     * the type MySetItemView, so swapping two arguments at the call still compiles but puts views
     * in the wrong fields.
     */
    private ActivityQunSetBinding(@NonNull LinearLayout rootView, @NonNull Button btnChangeOwner,
            @NonNull Button btnChangeTeacher, @NonNull MySetItemView btnComplain, @NonNull Button btnDissolveQun,
            @NonNull Button btnQuitQun, @NonNull Button btnRemoveMember, @NonNull ImageView image,
            @NonNull AsyncImageView ivIcon, @NonNull MySetItemView layoutAvatar, @NonNull MySetItemView layoutChatNotify,
            @NonNull MySetItemView layoutClassDevId, @NonNull MySetItemView layoutClassInfo,
            @NonNull MySetItemView layoutCode, @NonNull MySetItemView layoutFindChatRecord,
            @NonNull MySetItemView layoutHintChatCard, @NonNull MySetItemView layoutInspector,
            @NonNull MySetItemView layoutIntro, @NonNull MySetItemView layoutJoinClassInfo,
            @NonNull MySetItemView layoutJoinClassPassword, @NonNull MySetItemView layoutLabelManage,
            @NonNull MySetItemView layoutMemberManage, @NonNull MySetItemView layoutName,
            @NonNull MySetItemView layoutPermissionSetting, @NonNull MySetItemView layoutQrCode,
            @NonNull MySetItemView layoutQunChat, @NonNull LinearLayout layoutQunChat02,
            @NonNull MySetItemView layoutRelationshipQun, @NonNull MySetItemView layoutWeiboNotify,
            @NonNull NestedScrollView scrollView, @NonNull MySetItemView itemChangeMaster, @NonNull MySetItemView itemChatFilter, @NonNull MySetItemView itemChatPush, @NonNull MySetItemView itemClassDevice, @NonNull MySetItemView itemComplain, @NonNull MySetItemView itemDescription, @NonNull MySetItemView itemDismissQun, @NonNull MySetItemView itemHideCard, @NonNull MySetItemView itemInspector, @NonNull MySetItemView itemInviteSetting, @NonNull MySetItemView itemJoinSetting, @NonNull MySetItemView itemKickMember, @NonNull MySetItemView itemMemberList, @NonNull MySetItemView itemMemberManager, @NonNull MySetItemView itemMemberPermission, @NonNull MySetItemView itemPassword, @NonNull MySetItemView itemQlogPush, @NonNull MySetItemView itemQrCode, @NonNull MySetItemView itemQunChat, @NonNull MySetItemView itemQunIcon, @NonNull MySetItemView itemQunName, @NonNull MySetItemView itemQunNumber, @NonNull MySetItemView itemRelation, @NonNull MySetItemView itemRequirement, @NonNull MySetItemView itemQuitQun, @NonNull AsyncImageView ivQunIcon, @NonNull LinearLayout layoutChatSetting, @NonNull LinearLayout layoutContent, @NonNull LinearLayout rootLayout) {
        this.rootView = rootView;
        this.btnChangeOwner = btnChangeOwner;
        this.btnChangeTeacher = btnChangeTeacher;
        this.btnComplain = btnComplain;
        this.btnDissolveQun = btnDissolveQun;
        this.btnQuitQun = btnQuitQun;
        this.btnRemoveMember = btnRemoveMember;
        this.image = image;
        this.ivIcon = ivIcon;
        this.layoutAvatar = layoutAvatar;
        this.layoutChatNotify = layoutChatNotify;
        this.layoutClassDevId = layoutClassDevId;
        this.layoutClassInfo = layoutClassInfo;
        this.layoutCode = layoutCode;
        this.layoutFindChatRecord = layoutFindChatRecord;
        this.layoutHintChatCard = layoutHintChatCard;
        this.layoutInspector = layoutInspector;
        this.layoutIntro = layoutIntro;
        this.layoutJoinClassInfo = layoutJoinClassInfo;
        this.layoutJoinClassPassword = layoutJoinClassPassword;
        this.layoutLabelManage = layoutLabelManage;
        this.layoutMemberManage = layoutMemberManage;
        this.layoutName = layoutName;
        this.layoutPermissionSetting = layoutPermissionSetting;
        this.layoutQrCode = layoutQrCode;
        this.layoutQunChat = layoutQunChat;
        this.layoutQunChat02 = layoutQunChat02;
        this.layoutRelationshipQun = layoutRelationshipQun;
        this.layoutWeiboNotify = layoutWeiboNotify;
        this.scrollView = scrollView;
        this.itemChangeMaster = itemChangeMaster;
        this.itemChatFilter = itemChatFilter;
        this.itemChatPush = itemChatPush;
        this.itemClassDevice = itemClassDevice;
        this.itemComplain = itemComplain;
        this.itemDescription = itemDescription;
        this.itemDismissQun = itemDismissQun;
        this.itemHideCard = itemHideCard;
        this.itemInspector = itemInspector;
        this.itemInviteSetting = itemInviteSetting;
        this.itemJoinSetting = itemJoinSetting;
        this.itemKickMember = itemKickMember;
        this.itemMemberList = itemMemberList;
        this.itemMemberManager = itemMemberManager;
        this.itemMemberPermission = itemMemberPermission;
        this.itemPassword = itemPassword;
        this.itemQlogPush = itemQlogPush;
        this.itemQrCode = itemQrCode;
        this.itemQunChat = itemQunChat;
        this.itemQunIcon = itemQunIcon;
        this.itemQunName = itemQunName;
        this.itemQunNumber = itemQunNumber;
        this.itemRelation = itemRelation;
        this.itemRequirement = itemRequirement;
        this.itemQuitQun = itemQuitQun;
        this.ivQunIcon = ivQunIcon;
        this.layoutChatSetting = layoutChatSetting;
        this.layoutContent = layoutContent;
        this.rootLayout = rootLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        // The root passed first to the constructor, never a looked-up child.
        return rootView;
    }

    @NonNull
    public static ActivityQunSetBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false: the view tree is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityQunSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflates with attachToParent false so the returned view is the layout's own root. The
        // parent only supplies layout params, and addView attaches the root afterwards when
        // requested.
        View root = inflater.inflate(R.layout.activity_qun_set, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityQunSetBinding bind(@NonNull View rootView) {
        // Set before every lookup, so on a break it holds exactly the id that was not found.
        int id;
        // Any break leaves this block, skipping the constructor call and reaching the error path
        // below.
        missingId: {
            // Lookups run in this order. When several ids are missing, only the first one reached
            // is reported. For example, with both btn_change_owner and scroll_view absent, the
            // message names btn_change_owner.
            id = R.id.btn_change_owner;
            Button btnChangeOwner = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeOwner == null) {
                break missingId;
            }

            id = R.id.btn_change_teacher;
            Button btnChangeTeacher = ViewBindings.findChildViewById(rootView, id);
            if (btnChangeTeacher == null) {
                break missingId;
            }

            id = R.id.btn_complain;
            // The result type is taken from the variable, so the view under btn_complain must be a
            // MySetItemView. A Button there would fail with a ClassCastException, not with the
            // missing-id error.
            MySetItemView btnComplain = ViewBindings.findChildViewById(rootView, id);
            if (btnComplain == null) {
                break missingId;
            }

            id = R.id.btn_dissolve_qun;
            Button btnDissolveQun = ViewBindings.findChildViewById(rootView, id);
            if (btnDissolveQun == null) {
                break missingId;
            }

            id = R.id.btn_quit_qun;
            Button btnQuitQun = ViewBindings.findChildViewById(rootView, id);
            if (btnQuitQun == null) {
                break missingId;
            }

            id = R.id.btn_remove_member;
            Button btnRemoveMember = ViewBindings.findChildViewById(rootView, id);
            if (btnRemoveMember == null) {
                break missingId;
            }

            id = R.id.image;
            // Assigned as ImageView, so any ImageView subclass under the id image also satisfies
            // it.
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            id = R.id.iv_icon;
            // Must be an AsyncImageView, the same type as ivQunIcon looked up near the end.
            AsyncImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivIcon == null) {
                break missingId;
            }

            id = R.id.layout_avatar;
            MySetItemView layoutAvatar = ViewBindings.findChildViewById(rootView, id);
            if (layoutAvatar == null) {
                break missingId;
            }

            id = R.id.layout_chat_notify;
            MySetItemView layoutChatNotify = ViewBindings.findChildViewById(rootView, id);
            if (layoutChatNotify == null) {
                break missingId;
            }

            id = R.id.layout_class_dev_id;
            MySetItemView layoutClassDevId = ViewBindings.findChildViewById(rootView, id);
            if (layoutClassDevId == null) {
                break missingId;
            }

            id = R.id.layout_class_info;
            MySetItemView layoutClassInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutClassInfo == null) {
                break missingId;
            }

            id = R.id.layout_code;
            MySetItemView layoutCode = ViewBindings.findChildViewById(rootView, id);
            if (layoutCode == null) {
                break missingId;
            }

            id = R.id.layout_find_chat_record;
            MySetItemView layoutFindChatRecord = ViewBindings.findChildViewById(rootView, id);
            if (layoutFindChatRecord == null) {
                break missingId;
            }

            id = R.id.layout_hint_chat_card;
            MySetItemView layoutHintChatCard = ViewBindings.findChildViewById(rootView, id);
            if (layoutHintChatCard == null) {
                break missingId;
            }

            id = R.id.layout_inspector;
            MySetItemView layoutInspector = ViewBindings.findChildViewById(rootView, id);
            if (layoutInspector == null) {
                break missingId;
            }

            id = R.id.layout_intro;
            MySetItemView layoutIntro = ViewBindings.findChildViewById(rootView, id);
            if (layoutIntro == null) {
                break missingId;
            }

            id = R.id.layout_join_class_info;
            MySetItemView layoutJoinClassInfo = ViewBindings.findChildViewById(rootView, id);
            if (layoutJoinClassInfo == null) {
                break missingId;
            }

            id = R.id.layout_join_class_password;
            MySetItemView layoutJoinClassPassword = ViewBindings.findChildViewById(rootView, id);
            if (layoutJoinClassPassword == null) {
                break missingId;
            }

            id = R.id.layout_label_manage;
            MySetItemView layoutLabelManage = ViewBindings.findChildViewById(rootView, id);
            if (layoutLabelManage == null) {
                break missingId;
            }

            id = R.id.layout_member_manage;
            MySetItemView layoutMemberManage = ViewBindings.findChildViewById(rootView, id);
            if (layoutMemberManage == null) {
                break missingId;
            }

            id = R.id.layout_name;
            MySetItemView layoutName = ViewBindings.findChildViewById(rootView, id);
            if (layoutName == null) {
                break missingId;
            }

            id = R.id.layout_permission_setting;
            MySetItemView layoutPermissionSetting = ViewBindings.findChildViewById(rootView, id);
            if (layoutPermissionSetting == null) {
                break missingId;
            }

            id = R.id.layout_qr_code;
            MySetItemView layoutQrCode = ViewBindings.findChildViewById(rootView, id);
            if (layoutQrCode == null) {
                break missingId;
            }

            id = R.id.layout_qun_chat;
            MySetItemView layoutQunChat = ViewBindings.findChildViewById(rootView, id);
            if (layoutQunChat == null) {
                break missingId;
            }

            id = R.id.layout_qun_chat02;
            // Unlike its neighbours, this is assigned as a LinearLayout. Any other element type
            // under layout_qun_chat02 throws a ClassCastException here.
            LinearLayout layoutQunChat02 = ViewBindings.findChildViewById(rootView, id);
            if (layoutQunChat02 == null) {
                break missingId;
            }

            id = R.id.layout_relationship_qun;
            MySetItemView layoutRelationshipQun = ViewBindings.findChildViewById(rootView, id);
            if (layoutRelationshipQun == null) {
                break missingId;
            }

            id = R.id.layout_weibo_notify;
            MySetItemView layoutWeiboNotify = ViewBindings.findChildViewById(rootView, id);
            if (layoutWeiboNotify == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            // A lookup like any other. If the listed views sit inside this scroll view, they are
            // still reached, because the search covers all descendants of the root's children.
            NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }
            // The item lookups start here and follow the field declaration order exactly.
            id = R.id.item_change_master;
            MySetItemView itemChangeMaster = ViewBindings.findChildViewById(rootView, id);
            if (itemChangeMaster == null) {
                break missingId;
            }

            id = R.id.item_chat_filter;
            MySetItemView itemChatFilter = ViewBindings.findChildViewById(rootView, id);
            if (itemChatFilter == null) {
                break missingId;
            }

            id = R.id.item_chat_push;
            MySetItemView itemChatPush = ViewBindings.findChildViewById(rootView, id);
            if (itemChatPush == null) {
                break missingId;
            }

            id = R.id.item_class_device;
            MySetItemView itemClassDevice = ViewBindings.findChildViewById(rootView, id);
            if (itemClassDevice == null) {
                break missingId;
            }

            id = R.id.item_complain;
            MySetItemView itemComplain = ViewBindings.findChildViewById(rootView, id);
            if (itemComplain == null) {
                break missingId;
            }

            id = R.id.item_description;
            MySetItemView itemDescription = ViewBindings.findChildViewById(rootView, id);
            if (itemDescription == null) {
                break missingId;
            }

            id = R.id.item_dismiss_qun;
            MySetItemView itemDismissQun = ViewBindings.findChildViewById(rootView, id);
            if (itemDismissQun == null) {
                break missingId;
            }

            id = R.id.item_hide_card;
            MySetItemView itemHideCard = ViewBindings.findChildViewById(rootView, id);
            if (itemHideCard == null) {
                break missingId;
            }

            id = R.id.item_inspector;
            // Required in addition to layout_inspector found earlier; dropping either id from the
            // layout makes bind throw.
            MySetItemView itemInspector = ViewBindings.findChildViewById(rootView, id);
            if (itemInspector == null) {
                break missingId;
            }

            id = R.id.item_invite_setting;
            MySetItemView itemInviteSetting = ViewBindings.findChildViewById(rootView, id);
            if (itemInviteSetting == null) {
                break missingId;
            }

            id = R.id.item_join_setting;
            MySetItemView itemJoinSetting = ViewBindings.findChildViewById(rootView, id);
            if (itemJoinSetting == null) {
                break missingId;
            }

            id = R.id.item_kick_member;
            MySetItemView itemKickMember = ViewBindings.findChildViewById(rootView, id);
            if (itemKickMember == null) {
                break missingId;
            }

            id = R.id.item_member_list;
            MySetItemView itemMemberList = ViewBindings.findChildViewById(rootView, id);
            if (itemMemberList == null) {
                break missingId;
            }

            id = R.id.item_member_manager;
            MySetItemView itemMemberManager = ViewBindings.findChildViewById(rootView, id);
            if (itemMemberManager == null) {
                break missingId;
            }

            id = R.id.item_member_permission;
            MySetItemView itemMemberPermission = ViewBindings.findChildViewById(rootView, id);
            if (itemMemberPermission == null) {
                break missingId;
            }

            id = R.id.item_password;
            MySetItemView itemPassword = ViewBindings.findChildViewById(rootView, id);
            if (itemPassword == null) {
                break missingId;
            }

            id = R.id.item_qlog_push;
            MySetItemView itemQlogPush = ViewBindings.findChildViewById(rootView, id);
            if (itemQlogPush == null) {
                break missingId;
            }

            id = R.id.item_qr_code;
            // Separate from layout_qr_code; both must be present.
            MySetItemView itemQrCode = ViewBindings.findChildViewById(rootView, id);
            if (itemQrCode == null) {
                break missingId;
            }

            id = R.id.item_qun_chat;
            MySetItemView itemQunChat = ViewBindings.findChildViewById(rootView, id);
            if (itemQunChat == null) {
                break missingId;
            }

            id = R.id.item_qun_icon;
            // Looked up as MySetItemView; the AsyncImageView shown beside it comes from
            // iv_qun_icon, two lookups later.
            MySetItemView itemQunIcon = ViewBindings.findChildViewById(rootView, id);
            if (itemQunIcon == null) {
                break missingId;
            }

            id = R.id.item_qun_name;
            MySetItemView itemQunName = ViewBindings.findChildViewById(rootView, id);
            if (itemQunName == null) {
                break missingId;
            }

            id = R.id.item_qun_number;
            MySetItemView itemQunNumber = ViewBindings.findChildViewById(rootView, id);
            if (itemQunNumber == null) {
                break missingId;
            }

            id = R.id.item_relation;
            MySetItemView itemRelation = ViewBindings.findChildViewById(rootView, id);
            if (itemRelation == null) {
                break missingId;
            }

            id = R.id.item_requirement;
            MySetItemView itemRequirement = ViewBindings.findChildViewById(rootView, id);
            if (itemRequirement == null) {
                break missingId;
            }

            id = R.id.item_quit_qun;
            // Last of the item lookups, placed after item_requirement here, in the field list and
            // in the constructor alike.
            MySetItemView itemQuitQun = ViewBindings.findChildViewById(rootView, id);
            if (itemQuitQun == null) {
                break missingId;
            }

            id = R.id.iv_qun_icon;
            // Must be an AsyncImageView; the same type rule as iv_icon applies.
            AsyncImageView ivQunIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivQunIcon == null) {
                break missingId;
            }

            id = R.id.layout_chat_setting;
            LinearLayout layoutChatSetting = ViewBindings.findChildViewById(rootView, id);
            if (layoutChatSetting == null) {
                break missingId;
            }

            // The last lookup that can fail; once it passes, all 57 required ids have been found.
            id = R.id.layout_content;
            LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
            if (layoutContent == null) {
                break missingId;
            }
            // Uses the root itself rather than a lookup. findChildViewById only searches the
            // root's children, so it could not return the root. This step cannot fail.
            LinearLayout rootLayout = (LinearLayout) rootView;



            // Argument order must mirror the constructor's parameter list. The root is passed both
            // first and last, as rootView and rootLayout.
            return new ActivityQunSetBinding((LinearLayout) rootView, btnChangeOwner, btnChangeTeacher, btnComplain,
                    btnDissolveQun, btnQuitQun, btnRemoveMember, image, ivIcon, layoutAvatar, layoutChatNotify,
                    layoutClassDevId, layoutClassInfo, layoutCode, layoutFindChatRecord, layoutHintChatCard,
                    layoutInspector, layoutIntro, layoutJoinClassInfo, layoutJoinClassPassword, layoutLabelManage,
                    layoutMemberManage, layoutName, layoutPermissionSetting, layoutQrCode, layoutQunChat,
                    layoutQunChat02, layoutRelationshipQun, layoutWeiboNotify, scrollView, itemChangeMaster, itemChatFilter, itemChatPush, itemClassDevice, itemComplain, itemDescription, itemDismissQun, itemHideCard, itemInspector, itemInviteSetting, itemJoinSetting, itemKickMember, itemMemberList, itemMemberManager, itemMemberPermission, itemPassword, itemQlogPush, itemQrCode, itemQunChat, itemQunIcon, itemQunName, itemQunNumber, itemRelation, itemRequirement, itemQuitQun, ivQunIcon, layoutChatSetting, layoutContent, rootLayout);
        }
        // getResourceName turns the failed id into its full resource name for the message. For
        // example, if only item_password is absent, the message ends with that name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
