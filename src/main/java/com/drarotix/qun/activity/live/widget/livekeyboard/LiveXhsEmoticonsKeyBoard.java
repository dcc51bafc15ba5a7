/*
 * Builds the live-room chat input bar. The constructor inflates the bar layout into this view,
 * then wires the buttons and the edit box, and lets the user switch between the system soft
 * keyboard and an in-place panel host: emoticon pages go in under key -1 and a caller's view under
 * key -2. A host-supplied DataSource decides which buttons show, by role (teacher, assistant,
 * presenter) and by course state, and every text change re-runs those checks through
 * updateSendState. Most methods share the isLandscape flag, which hides role buttons and sends the
 * face button to a landscape dialog. Float-layout calls go to a FloatLayoutManager that exists
 * only after initFloatLayoutManager, and a height manager bound to the window feeds predicted
 * heights to the parent layout.
 */
package com.drarotix.qun.activity.live.widget.livekeyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.emotion.emoji.SimpleCommonUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.adpater.PageSetAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.data.PageSetEntity;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonClickListener;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.utils.ShopToEmojiUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.AutoHeightLayout;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsEditText;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsFuncView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsIndicatorView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.EmoticonsToolBarView;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.FuncLayout;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SoftKeyboardSizeWatchLayout;
import com.drarotix.qun.activity.chat.emotion.emotionshop.data.ItemData;
import com.drarotix.qun.activity.chat.view.SlipButtonForLive;
import com.drarotix.qun.activity.live.chat.courselink.presenter.CourseLinkDialogContract;
import com.drarotix.qun.activity.live.chat.dialog.LandscapeEditDialogControlNew;
import com.drarotix.qun.activity.live.chat.utils.SubQunUtil;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.widget.livekeyboard.control.EmotionBoardHeightCheckMgr;
import com.drarotix.qun.activity.live.widget.livekeyboard.control.FloatLayoutManager;
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource;
import com.drarotix.qun.activity.room.supplier.RoomChatSetSupplier;
import com.drarotix.qun.activity.room.supplier.ScreenSupplier;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.ViewUtility;

import java.util.ArrayList;

/**
 * 表情、图片、功能视图切换布局
 */
public final class LiveXhsEmoticonsKeyBoard extends AutoHeightLayout implements View.OnClickListener, EmoticonsFuncView.OnEmoticonsPageViewListener,
        EmoticonsToolBarView.OnToolBarItemClickListener, EmoticonsEditText.OnBackKeyClickListener, FuncLayout.OnFuncChangeListener {
    private RelativeLayout editLayout;
    private EmoticonsEditText chatEditText;
    /**
     * Shown in place of chatEditText when updateInputState forbids chat; updateVoiceVisibility
     * reads its visibility to decide whether the landscape text/voice toggle may appear.
     */
    private TextView forbidChatText;
    private LinearLayout keyboardLayout;
    private Button sendButton;

    private ImageView sendExerciseImage;

    private ImageView moreImage;
    private ImageView photoImage;
    private ImageView faceImage;
    private ImageView mixMusicImage;
    private ImageView watchTeacherWordsImage;
    private ImageView textVoiceImage;
    private ImageView courseLinkImage;
    /**
     * Made visible only by updateVoiceButton in state 1, when the text/voice toggle is in voice
     * mode and the edit box is hidden.
     */
    private SlipButtonForLive slipButton;

    /**
     * Hosts the emoticon panel, added under key -1 in initEmoticonFuncView, and any caller view
     * added under key -2 by addFuncView; getCurrentFuncKey reports which one is up and drives the
     * edit-box click and onFuncChange logic.
     */
    private FuncLayout funcLayout;
    private EmoticonsFuncView funcView;
    private EmoticonsIndicatorView indicatorView;
    private EmoticonsToolBarView toolBarView;
    private View keyboardTopLine;
    private TextView courseNumText;
    private RelativeLayout leftLayout;

    /**
     * Created on attach and set back to null on detach; its predicted height is pushed into the
     * parent's max height before a panel or the keyboard opens, and through its change listener.
     */
    private EmotionBoardHeightCheckMgr heightCheckMgr;
    /**
     * Cached result of the first v_anchor_chat lookup made by the height manager; once found it is
     * never looked up again.
     */
    private View anchorView;

    private OnClickEmotionBoardListener emotionBoardListener;
    private OnAtListener atListener;
    private OnCopyPhotoListener copyPhotoListener;
    private OnClickPhotoListener photoListener;
    /**
     * May be set lazily from dataSource on the first landscape face-button click; setting it also
     * installs the text callback that writes back into chatEditText.
     */
    private LandscapeEditDialogControlNew landscapeEditDialogControl;
    private OnKeyboardPopListener keyboardPopListener;
    private OnClickCourseBagListener courseBagListener;
    private OnClickWatchTeacherChatListener watchTeacherChatListener;

    private View keyboardRoot;
    /** Read from the activity in updateVoiceVisibility; the toolbar and float layout follow it. */
    private boolean isLandscape;

    /**
     * Null until initFloatLayoutManager runs; every float method except resetFloatLayout checks
     * for null first and does nothing, or returns false, without it.
     */
    private FloatLayoutManager floatLayoutManager;
    /**
     * Taken from the application context so the inflater does not hold on to the activity; both
     * the bar layout and the emoticon panel are inflated with it.
     */
    private final LayoutInflater layoutInflater;

    /**
     * Gets soft-keyboard pop and close events after this view has handled them, together with
     * resizeDelegateListener and landscapeResizeDelegate.
     */
    private SoftKeyboardSizeWatchLayout.OnResizeListener resizeListener;

    /**
     * 判断是否是只按了返回键.
     */
    private boolean backKeyPressed;

    /**
     * The order of the constructor steps matters: the bar layout must be inflated into this view
     * before initView can find its children, and initView must find funcLayout before initSubViews
     * adds the emoticon panel to it.
     */
    public LiveXhsEmoticonsKeyBoard(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutInflater = (LayoutInflater) context.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflateKeyboardBar();

        // initView ends by calling updateSendState(false) while dataSource is still null, so every
        // role-based button starts gone.
        initView();
        initSubViews();
    }

    /**
     * Each visibility method treats a null dataSource as "hide the button", so nothing
     * role-specific shows before the host calls setDataSource.
     */
    private DataSource dataSource;

    /**
     * Only stores the source and forwards it to an existing float manager; button visibility is
     * not recomputed here but on the next text change or updateInputState call.
     */
    public void setDataSource(DataSource dataSource) {
        this.dataSource = dataSource;
        if (floatLayoutManager != null) {
            floatLayoutManager.setDataSource(dataSource);
        }
    }

    private void updateSendState(boolean hasText) {
        sendButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
        sendButton.setEnabled(hasText);
        faceImage.setVisibility(View.VISIBLE);
        updateFloatLayoutByDataSource();
        updatePhotoVisibility();
        updateMixMusicVisibility();
        updateWatchTeacherVisibility();
        updateCourseLinkVisibility();
        updateSendExerciseVisibility(hasText);
        updateMoreVisibility(hasText);
        updateVoiceVisibility();
    }

    /**
     * Examples: with no text, a teacher with isMoreHidden gets GONE, a teacher or an assistant
     * otherwise gets VISIBLE, and a plain member gets GONE; any typed text hides the button for
     * everyone.
     */
    private void updateMoreVisibility(boolean hasText) {
        if (dataSource == null) {
            moreImage.setVisibility(View.GONE);
            return;
        }
        if (dataSource.isTeacher() && dataSource.isMoreHidden()) {
            moreImage.setVisibility(View.GONE);
            return;
        }
        moreImage.setVisibility(!hasText
                && (dataSource.isTeacher() || dataSource.isAssistant()) ? View.VISIBLE
                : View.GONE);
    }

    /**
     * Teacher or assistant in portrait only; landscape overrides whatever the role check gave.
     */
    private void updatePhotoVisibility() {
        if (dataSource == null) {
            photoImage.setVisibility(View.GONE);
        } else {
            photoImage.setVisibility(dataSource.isTeacher()
                    || dataSource.isAssistant() ? View.VISIBLE : View.GONE);
            if (isLandscape) {
                photoImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * For exercise or AI courses only a teacher with an empty box sees the button; for other
     * courses a living room or an assistant with an empty box does. For example, a student in a
     * live normal course sees it until typing starts, and landscape always hides it.
     */
    private void updateSendExerciseVisibility(boolean hasText) {
        if (dataSource == null) {
            sendExerciseImage.setVisibility(View.GONE);
        } else {
            boolean bVisible;
            if (dataSource.isExerciseCourse() || dataSource.getModel().isAiCourse()) {
                bVisible = !hasText && dataSource.isTeacher();
            } else {
                bVisible = !hasText && (dataSource.isLiving() || dataSource.isAssistant());
            }
            sendExerciseImage.setVisibility(bVisible ? View.VISIBLE : View.GONE);
            if (isLandscape) {
                sendExerciseImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes isLandscape from the activity when the context is a BaseActivity, and otherwise
     * keeps the old value. In landscape the toggle shows unless the forbid text is up, and the
     * face icon is hidden; in portrait only the toggle is hidden and the face icon is left as it
     * is.
     */
    private void updateVoiceVisibility() {
        if (getContext() instanceof BaseActivity) {
            isLandscape = ((BaseActivity) getContext()).isLandScape();
        }
        if (isLandscape) {

            if (textVoiceImage != null) {
                if (forbidChatText.getVisibility() != View.VISIBLE) {
                    textVoiceImage.setVisibility(View.VISIBLE);
                } else {
                    textVoiceImage.setVisibility(View.GONE);
                }
            }

            if (faceImage != null) {
                faceImage.setVisibility(View.GONE);
            }
        } else {
            if (textVoiceImage != null) {
                textVoiceImage.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs after initView, because the emoticon panel is added into funcLayout and the edit box
     * must already have been found.
     */
    private void initSubViews() {
        initEmoticonFuncView(); // 初始化表情布局
        initEditView(); // 初始化输入框的逻辑
    }

    /**
     * Starts the toggle and the slip button hidden; the toggle's tag stays unset until the first
     * click, which onClick reads as "not in voice mode".
     */
    private void initVoiceViews() {
        textVoiceImage = findViewById(R.id.iv_text_voice);
        slipButton = findViewById(R.id.slip_button);

        textVoiceImage.setOnClickListener(this);
        textVoiceImage.setVisibility(View.GONE);
        slipButton.setVisibility(View.GONE);
    }

    /**
     * The image check runs on any non-empty text, growing or not: a pasted image path, emoticon
     * path or cached image key goes to copyPhotoListener and the box is emptied. The @ check runs
     * only when the text grew, and fires when the last character is @ and it is either the first
     * character or follows a space.
     */
    private void handleEditableChange(Editable editable, boolean bChange) {
        String content = editable.toString();
        if (content.length() == 0) {
            return;
        }

        if (copyPhotoListener != null
                && (ImageUtils.isImageFile(content)
                || ImageUtils.isEmoticonPath(content) || CacheImages
                .isCached(content))) {
            copyPhotoListener.onCopyPhoto(content);
            // Clearing runs the TextWatcher again with empty text, which refreshes the buttons and
            // then stops at the empty-length return above.
            editable.clear();
            return;
        }

        if (!bChange) {
            return;
        }
        char at = '@';
        char c = content.charAt(content.length() - 1);
        if (c != at) {
            return;
        }
        char space = ' ';
        // Traces: "hi @" gives length-2 = 2, the char there is ' ', so onAt fires; "a@" finds 'a'
        // and does nothing; "@" gives -1, space keeps its default ' ', so onAt fires on a lone @.
        int length = content.length() - 2;
        if (length >= 0) {
            space = content.charAt(content.length() - 2);
        }
        if (space == ' ' && atListener != null) {
            atListener.onAt(editable.toString());
        }
    }

    /**
     * The tags let the light background bring back buttons that the role checks had marked for
     * showing: only a Boolean true tag restores visibility, and a null tag leaves the current
     * state. The icons and the forbid-text style are then reset to their light-theme resources.
     */
    private void refreshBackground() {
        keyboardRoot.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        if (leftLayout.getTag() instanceof Boolean) {
            boolean bVisible = (Boolean) leftLayout.getTag();
            if (bVisible)
                leftLayout.setVisibility(View.VISIBLE);
        }

        if (watchTeacherWordsImage.getTag() instanceof Boolean) {
            boolean bVisible = (Boolean) watchTeacherWordsImage.getTag();
            if (bVisible)
                watchTeacherWordsImage.setVisibility(View.VISIBLE);
        }
        if (watchTeacherWordsImage.getVisibility() == View.VISIBLE) {
            // The icon shows the current filter: when only teacher words are shown the button
            // offers "all words", and otherwise it offers "teacher words".
            int r = RoomChatSetSupplier.isWatchTeacherOnly() ? R.drawable.icon_watch_all_words :
                    R.drawable.icon_watch_teacher_words;
            Drawable drawable = ContextCompat.getDrawable(getContext(), r);
            watchTeacherWordsImage.setImageDrawable(drawable);
        }

        if (photoImage.getVisibility() == View.VISIBLE) {
            photoImage
                    .setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.drawable.icon_photo_nomal));
        }
        if (moreImage.getVisibility() == View.VISIBLE) {
            moreImage
                    .setImageDrawable(ContextCompat.getDrawable(getContext(),
                            R.drawable.live_room_more1));
        }
        forbidChatText.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_chat_input));

        forbidChatText.setTextColor(ContextCompat.getColor(getContext(), R.color.black));

        sendExerciseImage
                .setImageDrawable(ContextCompat.getDrawable(getContext(),
                        R.drawable.btn_send_exercise));
    }

    /**
     * Landscape gives one line with the short hint; portrait lets the box grow to four lines with
     * the longer hint.
     */
    private void updateEditLineMode() {
        chatEditText.setSingleLine(isLandscape);
        chatEditText.setMaxLines(isLandscape ? 1 : 4);
        chatEditText.setHint(isLandscape ? R.string.speak : R.string.i_need_speak);
    }

    /**
     * Enabled for teachers or sub-group members, and then only if dataSource allows a float
     * layout; setFloatLayoutEnabled still forces false in landscape.
     */
    public void updateFloatLayoutByDataSource() {
        if (dataSource == null) {
            setFloatLayoutEnabled(false);
        } else {
            boolean bEnable = dataSource.isTeacher() || SubQunUtil.Companion.isSubQunMember(getContext(), null);
            bEnable = bEnable && dataSource.isFloatLayoutEnabled();
            setFloatLayoutEnabled(bEnable);
        }
    }

    /**
     * Requires the context to be a BaseActivity that also implements
     * CourseLinkDialogContract.IGetPresenter, because both casts run whenever dataSource is set
     * and the list lookup or badge is reached.
     */
    public void updateCourseLinkVisibility() {
        if (dataSource == null) {
            leftLayout.setVisibility(View.GONE);
            return;
        }
        boolean bCourseLinkVisible = dataSource.getModel()
                .hasLinkCourses((BaseActivity) getContext())
                && !isLandscape;

        if (isLandscape) {
            bCourseLinkVisible = false;
        }

        if (bCourseLinkVisible && dataSource.getModel().getMarketing() != null) {
            // The badge prefers the presenter's live count and falls back to the marketing sent
            // count: presenter size 0 with sent count 3 shows "3", while presenter size 2 shows
            // "2".
            int size1 = getCourseLinkCount((CourseLinkDialogContract.IGetPresenter)
                    getContext());
            int size = size1 > 0 ? size1 : dataSource.getModel().getMarketing()
                    .getSentedCount();
            setCourseLinkIndex(size);
        }
        leftLayout.setVisibility(bCourseLinkVisible ? View.VISIBLE : View.GONE);
        // The true tag records that the link area should show, so refreshBackground can restore it
        // later.
        if (bCourseLinkVisible) {
            leftLayout.setTag(true);
        } else {
            leftLayout.setTag(null);
        }
    }

    /**
     * All conditions must hold: the room is in interrupt state, it is living, this user is the
     * presenter or the mix presenter, the shared screen params are not landscape, and this bar is
     * not in landscape.
     */
    public void updateMixMusicVisibility() {
        if (dataSource == null) {
            mixMusicImage.setVisibility(View.GONE);
        } else {
            boolean bInterrupt = dataSource.isInterrupt();
            boolean v = bInterrupt
                    && dataSource.isLiving()
                    && (dataSource.isPresenter() || ActorVideoDataSource.INSTANCE.isMixPresenter(getContext()))
                    && !ScreenSupplier.getScreenParam().isLandscape;
            v = isLandscape ? false : v;
            mixMusicImage.setVisibility(v ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Examples in portrait with a non-book course: a plain student sees the button, an assistant
     * who is not a teacher sees it, and a teacher never does. Book courses and landscape always
     * hide it.
     */
    public void updateWatchTeacherVisibility() {
        if (dataSource == null) {
            watchTeacherWordsImage.setVisibility(View.GONE);
        } else {
            boolean bBook = dataSource.getModel().isBookCourse();
            boolean v = !bBook
                    && (!dataSource.isTeacher() && !dataSource.isAssistant()
                    || !dataSource.isTeacher() && dataSource.isAssistant() && !isLandscape);

            v = isLandscape ? false : v;
            watchTeacherWordsImage.setVisibility(v ? View.VISIBLE : View.GONE);

            // Only a non-teacher assistant gets the true tag, which refreshBackground later uses
            // to re-show the button.
            boolean b = !dataSource.isTeacher() && dataSource.isAssistant();
            if (b) {
                watchTeacherWordsImage.setTag(true);
            } else {
                watchTeacherWordsImage.setTag(null);
            }
        }
    }

    /**
     * State 1 is voice mode: the keyboard icon shows on the toggle, the slip button appears and
     * the edit box hides. Any other value restores text mode. The Boolean tag stores the mode for
     * the next toggle click.
     */
    private void updateVoiceButton(int state) {
        boolean bKeyboard = state == 1;
        if (textVoiceImage != null) {
            int res = bKeyboard ? R.drawable.btn_voice_or_text_keyboard : R.drawable.btn_voice_or_text;
            textVoiceImage.setBackground(ContextCompat.getDrawable(getContext(), res));

            if (slipButton != null) {
                slipButton.setVisibility(bKeyboard ? View.VISIBLE : View.GONE);
            }
            textVoiceImage.setTag(bKeyboard);
        }
        if (chatEditText != null) {
            chatEditText.setVisibility(bKeyboard ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Whatever flag is passed, the face icon goes back to the default selector and the top line is
     * shown.
     */
    private void setEmoButtonBackground(boolean light) {
        int res = R.drawable.selector_chat_emo_btn;
        Drawable drawable = ContextCompat.getDrawable(getContext(), res);
        faceImage.setImageDrawable(drawable);

        keyboardTopLine.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏编辑态UI或恢复
     */
    public void setInputLayoutHidden(boolean bHide) {
        // Runs the same panel toggle the face button uses, but without resetting the panel height,
        // before the edit row is hidden or shown again.
        toggleFuncView(-1, false);
        setEditLayoutVisible(!bHide);
    }

    /**
     * 隐藏或显示键盘栏
     */
    public void setKeyboardLayoutHidden(boolean bHide) {
        // The top line follows the bar, unlike updateKeyboardBarVisible, which always leaves the
        // line visible.
        keyboardLayout.setVisibility(bHide ? View.GONE : View.VISIBLE);
        keyboardTopLine.setVisibility(bHide ? View.GONE : View.VISIBLE);
    }

    /**
     * show or hide photo button.
     */
    public void setPhotoButtonHidden(boolean bHide) {
        if (photoImage != null) {
            this.photoImage.setVisibility(bHide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 设置视频区悬浮按钮是否显示
     */
    public void setFloatLayoutState(boolean bShow, int flag) {
        if (floatLayoutManager != null) {
            floatLayoutManager.setState(bShow, flag);
        }
    }

    /**
     * 初始化悬浮管理者
     */
    public void initFloatLayoutManager() {
        floatLayoutManager = new FloatLayoutManager(this);
    }

    /**
     * 判断悬浮按钮是否正在显示中
     */
    public boolean isFloatLayoutOpen() {
        if (floatLayoutManager != null) {
            return floatLayoutManager.isOpen();
        } else {
            return false;
        }
    }

    /**
     * 隐藏浮层区域
     */
    public boolean hideFloatLayout() {
        // Returns false whatever the manager did.
        if (floatLayoutManager != null) {
            floatLayoutManager.hide();
        }
        return false;
    }

    /**
     * 浮层是否显示
     */
    public boolean isFloatLayoutVisible() {
        if (floatLayoutManager != null) {
            return floatLayoutManager.isShowing();
        } else {
            return false;
        }
    }

    public void resetFloatLayout() {
        // Unlike the other float methods this does not check for null, so initFloatLayoutManager
        // must have run first.
        floatLayoutManager.reset();
    }

    /**
     * Puts a view (the sub-class picker of FloatInnerClassManager) first in the float layout's
     * bottom part.
     */
    public void addFloatLayoutBottomFirstChild(View view) {
        if (floatLayoutManager != null) {
            floatLayoutManager.addBottomFirstChild(view);
        }
    }

    public void showFloatLayout(boolean bShow) {
        if (floatLayoutManager != null) {
            floatLayoutManager.show(bShow);
        }
    }

    /**
     * Whether the float layout may close: false while nothing manages it.
     */
    public boolean needHideFloatLayout() {
        return floatLayoutManager != null && floatLayoutManager.needHide();
    }

    /**
     * 更新对方回复消息状态
     *
     * @param bUnread 是否有未读消息
     * @param count   提示数字
     */
    public void updateUnreadCount(boolean bUnread, int count) {
        if (floatLayoutManager == null) {
            return;
        }
        // An unread flag with no positive count is dropped, while a cleared flag always passes:
        // (true, 0) is ignored, and (false, 0) and (true, 4) reach the manager.
        if (bUnread && count <= 0) {
            return;
        }
        floatLayoutManager.updateUnread(bUnread, count);
    }

    /**
     * 浮层初始化状态
     */
    public void setFloatLayoutEnabled(boolean bEnable) {
        // Landscape overrides the caller, so the float layout stays disabled there whatever is
        // passed.
        if (isLandscape) {
            bEnable = false;
        }
        if (floatLayoutManager != null) {
            floatLayoutManager.setEnabled(bEnable);
        }
    }

    public void setFloatLayoutChatMode(boolean isTeacherChat) {
        if (floatLayoutManager != null) {
            floatLayoutManager.setChatMode(isTeacherChat);
        }
    }

    /** The practice list shows when the float layer's switch is in practice mode. */
    public boolean isPracticeListShowing() {
        return floatLayoutManager != null && !floatLayoutManager.isChatMode();
    }

    public void showNewChatTip(boolean bShow) {
        if (floatLayoutManager != null) {
            floatLayoutManager.showNewChatTip(bShow);
        }
    }

    public boolean isNewChatTipShowing() {
        return floatLayoutManager != null && floatLayoutManager.isNewChatTipShowing();
    }

    public void showMoreMessageButton(boolean bShow, int count) {
        if (floatLayoutManager != null) {
            floatLayoutManager.showMoreMessageButton(bShow, count);
        }
    }


    private void setEditLayoutVisible(boolean bVisible) {
        editLayout.setVisibility(bVisible ? View.VISIBLE : View.GONE);
    }

    private int getCourseLinkCount(CourseLinkDialogContract.IGetPresenter getPresenter) {
        CourseLinkDialogContract.IPresenter presenter = getPresenter.getCourseLinkDialogPresenter();
        // Gives 0 when the activity has no course-link presenter yet, which makes the caller fall
        // back to the marketing count.
        return presenter == null ? 0 : presenter.size();
    }

    public void setCourseLinkIndex(int index) {
        // Zero or negative counts clear the badge: 0 shows "", and 5 shows "5".
        if (index >= 1) {
            courseNumText.setText(String.valueOf(index));
        } else {
            courseNumText.setText("");
        }
    }

    public EmoticonsEditText getEtChat() {
        return chatEditText;
    }

    public SlipButtonForLive getMySlipButtonForLive() {
        return slipButton;
    }

    public FloatLayoutManager getMyFloatLayoutManager() {
        return floatLayoutManager;
    }

    public EmoticonsEditText getEditChat() {
        return chatEditText;
    }

    public View getEditLayout() {
        return editLayout;
    }

    public void setMoreButtonVisible(boolean bVisible) {
        if (moreImage == null) {
            return;
        }
        moreImage.setVisibility(bVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The float layout's background is changed only when dataSource says the user is a teacher.
     */
    public void setBackground(boolean isLandscape) {
        refreshBackground();
        setEmoButtonBackground(isLandscape);
        if (floatLayoutManager != null && dataSource != null) {
            if (dataSource.isTeacher()) {
                floatLayoutManager.updateBackground(isLandscape);
            }
        }
    }

    public void addFuncView(View view) {
        // Key -2 is the one the edit-box click checks to switch back to the text keyboard.
        funcLayout.addFuncView(-2, view);
    }

    public void addOnFuncKeyBoardListener(FuncLayout.OnFuncKeyBoardListener l) {
        funcLayout.addOnKeyBoardListener(l);
    }

    private FuncLayout.OnFuncChangeListener funcChangeListener;

    public void setOnFuncChangeListenerDelegate(FuncLayout.OnFuncChangeListener listener) {
        this.funcChangeListener = listener;
    }

    public void setOnClickXhsEmoticonsKeyBoardChildView(OnClickEmotionBoardListener listener) {
        emotionBoardListener = listener;
    }

    public void setOnAtListener(OnAtListener listener) {
        atListener = listener;
    }

    public void setOnCopyPhotoListener(OnCopyPhotoListener listener) {
        copyPhotoListener = listener;
    }

    public void setOnClickPhotoListener(OnClickPhotoListener listener) {
        photoListener = listener;
    }

    public void setOnKeyboardPopListener(OnKeyboardPopListener listener) {
        keyboardPopListener = listener;
    }

    public void setOnClickAdListener(OnClickCourseBagListener listener) {
        courseBagListener = listener;
    }

    public void setOnClickWatchTeacherChatListener(OnClickWatchTeacherChatListener listener) {
        this.watchTeacherChatListener = listener;
    }

    public void setLandscapeEditDialogControl(LandscapeEditDialogControlNew landscapeEditDialogControl) {
        this.landscapeEditDialogControl = landscapeEditDialogControl;
        if (this.landscapeEditDialogControl != null) {
            // When the landscape dialog returns, the box is always cleared first. A sent text goes
            // to onSend in landscape; in portrait the text is formatted back into the box with
            // emoji and the cursor is put at its end. The bar is reset either way.
            this.landscapeEditDialogControl.setOutputInteract(new LandscapeEditDialogControlNew.IOutPutInteract() {
                @Override
                public void onTextSent(String strContent, boolean bSend) {
                    chatEditText.setText("");

                    if (bSend) {
                        if (LiveXhsEmoticonsKeyBoard.this.isLandscape) {
                            if (emotionBoardListener != null)
                                emotionBoardListener.onSend(strContent);
                        } else {
                            if (T.isNotEmpty(strContent)) {
                                SimpleCommonUtils.formatEmoji(getContext(), chatEditText, strContent);
                                chatEditText.setSelection(strContent.length());
                            }
                        }
                    }
                    reset();
                }
            });
        }
    }

    private View inflateFunc() {
        // Inflated with no parent; funcLayout attaches the view when it is added under key -1.
        return layoutInflater.inflate(R.layout.view_func_emoticon, null);
    }

    /**
     * 初始化表情布局
     */
    private void initEmoticonFuncView() {
        View keyBoardFuncView = inflateFunc();

        // 设置默认自定义布局
        funcLayout.addFuncView(-1, keyBoardFuncView);
        funcView = findViewById(R.id.view_epv);
        indicatorView = findViewById(R.id.view_eiv);
        toolBarView = findViewById(R.id.view_etv);
        funcView.setOnIndicatorListener(this);
        // Keeps three pages on each side of the current one alive, so paging between nearby
        // emoticon sets does not rebuild them.
        funcView.setOffscreenPageLimit(3);
        toolBarView.setOnToolBarItemClickListener(this);
        funcLayout.setOnFuncChangeListener(this);
    }

    /**
     * Lets the bar and the panel host fill the parent's height, and skips setLayoutParams when the
     * height is already MATCH_PARENT to avoid an extra layout pass; the panel toggle then runs as
     * in setInputLayoutHidden.
     */
    public void setLayoutMatchParent() {
        ViewGroup.LayoutParams layoutParams = keyboardLayout.getLayoutParams();
        if (layoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            keyboardLayout.setLayoutParams(layoutParams);
        }
        ViewGroup.LayoutParams funcLayoutParams = funcLayout.getLayoutParams();
        if (funcLayoutParams.height != ViewGroup.LayoutParams.MATCH_PARENT) {
            funcLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            funcLayout.setLayoutParams(funcLayoutParams);
        }
        toggleFuncView(-1, false);
    }

    public EmoticonsToolBarView getEmoticonsToolBarView() {
        return toolBarView;
    }

    public View getKeyboardTopLine() {
        return keyboardTopLine;
    }

    /***初始化*/
    private void initView() {
        leftLayout = findViewById(R.id.rl_left);
        courseNumText = findViewById(R.id.tv_course_num);

        courseLinkImage = findViewById(R.id.iv_course_link);
        courseLinkImage.setOnClickListener(this);

        initVoiceViews();
        keyboardRoot = findViewById(R.id.ll_msg_keyboard_root);

        keyboardTopLine = findViewById(R.id.v_keyboard);
        keyboardLayout = findViewById(R.id.ll_msg_keyboard);
        chatEditText = findViewById(R.id.et_chat);
        // Enter is consumed for every key action, so the editor never inserts a newline; it only
        // closes the soft input.
        chatEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    BaseActivityUtils.hideSoftInput(v);
                    return true;
                }

                return false;
            }
        });
        forbidChatText = findViewById(R.id.tv_chat_forbid);
        faceImage = findViewById(R.id.iv_face);
        mixMusicImage = findViewById(R.id.iv_mix_music);
        watchTeacherWordsImage = findViewById(R.id.iv_watch_teacher_words);
        photoImage = findViewById(R.id.iv_photo);
        sendExerciseImage = findViewById(R.id.img_send_exercise);

        moreImage = findViewById(R.id.img_more);
        sendButton = findViewById(R.id.btn_send);
        funcLayout = findViewById(R.id.ly_kvml);
        editLayout = findViewById(R.id.rl_edit_layout);

        faceImage.setOnClickListener(this);
        mixMusicImage.setOnClickListener(this);
        watchTeacherWordsImage.setOnClickListener(this);
        photoImage.setOnClickListener(this);
        sendExerciseImage.setOnClickListener(this);
        moreImage.setOnClickListener(this);

        chatEditText.setOnBackKeyClickListener(this);

        sendButton.setOnClickListener(this);

        // A second initVoiceViews call after updateSendState hides the toggle and the slip button
        // again, even if updateVoiceVisibility has just shown the toggle in landscape.
        updateSendState(false);
        initVoiceViews();
    }

    private void initEditView() {
        if (!chatEditText.isFocused()) {
            chatEditText.setFocusable(true);
            chatEditText.setFocusableInTouchMode(true);
        }

        // Before the keyboard opens, the predicted height is pushed into the parent. If the -2
        // view is up, the host switches to the text key. If the emoticon panel is up in portrait,
        // the panel's change listener is marked ignored, the host is hidden and then switched, and
        // afterwards the pop listener is told the keyboard is up.
        chatEditText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int h = predictChatLayoutHeight();
                if (h > 0) {
                    setmMaxParentHeightOld(h);
                }
                if (-2 == funcLayout.getCurrentFuncKey()) {
                    funcLayout.changeToTextKey(); //显示了功能键盘
                } else if (!ScreenSupplier.getScreenParam().isLandscape &&
                        -1 == funcLayout.getCurrentFuncKey()) { //显示了表情
                    funcLayout.markIgnoreFuncListener(true);
                    funcLayout.setVisibility(false);
                    funcLayout.changeToTextKey();
                }
                boolean bOpt = LiveXhsEmoticonsKeyBoard.this.isLandscape;
                if (!chatEditText.isFocused()) {
                    chatEditText.setFocusable(true);
                    chatEditText.setFocusableInTouchMode(true);
                }
                if (keyboardPopListener != null)
                    keyboardPopListener.onKeyboardPop(true);
            }
        });
        chatEditText.setOnMyOnTouchListener(new EmoticonsEditText.OnMyOnTouchListener() {
            @Override
            public void onTouchDown() {
                // In landscape the hint is cleared as soon as the box is touched.
                if (isLandscape) {
                    chatEditText.setHint("");
                }
            }
        });

        chatEditText.addTextChangedListener(new TextWatcher() {
            // Lengths taken before and during the change tell afterTextChanged whether text grew:
            // "ab" to "ab@" goes from 2 to 3, so growth is true; a deletion or same-length
            // replacement gives false and skips @ detection.
            int beforeTextLength = 0;
            int onTextLength = 0;

            @Override
            public void afterTextChanged(Editable editable) {
                updateSendState(!TextUtils.isEmpty(editable));
                handleEditableChange(editable, (onTextLength - beforeTextLength) > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                beforeTextLength = charSequence.toString().length();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                onTextLength = charSequence.toString().length();
            }
        });
    }

    /**
     * Adds one toolbar button per page set in adapter order; a null adapter or list adds nothing.
     */
    private void notifyAddToolItemView(PageSetAdapter pageSetAdapter) {
        if (pageSetAdapter == null) {
            return;
        }
        final ArrayList<PageSetEntity> arrayList = pageSetAdapter.getPageSetEntityList();
        if (arrayList == null) {
            return;
        }
        for (PageSetEntity entity : arrayList) {
            toolBarView.addToolItemView(entity);
        }
    }

    private int predictChatLayoutHeight() {
        // Returns -1 without a height manager; every caller uses only positive values.
        if (heightCheckMgr != null) {
            return heightCheckMgr.getPredictHeight();
        }
        return -1;
    }

    /**
     * Host-side room and role state that decides which buttons the bar shows and how send and face
     * clicks behave.
     */
    public interface DataSource {

        boolean isTeacher();

        boolean isLiving();

        boolean isExerciseCourse();

        boolean isReplay();

        LandscapeEditDialogControlNew getLandscapeEditDialogControl();

        boolean isAssistant();

        boolean isFloatLayoutEnabled();

        EnterClassModel getModel();

        boolean isMoreHidden();

        boolean isPresenter();

        boolean isInterrupt();
    }

    /**
     * The return value says whether teacher-audit messages are now hidden, and it picks the icon
     * shown next.
     */
    public interface OnClickWatchTeacherChatListener {
        boolean onClick(View view);
    }

    public interface OnAtListener {
        void onAt(String str);
    }

    public interface OnCopyPhotoListener {
        void onCopyPhoto(String str);
    }

    public interface OnClickCourseBagListener {
        void onCourseBagClick(View view);
    }

    public interface OnClickEmotionBoardListener {
        void onSend(String str);

        void onSendExercise();

        void onMoreClick();
    }

    public interface OnClickPhotoListener {
        /**
         * 相册按钮点击事件
         */
        void onPhotoClick(View v);
    }

    public interface OnKeyboardPopListener {
        void onKeyboardPop(boolean isPop);
    }

    /**
     * 添加输入法监听
     */
    public void setOnResizeListener(SoftKeyboardSizeWatchLayout.OnResizeListener l) {
        resizeListener = l;
    }

    public void setOnResizeListenerDelegate(SoftKeyboardSizeWatchLayout.OnResizeListener l) {
        this.resizeDelegateListener = l;
    }

    private SoftKeyboardSizeWatchLayout.OnResizeListener resizeDelegateListener;

    /** Told of keyboard pops and closes while the chat is in landscape. */
    private SoftKeyboardSizeWatchLayout.OnResizeListenerDelegate landscapeResizeDelegate;

    public void setOnLandscapeResizeListenerDelegate(SoftKeyboardSizeWatchLayout.OnResizeListenerDelegate l) {
        this.landscapeResizeDelegate = l;
    }

    /** The function panel (emoticons and the apps grid) shown or hidden. */
    public void setFuncVisible(boolean visible) {
        funcLayout.setVisibility(visible);
    }

    /** The edit line follows the orientation: one line and the short hint in landscape. */
    public void updateStyle(boolean isLandscape) {
        this.isLandscape = isLandscape;
        updateEditLineMode();
    }

    /** The chat area changed size: the keyboard lays itself out again. */
    public void notifySizeChange() {
        requestLayout();
    }

    // Room states the chat fragment hands on (TeacherInterActState); nothing in the keyboard reads
    // them yet.
    private boolean interacting;
    private boolean muted;
    private boolean doubleVideoMode;

    public void setInteracting(boolean interacting) {
        this.interacting = interacting;
    }

    public void setMute(boolean muted) {
        this.muted = muted;
    }

    public void setDoubleVideoMode(boolean doubleVideoMode) {
        this.doubleVideoMode = doubleVideoMode;
    }

    /**
     * 初始化键盘下部的工具栏控件
     */
    private void inflateKeyboardBar() {
        layoutInflater.inflate(R.layout.view_keyboard_xhs_live, this);
    }

    /**
     * 回退按钮
     */
    @Override
    public void onBackKeyClick() {
        // Acts only while the panel host is shown; the flag makes dispatchKeyEvent swallow the
        // next back event instead of resetting a second time.
        if (funcLayout.isShown()) {
            backKeyPressed = true;
            reset();
        }
    }

    /***表情布局更新 begin*/
    @Override
    public void emoticonSetChanged(PageSetEntity pageSetEntity) {
        toolBarView.setToolBtnSelect(pageSetEntity.getPageSetId());
    }

    @Override
    public void playTo(int position, PageSetEntity pageSetEntity) {
        // The indicator follows the emoticon pager: playTo jumps to a page, and playBy animates
        // from the old to the new position.
        indicatorView.playTo(position, pageSetEntity);
    }

    @Override
    public void playBy(int oldPosition, int newPosition, PageSetEntity pageSetEntity) {
        indicatorView.playBy(oldPosition, newPosition, pageSetEntity);
    }

    @Override
    public void onToolBarItemClick(PageSetEntity pageSetEntity) {
        // A toolbar tap moves the pager to the first page of that set.
        funcView.setCurrentPageSet(pageSetEntity);
    }

    /**
     * 表情与编辑区点击切换事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_course_link: //显示课程连
                if (courseBagListener != null) {
                    courseBagListener.onCourseBagClick(v);
                }
                break;

            case R.id.iv_text_voice:
                // First click: the tag is null, so state 1 (voice); the next click finds true and
                // returns to 0 (text).
                updateVoiceButton(!(textVoiceImage.getTag() instanceof Boolean) || !(Boolean) textVoiceImage.getTag() ? 1 : 0);
                break;
            case R.id.iv_watch_teacher_words:
                if (watchTeacherChatListener != null) {
                    boolean isWatchTeacherISHidden = watchTeacherChatListener.onClick(v); // 是否屏蔽了旁听老师
                    // 设置下图标
                    Drawable drawable;
                    if (isLandscape) {
                        int r = isWatchTeacherISHidden ? R.drawable.icon_watch_all_words_landscape :
                                R.drawable.icon_watch_teacher_words_landscape;
                        drawable = ContextCompat.getDrawable(getContext(), r);
                    } else {
                        int r = isWatchTeacherISHidden ? R.drawable.icon_watch_all_words :
                                R.drawable.icon_watch_teacher_words;
                        drawable = ContextCompat.getDrawable(getContext(), r);
                    }
                    watchTeacherWordsImage.setImageDrawable(drawable);
                }
                break;

            // In landscape the emoticons open in the dialog, which is fetched from dataSource on
            // first use, so dataSource must be set by then. In portrait the keyboard state is read
            // before toggling, the panel is opened at a fixed height and the edit box focused, and
            // the pop listener is told only when the keyboard was down and the panel is now
            // visible.
            case R.id.iv_face:
                if (isLandscape) {
                    if (landscapeEditDialogControl == null) {
                        setLandscapeEditDialogControl(dataSource.getLandscapeEditDialogControl());
                    }
                    if (landscapeEditDialogControl != null) {
                        landscapeEditDialogControl.setEnabled(false);
                        landscapeEditDialogControl.showEmotionDialog();
                    }
                } else {
                    boolean bSoftKeyboardPop = isSoftKeyboardPop();
                    int h = predictChatLayoutHeight();
                    if (h > 0) {
                        setmMaxParentHeightOld(h);
                    }
                    toggleFuncView(-1, true);
                    chatEditText.requestFocus();
                    if (!bSoftKeyboardPop && funcLayout.getVisibility() == VISIBLE) {
                        if (keyboardPopListener != null)
                            keyboardPopListener.onKeyboardPop(true);
                    }
                }
                break;

            case R.id.iv_photo:
                if (photoListener != null) {
                    photoListener.onPhotoClick(v);
                }
                // The bar is reset after the photo callback, closing any keyboard or panel.
                reset();
                break;

            case R.id.img_send_exercise:
                if (this.emotionBoardListener != null) {
                    emotionBoardListener.onSendExercise();
                }
                break;

            case R.id.img_more:
                // mIsSoftKeyboardPop comes from the base layout. With the keyboard up, reset
                // closes it and the more callback is posted 200 ms later; with it down, the
                // callback runs at once.
                if (mIsSoftKeyboardPop) {
                    reset();
                    if (emotionBoardListener != null) {
                        postDelayed(new Runnable() {
                            public void run() {
                                emotionBoardListener.onMoreClick();
                            }

                        }, 200L);
                    }
                } else {
                    if (emotionBoardListener != null) {
                        emotionBoardListener.onMoreClick();
                    }
                }
                break;

            case R.id.btn_send:
                // The untrimmed text is sent; clearing afterwards runs the watcher, which hides
                // the send button again.
                if (emotionBoardListener != null)
                    emotionBoardListener.onSend(chatEditText.getText().toString());
                chatEditText.setText("");
                break;

            case R.id.slip_button:
                if (courseBagListener != null) {
                    courseBagListener.onCourseBagClick(v);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Uses the stored isLandscape rather than newConfig, so the edit line follows whatever the
        // flag held at that time.
        super.onConfigurationChanged(newConfig);
        updateEditLineMode();
    }

    private void toggleFuncView(int key, boolean isSoftKeyboardPop) {
        // The method call reads the current keyboard state and closes the keyboard if it is up;
        // the same-named parameter below only chooses whether the panel height is reset.
        if (isSoftKeyboardPop())
            EmoticonsKeyboardUtils.closeSoftKeyboard(chatEditText);
        if (isSoftKeyboardPop) {
            // Resetting the base layout's keyboard height and fixing the panel at 220 dp gives,
            // for example, 660 px at density 3 before the emoticon panel is toggled.
            mSoftKeyboardHeight = -1;
            funcLayout.updateHeight(DensityUtil.dip2px(funcLayout.getContext(), 220));
            funcLayout.toggleFuncView(key, false, chatEditText);
        } else {
            funcLayout.toggleFuncView(key, false, chatEditText);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (heightCheckMgr != null) {
            // Removes the global layout listener and drops the manager, so the next attach builds
            // a fresh one with a new anchor lookup.
            getViewTreeObserver().removeOnGlobalLayoutListener(heightCheckMgr.getGlobalLayoutListener());
        }
        heightCheckMgr = null;
    }

    public boolean isInputPanelShown() {
        // True while either the system keyboard or any panel is up.
        return mIsSoftKeyboardPop || funcLayout.isShown();
    }

    /**
     * 更新edittext提示语
     */
    public void updateEditHintForState(boolean isLandscape) {
        // The passed flag is not used; orientation is read from the activity when possible. The
        // edit box is always made visible and focusable and the forbid text hidden, so this is the
        // path for users who may chat.
        if (getContext() instanceof BaseActivity) {
            this.isLandscape = ((BaseActivity) getContext()).isLandScape();
        }
        if (this.isLandscape) {
            chatEditText.setHint(R.string.speak);
        } else {
            chatEditText.setHint(R.string.i_need_speak);
        }
        if (!chatEditText.isFocused()) {
            chatEditText.setFocusable(true);
            chatEditText.setFocusableInTouchMode(true);
        }
        chatEditText.setVisibility(View.VISIBLE);
        forbidChatText.setVisibility(View.GONE);
    }

    public void updateKeyboardBarVisible(boolean bSetting) {
        keyboardLayout.setVisibility(bSetting ? View.VISIBLE : View.GONE);
        keyboardTopLine.setVisibility(View.VISIBLE);
        // The top line stays visible in both cases; only its colour follows whether ViewUtility
        // asks for a transparent background.
        if (ViewUtility.INSTANCE.needTransparentBackground(keyboardTopLine)) {
            keyboardTopLine.setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        } else {
            keyboardTopLine.setBackgroundColor(getContext().getResources().getColor(R.color.white));
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The key action is not checked, so both the down and the up event of one press pass here.
        // With the panel shown and no flag, the down event resets and is consumed, and the up
        // event then finds the panel hidden and goes to super.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (backKeyPressed) {
                // 清空标志位
                backKeyPressed = false;
                return true;
            } else {
                if (funcLayout.isShown()) {
                    reset();
                    return true;
                }
                return super.dispatchKeyEvent(event);
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Builds the height manager if detach had dropped it, then removes before adding so the
        // listener is never registered twice on the tree observer.
        if (heightCheckMgr == null) {
            initEmotionBoardHeightCheckMgr();
        }
        if (heightCheckMgr != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(heightCheckMgr.getGlobalLayoutListener());
            getViewTreeObserver().addOnGlobalLayoutListener(heightCheckMgr.getGlobalLayoutListener());
        }
    }

    public void initEmotionBoardHeightCheckMgr() {
        if (heightCheckMgr != null) {
            return;
        }
        heightCheckMgr = new EmotionBoardHeightCheckMgr(new EmotionBoardHeightCheckMgr.IDataSource() {
            @Override
            public View getAnchorView() {
                // With an Activity context the anchor is searched in the whole window's decor
                // view; otherwise only inside this bar.
                if (anchorView == null) {
                    if (getContext() instanceof Activity) {
                        Window window = ((Activity) getContext()).getWindow();
                        if (window != null) {
                            View v = window.getDecorView();
                            if (v != null) {
                                anchorView = v.findViewById(R.id.v_anchor_chat);
                            }
                        }
                    } else {
                        anchorView = findViewById(R.id.v_anchor_chat);
                    }
                }
                return anchorView;
            }

            @Override
            public Context getContext() {
                return LiveXhsEmoticonsKeyBoard.this.getContext();
            }
        });
        heightCheckMgr.setOnHeightChangeListener(new EmotionBoardHeightCheckMgr.OnHeightChangeListener() {
            private int lastHeight = -1;

            @Override
            public void onChange(int height) {
                if (height > 0) {
                    setmMaxParentHeightOld(height);
                    if (lastHeight != height) {
                        requestLayout();
                        lastHeight = height;
                    }
                }
            }
        });
    }

    @Override
    public void onSoftPop(int height) {
        // While the activity is paused the event is dropped entirely, so the base layout's
        // keyboard state and the listeners are not updated.
        if (getContext() instanceof BaseActivity) {
            if (((BaseActivity) getContext()).isPaused()) {
                // 页面处于暂停状态时忽略
                return;
            }
        }
        super.onSoftPop(height);
        funcLayout.setVisibility(true);
        // Integer.MIN_VALUE is never -1, so the face icon goes back to the default selector while
        // the system keyboard is up.
        onFuncChange(Integer.MIN_VALUE);
        if (resizeListener != null) {
            resizeListener.onSoftPop(height);
        }
        if (resizeDelegateListener != null) {
            this.resizeDelegateListener.onSoftPop(height);
        }
        if (landscapeResizeDelegate != null) {
            // The landscape delegate gets the height with two extra arguments fixed at 0.
            landscapeResizeDelegate.onSoftPop(height, 0, 0);
        }
    }

    /**
     * 重置键盘控件
     */
    public void reset() {
        // Closes the keyboard only if the base layout says it is up, hides every panel, restores
        // the face icon, and tells the pop listener the input is down.
        if (mIsSoftKeyboardPop)
            EmoticonsKeyboardUtils.closeSoftKeyboard(this);
        funcLayout.hideAllFuncView();
        setEmoButtonBackground(isLandscape);
        if (keyboardPopListener != null)
            keyboardPopListener.onKeyboardPop(false);
    }

    @Override
    public void onFuncChange(int key) {
        // Key -1 means the emoticon panel is up, which gets the popped face icon; any other key,
        // including Integer.MIN_VALUE, gets the default selector.
        if (-1 == key) {
            faceImage.setImageResource(R.drawable.icon_face_pop1);
        } else {
            faceImage.setImageResource(R.drawable.selector_chat_emo_btn);
        }
        if (funcChangeListener != null) {
            funcChangeListener.onFuncChange(key);
        }
    }

    /**
     * 软键盘关闭监听
     */
    @Override
    public void onSoftClose() {
        super.onSoftClose();
        boolean isOnlySoftClose = false;
        // If only the soft keyboard had been showing, closing it resets the whole bar; otherwise a
        // panel remains and the face icon is refreshed for its key. A listener of the func subtype
        // learns which case occurred.
        if (funcLayout.isOnlyShowSoftKeyboard()) {
            reset();
            isOnlySoftClose = true;
        } else {
            onFuncChange(funcLayout.getCurrentFuncKey());
        }
        if (resizeListener instanceof SoftKeyboardSizeWatchLayout.OnResizeFuncListener) {
            ((SoftKeyboardSizeWatchLayout.OnResizeFuncListener) resizeListener).onSoftClose(isOnlySoftClose);
        } else if (resizeListener != null) {
            resizeListener.onSoftClose();
        }
        if (resizeDelegateListener != null) {
            resizeDelegateListener.onSoftClose();
        }
        if (landscapeResizeDelegate != null) {
            landscapeResizeDelegate.onSoftClose();
        }
    }

    @Override
    public void onSoftKeyboardHeightChanged(int height) {
        // Keeps the panel host at the same height as the last soft keyboard, so switching between
        // them does not resize the chat area.
        funcLayout.updateHeight(height);
    }

    /**
     * 未读信息点击事件监听
     */
    public void setUnreadPointerOnClickListener(View.OnClickListener listener) {
        if (floatLayoutManager != null) {
            floatLayoutManager.setUnreadPointerOnClickListener(listener);
        }
    }

    public void setNewChatOnClickListener(View.OnClickListener listener) {
        if (floatLayoutManager != null) {
            floatLayoutManager.setNewChatOnClickListener(listener);
        }
    }

    public void setOnChangeButtonTouchListener(FloatLayoutManager.OnChangeButtonTouchListener listener) {
        if (floatLayoutManager != null) {
            floatLayoutManager.setOnChangeButtonTouchListener(listener);
        }
    }

    /**
     * 更多按钮点击事件监听
     */
    public void setMoreMessageButtonOnClickListener(View.OnClickListener listener) {
        if (floatLayoutManager != null) {
            floatLayoutManager.setMoreMessageButtonOnClickListener(listener);
        }
    }

    public void setOnChangeToChatPracticeButtonListener(FloatLayoutManager.OnChangeToChatPracticeButtonListener listener) {
        if (floatLayoutManager != null) {
            floatLayoutManager.setOnChangeToChatPracticeButtonListener(listener);
        }
    }

    public void addEditNormalContent(String content) {
        addEditContent(false, content);
    }

    public void addEditContent(boolean bScroll, String content) {
        // Empty or null content is ignored. Content is inserted at the cursor; with bScroll it is
        // wrapped in brackets and linkified first, so "smile" becomes "[smile]".
        if (TextUtils.isEmpty(content)) {
            return;
        }
        if (bScroll) {
            int st = chatEditText.getSelectionStart();
            SpannableString tempContent = TextUtil.linkifyDefault(String.format("[%s]", content), getContext());
            chatEditText.getText().insert(st, tempContent);
        } else {
            int st = chatEditText.getSelectionStart();
            chatEditText.getText().insert(st, content);
        }
    }

    public void setOnLickMixMusicListener(OnClickListener listener) {
        if (mixMusicImage != null) {
            mixMusicImage.setOnClickListener(listener);
        }
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        if (getContext() instanceof Activity) {
            // In a full-screen activity the focus request is not passed on to the parent, and
            // requestFocus below refuses it.
            if (EmoticonsKeyboardUtils.isFullScreen((Activity) getContext()))
                return;
        }
        super.requestChildFocus(child, focused);
    }

    @Override
    public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
        if (getContext() instanceof Activity) {
            if (EmoticonsKeyboardUtils.isFullScreen((Activity) getContext()))
                return false;
        }
        return super.requestFocus(direction, previouslyFocusedRect);
    }

    public void updateInputState(boolean bShowForbid) {
        updateEditLineMode();
        // Users who are not teachers or assistants, and not sub-group members, or any user while
        // dataSource is null, get the forbid text instead of the box when bShowForbid is true,
        // with the face and photo buttons disabled. Everyone else gets the normal editable box.
        if (dataSource == null ||
                (!dataSource.isTeacher()
                        && !dataSource.isAssistant()
                        && !SubQunUtil.Companion.isSubQunMember(chatEditText.getContext(), dataSource.getModel()))) {
            if (isLandscape) {
                forbidChatText.setVisibility(bShowForbid ? View.VISIBLE : View.GONE);
                chatEditText.setVisibility(bShowForbid ? View.GONE : View.VISIBLE);
                faceImage.setEnabled(!bShowForbid);
                photoImage.setEnabled(bShowForbid ? false : true);
            } else {
                forbidChatText.setVisibility(bShowForbid ? View.VISIBLE : View.GONE);
                chatEditText.setVisibility(bShowForbid ? View.GONE : View.VISIBLE);
                faceImage.setEnabled(!bShowForbid);
                photoImage.setEnabled(bShowForbid ? false : true);
            }
        } else {
            updateEditHintForState(isLandscape);
        }
        // Send state uses trimmed text, so a box holding only spaces counts as empty and hides the
        // send button.
        updateSendState(Macro.isNotEmptyString(chatEditText.getText().toString().trim()));
    }

    public void setSendExerciseVisible(boolean bShow) {
        if (sendExerciseImage == null) {
            return;
        }
        sendExerciseImage.setVisibility(bShow ? View.VISIBLE : View.GONE);
    }

    public void updateFloatLayoutPosition(boolean bHasPointerWork, int itemCount) {
        if (floatLayoutManager != null) {
            floatLayoutManager.setHasPointerWork(bHasPointerWork);
            floatLayoutManager.setItemCount(itemCount);
        }
    }

    public void addOnFuncKeyBoardListenerDelegate(FuncLayout.OnFuncKeyBoardListener l) {
        funcLayout.addOnKeyBoardListenerDelagate(l);
    }

    public void setAdapter(PageSetAdapter adapter) {
        // Toolbar items are rebuilt from the adapter before it is set on the pager; an exception
        // is ignored and leaves the bar as far as it got.
        try {
            toolBarView.removeAllToolItemView();
            notifyAddToolItemView(adapter);
            funcView.setAdapter(adapter);
        } catch (Exception e) {

        }
    }

    public void refreshEmotionKeyBoard(boolean flag, EmoticonClickListener emoticonClickListener, ItemData body) {
        // With flag true, a big-emoticon set is added for body; index -1 means nothing was added
        // and the method stops. Otherwise the last set in the list gets a toolbar button and the
        // pager returns to the first set. With flag false, the set is removed, its toolbar button
        // dropped when the index is valid, and the whole adapter set again.
        try {
            PageSetAdapter pageSetAdapter = funcView.getPageSetAdapter();
            if (flag) {
                int index = ShopToEmojiUtils.addBigEmoPageSetEntity(body, pageSetAdapter, getContext(), emoticonClickListener);
                if (index == -1) {
                    return;
                }
                ArrayList<PageSetEntity> pageSetEntities = pageSetAdapter.getPageSetEntityList();
                PageSetEntity pageSetEntity = pageSetEntities.get(pageSetEntities.size() - 1);
                toolBarView.addToolItemView(pageSetEntity);
                pageSetAdapter.notifyDataSetChanged();
                funcView.setFirstPageSet();
                funcView.playToZero();
            } else {
                int index = ShopToEmojiUtils.removeBigEmoPageSetEntity(body, pageSetAdapter);
                if (index >= 0) {
                    toolBarView.removeToolItemView(index);
                }
                setAdapter(pageSetAdapter);
                funcView.playToZero();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
    }
}
