/*
 * Shows a long-press popup menu for a live-chat message in a RecyclerView and carries out the
 * chosen action. show decides whether a menu is allowed, and buildMenu collects FunctionItem
 * entries by checking MenuUtil rules. showPopup inflates one row per item, each tagged with its
 * code, and showMenuAt positions the popup from the item's and list's window coordinates. onClick
 * routes a tapped row's code to copy, resend, delete, withdraw, forward, search, share or transmit
 * handlers. Each handler works on selectedData, which show must set first, and reports results
 * through the listeners, ILiveChatMenu or network callbacks.
 */
package com.drarotix.qun.activity.live.chat.control.longmenu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.live.chat.LiveChatSearchActivity;
import com.drarotix.qun.activity.live.chat.control.longmenu.model.FunctionItem;
import com.drarotix.qun.activity.live.chat.control.longmenu.util.LiveChatToNormalUtil;
import com.drarotix.qun.activity.live.chat.control.longmenu.util.MenuUtil;
import com.drarotix.qun.activity.live.chat.listener.OnReSendListener;
import com.drarotix.qun.activity.live.model.ChatAttachmentData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.live.model.ChatPhotoThemeEmotionData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.activity.live.utils.LargeDataTransactionUtil;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.activity.room.supplier.ScreenSupplier;
import com.drarotix.qun.activity.weibo.WeiboUtils;
import com.drarotix.qun.activity.weibo.WriteWeiboActivity;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.ParcelHelper;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Handles clicks on the popup's rows itself; each row's tag holds the FunctionItem code used as
 * the menuLabels key.
 */
public final class LongMenuController implements View.OnClickListener {
    private final RecyclerView recyclerView;
    private final Context context;
    /**
     * Supplies the EnterClassModel for the network calls and the mGid that show and showMenuAt
     * compare against the sender uid.
     */
    private final LiveChatPageEntity pageEntity;
    /**
     * Receives a message after a delete (via onCopy) or a withdraw (via onTransmit), once its type
     * has been changed.
     */
    private final ILiveChatMenu chatMenu;
    /**
     * Rebuilt by every buildMenu call that finds at least one item; null until then and after
     * buildMenu clears it.
     */
    private PopupWindow popupWindow;
    /**
     * The message from the latest show call that passed MenuUtil.canShowMenu; all menu actions
     * read it.
     */
    private ChatBaseData selectedData;
    /**
     * Snapshot of selectedData taken when a withdraw request is sent, so the success callback
     * updates that message even if another one is selected meanwhile.
     */
    private ChatBaseData cancelData;
    private OnReSendListener reSendListener;
    private OnHandleMenuListener handleMenuListener;
    private OnMenuShowListener menuShowListener;
    private PopupWindow.OnDismissListener dismissListener;
    /**
     * Guards loadMenuLabels so the label strings are read from resources only on the first show.
     */
    private boolean menuTextsLoaded;
    /**
     * FunctionItem entries for the menu being built, in display order; cleared at the start of
     * each buildMenu.
     */
    private final ArrayList menuItems = new ArrayList();
    /**
     * Label strings keyed by FunctionItem code, filled by loadMenuLabels.
     */
    private final SparseArray menuLabels = new SparseArray();
    /**
     * Right-edge offset for large-screen placement, computed lazily as 58dp the first time it is
     * needed.
     */
    private int popupOffset;
    /**
     * Cached list height used as the bottom reference in large-screen placement; refreshed when
     * unset or when the screen is wider than tall.
     */
    private int anchorHeight;

    public LongMenuController(RecyclerView recyclerView,
                              LiveChatPageEntity pageEntity,
                              ILiveChatMenu chatMenu) {
        this.recyclerView = recyclerView;
        this.pageEntity = pageEntity;
        // The context comes from the list, so getLiveModel and the Activity casts in the delete
        // and withdraw paths need the list to be hosted by an Activity that implements
        // IGetLiveModel.
        this.context = recyclerView.getContext();
        this.chatMenu = chatMenu;
    }

    /**
     * Attached to every PopupWindow created later by showPopup, so set it before show to have it
     * apply.
     */
    public void setDismissListener(PopupWindow.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    public void onClick(View v) {
        // Rows carry an Integer tag from showPopup; any other tag, or a code with no branch here
        // such as 8 or 10, is ignored.
        if (v.getTag() instanceof  Integer) {
            int tag = (int) v.getTag();
            if (tag == 2) {
                copyContent();
                dismissPopup();
            }else if (tag == 3) {
                showResendDialog();
                dismissPopup();
            } else if (tag == 4) {
                showDeleteDialog();
                dismissPopup();
            } else if (tag == 5) {
                shareToWeibo();
                dismissPopup();
            } else if (tag == 6) {
                openInNormalChat();
                dismissPopup();
            } else if (tag == 9) {
                openSearch();
                dismissPopup();
            } else if (tag == 11) {
                // For withdraw the popup is dismissed before the dialog opens; the other branches
                // act first and then dismiss.
                dismissPopup();
                showWithdrawDialog();
            } else if (tag == 12) {
                transmitToMaster();
                dismissPopup();
            }
        }
    }

    /**
     * Does nothing unless MenuUtil.canShowMenu accepts the message for the current model;
     * otherwise it stores the message, builds the menu and shows it anchored on view.
     */
    public void show(View view, final ChatBaseData data) {
        if (MenuUtil.canShowMenu(data, pageEntity.getModel())) {
            selectedData = data;

            if (!menuTextsLoaded) {
                loadMenuLabels();
                menuTextsLoaded = true;
            }

            // For this message type, the touch listener below swallows the ACTION_UP that ends the
            // long press, so the view's own click does not fire; it then removes itself and leaves
            // later touches alone.
            if (data.type == 1) {
                // 抬起时消费事件并移除监听
                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            v.setOnTouchListener(null);
                            return true;
                        } else
                            return false;
                    }
                });
            }

            // echo receives the list's window position and location the item's; only the y values
            // are used.
            int[] echo = new int[2];
            int[] location = new int[2];
             //页面控件位置
            recyclerView.getLocationInWindow(echo);
            // 获得view在页面位置
            view.getLocationInWindow(location);
             //根据控件的高宽及屏幕高宽计算弹出窗口高宽
            int ph = view.getHeight();
            int lh = recyclerView.getHeight();
            int py = echo[1];
            int ly = location[1];
            // Despite the name this is the menu height, used as a vertical gap when the popup goes
            // above the item.
            int xOffset = context.getResources().getDimensionPixelOffset(R.dimen.chat_menu_height);

            boolean menuUpward = false;

            // menuUpward becomes true when the item's top is at or above the list's top (py >= ly)
            // and the part of the item below that line, ph - (py - ly), fits in the list. Example:
            // py=200, ly=150, ph=300, lh=1000 gives 250 < 1000, so upward. For messages from
            // others the test is strict; otherwise it is <=. These match the limits showMenuAt
            // uses to pick its anchor.
            if (data.sender != null && data.sender.uid != pageEntity.mGid) {
                if ((py >= ly) && (ph - (py - ly) < lh)) {
                    menuUpward = true;
                }
            } else {
                if (BaseActivityUtils.isLargeScreenMode()) {
                    // Set here as well as in showMenuAt so the offset is ready before buildMenu
                    // runs.
                    if (popupOffset == 0) {
                        popupOffset = DensityUtil.dip2px(context, 58);
                    }
                    if ((py >= ly) && (ph - (py - ly) <= lh)) {
                        menuUpward = true;
                    }
                } else {
                    if ((py >= ly) && (ph - (py - ly) <= lh)) {
                        menuUpward = true;
                    }
                }
            }
            // The first argument is true for messages whose sender uid differs from mGid;
            // buildMenu uses it to choose the layout and to leave out the withdraw item.
            if (buildMenu(data.sender != null && data.sender.uid != pageEntity.mGid,
                    menuUpward)) {
                // Listeners hear about the menu only when buildMenu found at least one item and
                // created the popup.
                if (menuShowListener != null) {
                    menuShowListener.onMenuShow();
                }
                showMenuAt(view, data, ph, lh, py, ly, xOffset);
            }
        }
    }

    /**
     * Picks the anchor and offsets from the coordinates worked out in show. For messages from
     * others and in the normal layout, an item taller than the visible list drops from the list
     * with y (-lh - xOffset) / 2. Example: lh=1000, xOffset=100 gives -550, pulling the popup up
     * from the list's bottom. A partly hidden item drops from the item itself, and an item fully
     * below the list top shows above it with y = -height - xOffset.
     */
    private void showMenuAt(View view, ChatBaseData data, int ph, int lh, int py, int ly, int xOffset) {
        if (data.sender != null && data.sender.uid != pageEntity.mGid) {
            if (py >= ly) {
                if (ph - (py - ly) >= lh) {
                    popupWindow.showAsDropDown(recyclerView, xOffset, (-lh - xOffset) / 2);
                } else {
                    popupWindow.showAsDropDown(view, 0, 0);
                }
            } else {
                popupWindow.showAsDropDown(view, 0, -view.getHeight() - xOffset);
            }
            return;
        }
        // Large-screen layout places the popup against the right edge, popupOffset in from it,
        // instead of dropping it from an anchor.
        if (BaseActivityUtils.isLargeScreenMode()) {
            if (popupOffset == 0) {
                popupOffset = DensityUtil.dip2px(context, 58);
            }

            if (py >= ly) {
                if (ph - (py - ly) > lh) {
                    // Item taller than the visible list: the popup is centred vertically on the
                    // right edge.
                    popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.CENTER_VERTICAL, popupOffset, 0);
                } else {
                    int vw = ScreenUtils.getScreenWidth(context);
                    int vh = ScreenUtils.getScreenHeight(context);
                    // Re-reads the list height when none is cached or the screen is wider than
                    // tall; otherwise the first cached height is reused.
                    if (anchorHeight <= 0 || vw > vh) {
                        anchorHeight = recyclerView.getHeight();
                    }
                    // With BOTTOM gravity, y is the distance up from the bottom: cached list
                    // height minus the item's visible part minus the menu height. Example:
                    // anchorHeight=1000, visible part 250, xOffset=100 gives 650.
                    popupWindow.showAtLocation(view, Gravity.RIGHT | Gravity.BOTTOM, popupOffset, anchorHeight - (ph - (py - ly)) - xOffset);
                }
            } else {
                // Item fully below the list top: the popup's top is placed at the item's y minus
                // the menu height.
                popupWindow.showAtLocation(view, Gravity.TOP | Gravity.RIGHT, popupOffset, ly - xOffset);
            }
            return;
        }
        pageEntity.getModel();
        int popWidth =0;
        // The horizontal offset depends on ScreenSupplier's landscape flag: 0 in landscape and
        // -2000 otherwise; all three calls below use it.
        if( ScreenSupplier.getScreenParam().isLandscape){
            popWidth = 0;
        }else{
            popWidth = -2000;
        }
        if (py >= ly) {
            if (ph - (py - ly) > lh) {
                popupWindow.showAsDropDown(recyclerView, popWidth, (-lh - xOffset) / 2);
            } else {
                popupWindow.showAsDropDown(view, popWidth, 0);
            }
        } else {
            popupWindow.showAsDropDown(view, popWidth, -view.getHeight() - xOffset);
        }
    }

    public void setHandleMenuListener(OnHandleMenuListener handleMenuListener) {
        this.handleMenuListener = handleMenuListener;
    }

    public void setMenuShowListener(OnMenuShowListener menuShowListener) {
        this.menuShowListener = menuShowListener;
    }

    public void setReSendListener(OnReSendListener reSendListener) {
        this.reSendListener = reSendListener;
    }

    public boolean isPopupShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

    /**
     * Always dismisses and drops the previous popup first, so the menu is rebuilt from
     * selectedData on every show. Each MenuUtil check adds at most one item, in the order the rows
     * appear. Returns false and creates no popup when no item is added.
     */
    private boolean buildMenu(boolean showRetract, boolean menuUpward) {
        dismissPopup();
        popupWindow = null;
        menuItems.clear();

        if (MenuUtil.isForwardable(selectedData)) {
            addCopyItem();
        }

        // Withdraw is offered only when showRetract is false and the message is the user's own per
        // MenuUtil; addWithdrawItem also applies the two-minute limit.
        if (!showRetract && MenuUtil.isSelfCommitted(selectedData, getLiveModel())) {
            addWithdrawItem();
        }
        // Transmit-to-master and delete exclude each other: the delete check runs only when the
        // sub-group member check fails.
        if (MenuUtil.isSubQunMember(recyclerView.getContext(), selectedData, getLiveModel())) {
            addTransmitToMasterItem();
        } else if (MenuUtil.canDeleteAsMaster(selectedData, getLiveModel())) {
            addDeleteItem();
        }
        if (MenuUtil.isCommittable(selectedData)) {
            addResendItem();
        }
        if (MenuUtil.canManageMessage(selectedData, getLiveModel())) {
            addTransmitItem();
        }
        if (MenuUtil.canEditAsMaster(selectedData, getLiveModel())) {
            addShareItem();
        }

        if (MenuUtil.isMasterMedia(selectedData, getLiveModel())) {
            addMultiTransmitItem();
        }

        if (T.hasItems(menuItems)) {
            showPopup(showRetract, menuUpward);
            return true;
        } else {
            return false;
        }
    }

    private void addTransmitToMasterItem() {
        FunctionItem item = new FunctionItem();
        item.code = 12;
        // The title comes from menuLabels, so loadMenuLabels must have run; show ensures this
        // before buildMenu.
        item.title = (String) menuLabels.get(12);
        menuItems.add(item);
    }

    private void addMultiTransmitItem() {
        FunctionItem item = new FunctionItem();
        item.code = 9;
        item.title = (String) menuLabels.get(9);
        menuItems.add(item);
    }

    private void addWithdrawItem() {
        //两分钟内的才允许撤回消息
        long sendDuration;
        // Elapsed time uses server time when commitedState is 0 and the device clock otherwise.
        // Math.abs keeps it non-negative, so the >= 0 test always holds. Example: sent 90 s ago
        // gives 90 < 120 and the item is added; 130 s gives no item.
        if (selectedData.commitedState == 0) {
            sendDuration = Math.abs(TimeUtil.getServerSecond() - selectedData.sendSecond);
        } else {
            sendDuration = Math.abs(System.currentTimeMillis() / 1000 - selectedData.sendSecond);
        }
        if (sendDuration >= 0 && sendDuration < 120) {
            FunctionItem item = new FunctionItem();
            item.code = 11;
            item.title = (String) menuLabels.get(11);
            menuItems.add(item);
        }
    }

    private void addResendItem() {
        FunctionItem item = new FunctionItem();
        item.code = 3;
        item.title = (String) menuLabels.get(3);
        menuItems.add(item);
    }

    private void addDeleteItem() {
        FunctionItem item = new FunctionItem();
        item.code = 4;
        item.title = (String) menuLabels.get(4);
        menuItems.add(item);
    }

    private void addTransmitItem() {
        FunctionItem item = new FunctionItem();
        item.code = 6;
        item.title = (String) menuLabels.get(6);
        menuItems.add(item);
    }

    private void addCopyItem() {
        FunctionItem item = new FunctionItem();
        item.code = 2;
        item.title = (String) menuLabels.get(2);
        menuItems.add(item);
    }

    private void addShareItem() {
        FunctionItem item = new FunctionItem();
        item.code = 5;
        item.title = (String) menuLabels.get(5);
        menuItems.add(item);
    }

    /**
     * Text-like types go to the clipboard as plain text, photo types go through copyPhotoPath, and
     * other types copy nothing. Any NullPointerException during copying is swallowed, so the menu
     * just closes.
     */
    private void copyContent() {
        try {
            if (selectedData.type == 1
                    || selectedData.type == 4
                    || selectedData.type == 2
                    || selectedData.type == 3) {

                // 得到剪贴板管理器
                ClipboardManager clip = (ClipboardManager) context.getApplicationContext()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                String text = selectedData.content;
                // Null or empty content is copied as an empty string instead of failing.
                if (!T.isNotEmpty(text)) {
                    text = "";
                }
                clip.setPrimaryClip(ClipData.newPlainText("copy", text));
                ToastUtil.show(R.string.XNW_ChatAdapter_2);
            } else if (selectedData.type == 7
                    || selectedData.type == 20) {
                copyPhotoPath(selectedData.type);
            }
        } catch (NullPointerException e) {
            // 忽略空指针
        }
    }

    /**
     * Resolves a copyable path for a photo message by fallbacks: first the real URL for the size
     * picType selects (2 middle, 3 small, otherwise large) or that size's id, then the local photo
     * path, then a cached URL built from the first non-empty id, large before middle before small.
     * HTTP URLs are then replaced by a cached local image path, with the middle real URL as a
     * backup.
     */
    private void copyPhotoPath(int type) {
        // The cast assumes copyContent only sends photo types here; a non-ChatPhotoData message
        // would throw ClassCastException.
        ChatPhotoData mPhotoData = (ChatPhotoData) selectedData;

        ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        String path = "";
        // 按图片大小选择URL
        switch (mPhotoData.picType) {
            case 2:
                path = mPhotoData.getMiddleRealUrl();
                if (!T.isNotEmpty(path)) {
                    path = mPhotoData.getIdMiddlePic();
                }
                break;
            case 3:
                path = mPhotoData.getSmallRealUrl();
                if (!T.isNotEmpty(path)) {
                    path = mPhotoData.getIdSmallPic();
                }
                break;
            default:
                path = mPhotoData.getLargeRealUrl();
                if (!T.isNotEmpty(path)) {
                    path = mPhotoData.getIdLargePic();
                }
                break;

        }
        // The fallback chain runs only when the size-specific value is not a valid image path;
        // after it, null or empty becomes "".
        if (!ImageUtils.isValidImagePath(path)) {
            path = mPhotoData.getPhotoPath();
            if (!ImageUtils.isValidImagePath(path)) {
                if (T.isNotEmpty(mPhotoData.getIdLargePic())) {
                    path = CqObjectUtils.getCachedImageUrl(mPhotoData.getIdLargePic());
                } else if (T.isNotEmpty(mPhotoData.getIdMiddlePic())) {
                    path = CqObjectUtils.getCachedImageUrl(mPhotoData.getIdMiddlePic());
                } else if (T.isNotEmpty(mPhotoData.getIdSmallPic())) {
                    path = CqObjectUtils.getCachedImageUrl(mPhotoData.getIdSmallPic());
                }
            }
            if (!T.isNotEmpty(path)) {
                path = "";
            }
        }

        if (PathUtil.isHttpUrl(path)) {

            path = CacheImages.getCachedImagePath(path);
            if (path == null) {
                path = CacheImages.getOrCreateImagePath(mPhotoData.getMiddleRealUrl());
            }
        } else {
            // A value starting with "{" is passed to CacheImages.getOrCreateImagePath, like the
            // id-based fallbacks below, and replaced by its result.
            if (path.startsWith("{")) {
                path = CacheImages.getOrCreateImagePath(path);
            }
        }

        // For type 20, a null path left by the cache lookups is retried with the large-picture id.
        if (type == 20
                && path == null) {
            path = CacheImages.getOrCreateImagePath(mPhotoData.getIdLargePic());
        }

        // 处理theme
        if (type == 20
                && selectedData instanceof ChatPhotoThemeEmotionData) {

            ChatPhotoThemeEmotionData data = (ChatPhotoThemeEmotionData) selectedData;
            String content = data.content;

            // Content starting with "[" keeps that bracket and loses the trailing "]": "[smile]"
            // becomes "[smile". Content not starting with "[" is left unchanged.
            if (T.isNotEmpty(content)) {
                int start = -1, end = content.length();
                if (content.startsWith("[")) {
                    start = content.indexOf("[");
                }
                if (content.endsWith("]")) {
                    end = content.lastIndexOf("]");
                }
                if (start >= 0) {
                    content = content.substring(start, end);
                }
            }
            // For emotion content the path is replaced by "emo:" plus the trimmed content and the
            // small, middle and large ids, joined by the literal "#l.%&" separator.
            if ("emotion".equals(data.getContentType())) {
                path = "emo:" + content + "#l.%&" + data.getIdSmallPic() + "#l.%&"
                        + data.getIdMiddlePic() + "#l.%&" + data.getIdLargePic();
            }
        }
        String ret = path;
        // An empty result shows the failure toast instead of writing to the clipboard.
        if (T.isNotEmpty(ret)) {
            clipboard.setPrimaryClip(ClipData
                    .newPlainText("path", ret));
            ToastUtil.show(R.string.XNW_ChatAdapter_3);
        } else {
            AppUtils.showToast(context, T.getStringById(R.string.XNW_ChatAdapter_4), true);
        }
    }

    private EnterClassModel getLiveModel() {
        // Casts the list's context, so it throws ClassCastException unless that context implements
        // IGetLiveModel.
        return ((IGetLiveModel) context).getModel();
    }

    /**
     * The layout is chosen by showRetract. Children 0 and 2 of the root are switched so that
     * exactly one is visible, child 0 when the menu opens upward. The menu is then filled with one
     * row per FunctionItem.
     */
    private void showPopup(boolean showRetract, boolean menuUpward) {
        LayoutInflater inflater = LayoutInflater.from(context);
        RelativeLayout layout = (RelativeLayout) (showRetract ? inflater.inflate(
                R.layout.menu_popupwindow_live, null) : inflater.inflate(
                R.layout.menu_popupwindow_right_live, null));
        View first = layout.getChildAt(0);
        View second = layout.getChildAt(2);
        if (menuUpward) {
            first.setVisibility(View.VISIBLE);
            second.setVisibility(View.GONE);
        } else {
            first.setVisibility(View.GONE);
            second.setVisibility(View.VISIBLE);
        }
        LinearLayout container = (LinearLayout) layout
                .findViewById(R.id.ll_container);

        for (int i = 0, len = menuItems.size(); i < len; i++) {
            FunctionItem functionItem = (FunctionItem) menuItems.get(i);
            LinearLayout inflate = (LinearLayout) inflater.inflate(
                    R.layout.menu_popupwindow_live_item, null);
            TextView label = (TextView) inflate.getChildAt(0);
            label.setText(functionItem.title);
            label.setOnClickListener(this);
            label.setTag(functionItem.code);
            // The transmit-to-master row is disabled once the message has been marked hasTransmit,
            // matching the guard in transmitToMaster.
            if (selectedData != null && functionItem.code
                    == 12) {
                label.setEnabled(!selectedData.hasTransmit);
            }
            container.addView(inflate);
        }
        // Hides the second child of the last row only; every other row keeps it.
        if (Macro.isNotEmpty(menuItems)) {
            LinearLayout itemContainer = (LinearLayout) container.getChildAt(menuItems
                    .size() - 1);
            itemContainer.getChildAt(1).setVisibility(View.GONE);
        }

        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key events and outside touches while it is open.
        popupWindow.setFocusable(true);
        // 点back键使其消失
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // The current dismissListener is copied in here, so changing it later affects only popups
        // built afterwards.
        popupWindow.setOnDismissListener(dismissListener);
    }

    /**
     * Safe to call before any popup exists or after it is closed.
     */
    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showResendDialog() {
        new MyAlertDialog.Builder(context)
                .setTitle(R.string.message_prompt)
                .setMessage(T.getStringById(R.string.XNW_ChatAdapter_6))
                .setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string.str_ok,
                (dialog, which)-> resendSelected(dialog, which)).create().show();
    }
    /**
     * Reads selectedData when OK is pressed; the dialog stays open if nothing is selected.
     * Otherwise the message goes to the resend listener, if one is set.
     */
    private void resendSelected(DialogInterface dialog, int which) {
        ChatBaseData data = selectedData;
        if (data == null) {
            return;
        }
        if (reSendListener != null) {
            reSendListener.onReSend(data);
        }
        dialog.dismiss();
    }

    private void showDeleteDialog() {
        new MyAlertDialog.Builder(context).setTitle(R.string.account_cancel).setMessage(
                R.string.XNW_ChatAdapter_5).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteRemote((Activity) context);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Messages whose srvId is 0 or less never reached the server, so they are only marked type 6
     * and passed to chatMenu.onCopy locally. Messages with a server id are deleted through the
     * del_msg request, and deleteListener updates them locally only after the request succeeds.
     */
    private void deleteRemote(Activity context) {
        long srcId = selectedData != null ? selectedData.srvId : 0;
        if (srcId <= 0) {
            // 未保存到服务器的消息
            selectedData.type = 6;
            chatMenu.onCopy(selectedData);
            return;
        }
        EnterClassModel model = pageEntity.getModel();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                SiteHelper.getApiBaseUrl() + "/v1/live/del_msg");
        builder.addLong("qid", model.getQunId());
        builder.addLong("course_id", model.getCourseId());
        builder.addLong("chapter_id", model.getChapterId());
        builder.addLong("mid", selectedData.srvId);
        builder.addString("token", model.getToken());
        ApiWorkflow.request(context, builder, deleteListener, true);
    }

    /**
     * On success it updates whatever selectedData is at that moment, not a snapshot taken when the
     * request was sent; failure only runs the base handling.
     */
    private final OnWorkflowListener deleteListener = new OnWorkflowListener() {

        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String msg) {
            super.onFailedInUiThread(json, errorCode, msg);
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            if (selectedData != null) {
                selectedData.type = 6;
                chatMenu.onCopy(selectedData);
            }
        }
    };

    /**
     * Converts the live message into a normal ChatData and opens the forward-to-chat screen with
     * it.
     */
    private void openInNormalChat() {
        ChatData data = LiveChatToNormalUtil.convert(selectedData);
        StartActivityUtils.openCreateChatForward(context, data);
    }

    private void openSearch() {
        if (selectedData != null) {
            // 通过大数据传送传递对象
            LargeDataTransactionUtil.getInstance().put(99, getLiveModel());

            Intent intent = new Intent(context, LiveChatSearchActivity.class);
            if (selectedData != null) {
                intent.putExtra("select_chat", selectedData);
            }
            context.startActivity(intent);
        }
    }

    private void showWithdrawDialog() {
        new MyAlertDialog.Builder(context).setTitle(R.string.account_cancel).setMessage(
                R.string.tip_withdraw_msg).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelRemote((Activity) context);
                dialog.dismiss();
            }
        }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        }).show();
    }

    /**
     * Sends the cancel_msg request with the same group, course, chapter, message id and token
     * fields as delete. It stores the message in cancelData just before sending, so the callback
     * updates the message that was withdrawn.
     */
    private void cancelRemote(Activity context) {
        EnterClassModel model = pageEntity.getModel();
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(
                SiteHelper.getApiBaseUrl() + "/v1/live/cancel_msg");
        builder.addLong("qid", model.getQunId());
        builder.addLong("course_id", model.getCourseId());
        builder.addLong("chapter_id", model.getChapterId());
        builder.addLong("mid", selectedData.srvId);
        builder.addString("token", model.getToken());
        cancelData = selectedData;
        ApiWorkflow.request(context, builder, cancelListener, true);
    }

    private final OnWorkflowListener cancelListener = new OnWorkflowListener() {

        // After the base failure handling, every withdraw failure shows the same over-deadline
        // dialog, whatever the error code.
        @Override
        public void onFailedInUiThread(JSONObject json, int errorCode, String msg) {
            super.onFailedInUiThread(json, errorCode, msg);

            new MyAlertDialog.Builder(context).setTitle(R.string.account_cancel).setMessage(
                    R.string.tip_recall_over_deadline).setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).show();
        }

        @Override
        public void onSuccessInUiThread(JSONObject json) {
            // On success the snapshot is marked type 5 and passed to chatMenu.onTransmit.
            if (cancelData != null) {
                cancelData.type = 5;
                chatMenu.onTransmit(cancelData);
            }
        }
    };

    /**
     * Builds the post screen from buildContentParams: qid goes back from string to long, and
     * content_type selects which payload extra is attached. Unlisted content types attach only the
     * fixed share, operation and weibo type extras.
     */
    private void shareToWeibo() {
        ArrayMap params = buildContentParams(selectedData);
        String contentType = (String) params.get("content_type");
        Intent intent = new Intent(context, WriteWeiboActivity.class);
        intent.putExtra("qid", Long.parseLong((String) params.get("qid")));

        int type = Integer.parseInt(contentType);
        switch (type) {
            case 0:
                intent.putExtra("content_type", 0);
                intent.putExtra("content", (String) params.get("content"));
                break;
            case 1:
                intent.putExtra("content_type", 1);
                intent.putExtra("pics_info", (String) params.get("pics_info"));
                break;
            case 2:
                intent.putExtra("content_type", 2);
                intent.putExtra("atts_info", (String) params.get("atts_info"));
                break;
            case 3:
                intent.putExtra("content_type", 3);
                intent.putExtra("audio_info", (String) params.get("audio_info"));
                break;
        }

        intent.putExtra("share_type", 0);
        intent.putExtra("operation_type", 0);
        intent.putExtra("weibo_type", 0);
        context.startActivity(intent);
    }

    /**
     * Returns null for null input; otherwise qid is always set, and the message type decides the
     * rest. Type 7 photo data gives content_type "1" and pics_info when the picture JSON is
     * non-empty. Type 3 attachment data gives "2" with atts_info. Any other type gives "0" with
     * the raw content.
     */
    private ArrayMap buildContentParams(ChatBaseData subData) {
        if (subData == null) {
            return null;
        }
        ArrayMap params = new ArrayMap();
        params.put("qid", String.valueOf(getLiveModel().getQunId()));
        switch (subData.type) {
            case 7:
                if (subData instanceof ChatPhotoData) {
                    ChatPhotoData photoData = (ChatPhotoData) subData;
                    params.put("content_type", "1");
                    JSONObject pics_info = WeiboUtils
                            .buildPicJson(photoData.getIdLargePic(),
                                    photoData.getIdMiddlePic(), photoData.getIdSmallPic(),
                                    photoData.getPicWxh(), true);
                    if (T.isNotEmptyJson(pics_info)) {
                        params.put("pics_info", pics_info.toString());
                    }
                }
                break;
            case 3:
                if (subData instanceof ChatAttachmentData) {
                    ChatAttachmentData attData = (ChatAttachmentData) subData;
                    params.put("content_type", "2");
                    params.put("atts_info", WeiboUtils.buildFileJson(
                            attData.attachment.fileid,
                            attData.attachment.origFilename,
                            attData.attachment.fileSize).toString());
                }
                break;
            default:
                params.put("content_type", "0");
                params.put("content", subData.content);
                break;
        }
        return params;
    }

    /**
     * Fills menuLabels by FunctionItem code; the add*Item methods read titles from here.
     */
    private void loadMenuLabels() {
        String copy = context.getString(R.string.menu_copy);
        menuLabels.put(2, copy);
        String resend = context.getString(R.string.menu_resend);
        menuLabels.put(3, resend);
        String delete = context.getString(R.string.menu_delete);
        menuLabels.put(4, delete);
        // Key 5 is written twice: the later menu_publish string replaces menu_share, so the share
        // row shows that text.
        String share = context.getString(R.string.menu_share);
        menuLabels.put(5, share);
        String transmit = context.getString(R.string.menu_transpond);
        menuLabels.put(6, transmit);
        String shareContent = context.getString(R.string.menu_publish);
        menuLabels.put(5, shareContent);
        String voice2Text = context.getString(R.string.voice_to_text);
        menuLabels.put(8, voice2Text);
        String withdraw = context.getString(R.string.withdraw_msg);
        menuLabels.put(11, withdraw);
        String multiTransmit = context.getString(R.string.multi_transpond);
        menuLabels.put(9, multiTransmit);
        String multiDelete = context.getString(R.string.multi_del);
        menuLabels.put(10, multiDelete);
        String transmitToMaster = context.getString(R.string.transmit_to_master);
        menuLabels.put(12, transmitToMaster);
    }

    /**
     * Marks the message hasTransmit before cloning, so a second tap on the same message returns
     * early and the row is disabled when the menu is next shown. The flag stays set even when no
     * clone or listener results.
     */
    private void transmitToMaster() {
        if (selectedData != null && !selectedData.hasTransmit) {
            selectedData.hasTransmit = true;
        } else {
            return;
        }
        ChatBaseData chatBaseData = TransmitToMasterMgr.Companion.cloneByType(selectedData);
        if (chatBaseData != null && handleMenuListener != null) {
            handleMenuListener.onHandle(chatBaseData);
        }
    }

    /**
     * Receives the copy of a message made for transmitting to the master.
     */
    public interface OnHandleMenuListener {
        void onHandle(ChatBaseData chatBaseData);
    }

    /**
     * Called just before a non-empty menu is positioned and shown.
     */
    public interface OnMenuShowListener {
        void onMenuShow();
    }

}
