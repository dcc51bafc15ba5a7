/*
 * Full-screen bottom dialog showing an emoticon keyboard with its text input layout hidden. Any
 * emoticon callback is forwarded to the optional outside listener and then dismisses the dialog.
 * The keyboard also carries an apps grid, and its toolbar has a fixed add item that opens
 * EmotionShopTabActivity. Tapping the v_space view also dismisses. onStart stretches the window
 * and enters full-screen mode for the activity supplied by the DataSource.
 */
package com.drarotix.qun.activity.live.chat.dialog;

import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.emotion.emoji.SimpleCommonUtils;
import com.drarotix.qun.activity.chat.emotion.emoji.adpater.PageSetAdapter;
import com.drarotix.qun.activity.chat.emotion.emoji.interfaces.EmoticonClickListener;
import com.drarotix.qun.activity.chat.emotion.emoji.widget.SimpleAppsGridView;
import com.drarotix.qun.activity.chat.emotion.emotionshop.EmotionShopTabActivity;
import com.drarotix.qun.activity.live.live.controller.FullScreenControl;
import com.drarotix.qun.activity.live.widget.livekeyboard.LiveXhsEmoticonsKeyBoard;
import com.drarotix.qun.widget.bottomdialogfragment.BaseBottomDialog;

public final class EmotionDialog extends BaseBottomDialog implements View.OnClickListener {
    private LiveXhsEmoticonsKeyBoard keyBoard;
    private View spaceView;
    /**
     * Required: onStart reads it without a null check.
     */
    private final DataSource dataSource;
    /**
     * Optional outer listener; while it is null, emoticon callbacks only dismiss the dialog.
     */
    private EmoticonClickListener emoticonClickListener;

    /**
     * Wrapper installed on the keyboard adapter; every callback, including one with isDel set,
     * dismisses the dialog after forwarding.
     */
    private final EmoticonClickListener emoticonListener = new EmoticonClickListener() {
        @Override
        public void onEmoticonClick(Object o, int actionType, boolean isDel) {
            if (emoticonClickListener != null) {
                emoticonClickListener.onEmoticonClick(o, actionType, isDel);
            }
            dismiss();
        }
    };

    public interface DataSource {
        BaseActivity getActivity();
    }

    public EmotionDialog(DataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public void bindViews(View view) {
        initViews(view);
    }

    private void initViews(final View view) {
        keyBoard = view.findViewById(R.id.ek_bar);
        spaceView = view.findViewById(R.id.v_space);
        spaceView.setOnClickListener(this);
        //表情相关初始化
        SimpleCommonUtils.initEmoticonsEditText(keyBoard.getEtChat());
        PageSetAdapter commonAdapter = SimpleCommonUtils.getCommonAdapter(getContext(), emoticonListener);
        keyBoard.setAdapter(commonAdapter);
        SimpleAppsGridView mAppsGridView = new SimpleAppsGridView(getContext());
        keyBoard.addFuncView(mAppsGridView);
        // Hides the text input row so only the emoticon pages and function views are shown.
        keyBoard.setInputLayoutHidden(true);
        keyBoard.getEmoticonsToolBarView().addFixedToolItemView(false, R.drawable.icon_add, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmotionShopTabActivity.jump(v.getContext());
            }
        });

        keyBoard.setLayoutMatchParent();
    }

    /**
     * Null until bindViews has run.
     */
    public LiveXhsEmoticonsKeyBoard getKeyBoard() {
        return keyBoard;
    }

    public void setEmoticonClickListener(EmoticonClickListener listener) {
        this.emoticonClickListener = listener;
    }

    /**
     * Shows the dialog under the tag from getDialogTag().
     */
    public void show(FragmentManager fragmentManager) {
        show(fragmentManager, getDialogTag());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public float getDimAmount() {
        return 0.9f;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_landscape_emotion;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is only resized when one exists, but the full-screen call below runs either
        // way.
        Window window = getDialog().getWindow();
        if (null != window) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
        }
        FullScreenControl.enterFullScreenForFragment(dataSource.getActivity(), this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.v_space) {
            dismiss();
        }

    }

}
