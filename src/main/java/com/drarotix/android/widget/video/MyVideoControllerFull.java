/*
 * Full-screen variant of the controller. It swaps in its own layout, and after the base
 * constructor has inflated that layout it looks up definition, volume, close, back and full-screen
 * controls and hides a prepare layout. The volume button opens a popup whose vertical seek bar
 * sets the music stream volume when released. The definition listener does nothing. Getters expose
 * the back, volume and close buttons and the definition text so the host can attach its own
 * behaviour.
 */
package com.drarotix.android.widget.video;

import com.drarotix.qun.R;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.android.widget.video.other.CustomPopWindow;
import com.drarotix.android.widget.video.other.VerticalSeekBar;

public class MyVideoControllerFull extends MyVideoController {
    private ImageButton backButton, volumeButton, closeButton;
    private ImageButton fullScreenButton;
    private TextView definitionText;

    private FrameLayout prepareLayout;

    /**
     * Field initializers run after the base constructor returns but before initViews, so the
     * listener exists when it is attached.
     */
    private OnClickListener volumeClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            showVolumePopup(v);
        }
    };

    private OnClickListener definitionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };

    public MyVideoControllerFull(Context context) {
        this(context, null);
    }

    public MyVideoControllerFull(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyVideoControllerFull(@NonNull Context context,
                                 @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getVideoRootView already holds the layout chosen by this class's getLayoutResourcesId,
        // because the base constructor inflated it.
        initViews(getVideoRootView());
    }

    private void initViews(View view) {
        definitionText = view.findViewById(R.id.tv_definition);
        if (definitionText != null) {
            definitionText.requestFocus();
            definitionText.setOnClickListener(definitionClickListener);
        }

        volumeButton = view.findViewById(R.id.volume_button);
        if (volumeButton != null) {
            volumeButton.requestFocus();
            volumeButton.setOnClickListener(volumeClickListener);
        }

        closeButton = view.findViewById(R.id.close_button);
        if (closeButton != null) {
            closeButton.requestFocus();
        }

        backButton = view.findViewById(R.id.back_button);
        if (backButton != null) {
            backButton.requestFocus();
        }

        fullScreenButton = view.findViewById(R.id.full_screen_button);
        if (fullScreenButton != null) {
            fullScreenButton.requestFocus();
        }

        prepareLayout = view.findViewById(R.id.prepare_layout);
        if (prepareLayout != null) {
            // Starts hidden and is not reached again in this class.
            prepareLayout.setVisibility(GONE);
        }
    }

    public TextView getTvDefinition() {
        return definitionText;
    }

    public ImageButton getBackButton() {
        return backButton;
    }

    public ImageButton getVolumeButton() {
        return volumeButton;
    }

    public ImageButton getCloseButton() {
        return closeButton;
    }

    /**
     * Called from the base constructor before this class's fields are initialized, so it must only
     * return a constant.
     */
    @Override
    public int getLayoutResourcesId() {
        return R.layout.layout_my_video_controller_full;
    }

    /**
     * Builds a new popup on every click. It reads the popup size to position it, then binds the
     * seek bar to the current music volume.
     */
    private void showVolumePopup(View anchorView) {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.popwindow_vertical_seekbar, null);

        CustomPopWindow popWindow = new CustomPopWindow.PopupWindowBuilder(getContext())
          .setView(contentView)
          .setFocusable(true)
          .setOutsideTouchable(true)
          .create();

        int location[] = new int[2];
        anchorView.getLocationOnScreen(location);

        int popViewHeight = popWindow.getHeight();
        int popViewWidth = popWindow.getWidth();

        // Center the popup horizontally on the anchor, with its bottom at the anchor's middle
        popWindow.showAtLocation(anchorView,
          0,
          location[0] + anchorView.getWidth() / 2 - popViewWidth / 2,
          location[1] - popViewHeight + anchorView.getHeight() / 2);

        VerticalSeekBar seekBar = contentView.findViewById(R.id.volume_seekbar);

        final AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Seek bar steps map one-to-one to volume indices. For example, a stream maximum of 15
        // gives steps 0–15.
        seekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        seekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Volume is applied only when the drag ends, not while the thumb moves.
            // FLAG_PLAY_SOUND plays a feedback tone at the new level.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                  progress, AudioManager.FLAG_PLAY_SOUND);
            }
        });
    }
}
