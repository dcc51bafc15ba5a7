/*
 * Shows a voice-message or MP3 row and drives its playback icon. bindViews picks the row's layout,
 * text and icon views for one of two layout variants, so it must run before bindData and hide,
 * which do nothing while no layout is bound. bindData then picks a path. MP3 rows get a download
 * address and an Mp3ClickListener. Voice rows show their length and either the play icon or a
 * download. togglePlay starts or stops the shared AudioPlayer; a PlayThread posts frame numbers
 * through MessageHandler to animate the icon, then posts -1 to reset it.
 */
package com.drarotix.qun.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.audio.AudioPlayer;
import com.drarotix.qun.files.VoicePathResolver;
import com.drarotix.qun.lava;
import com.drarotix.qun.stat.PlayStatReporter;
import com.drarotix.qun.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;

public class VoicePlayView extends RelativeLayout {

    private RelativeLayout voiceLayout;
	private TextView timeView;
	private ImageView voiceImage;
	
	/**
	 * Set by bindData; togglePlay plays filePath and fileId directly, not the path resolved in
	 * bindData.
	 */
	private String filePath = null;
	private String fileId = null;
	private String audioType = null;
	private int duration = 0;
	private long msgId = 0;
	private long msgTime = 0;	
	Context context;

	/**
	 * The current animation thread; null while this view is not animating.
	 */
	private PlayThread playThread = null;
	/**
	 * A Handler made with no Looper argument runs on the thread that built this view, so the icon
	 * updates from PlayThread are applied there.
	 */
	private MessageHandler handler = new MessageHandler(this);
	
	/**
	 * Animation frames; index 2 is also the idle icon set by showPlayIcon and by the -1 reset.
	 */
	private static final int[] voiceIcons = {
	    R.drawable.rizhi_speak_voice_1,
	    R.drawable.rizhi_speak_voice_2,
	    R.drawable.rizhi_speak_voice_3
	};
		
	/**
	 * layoutType 0 and 1 choose between two sets of view ids; any other value leaves the fields
	 * unchanged, so on a first call they stay null.
	 */
	public void bindViews(Context context, View rootView, int layoutType) {

		this.context = context;
		switch (layoutType) {
        case 0:
            voiceLayout = (RelativeLayout) rootView.findViewById(R.id.include_voice);
            timeView = (TextView) rootView.findViewById(R.id.tv_voice_time);
            voiceImage = (ImageView) rootView.findViewById(R.id.iv_voice);
            break;
        case 1:
            voiceLayout = (RelativeLayout) rootView.findViewById(R.id.rt_rl_voice);
            timeView = (TextView) rootView.findViewById(R.id.rt_tv_voice_time);
            voiceImage = (ImageView) rootView.findViewById(R.id.rt_iv_voice);
            break;
        }
		
	}
	
	/**
	 * Does nothing until bindViews has found voiceLayout; orgName is read only on the MP3 path.
	 */
	public void bindData(String filePath, String fileId,  int duration, String orgName, String audioType, 
			long msgId, long msgTime) {

		if (voiceLayout != null) {
		    this.msgId = msgId;
		    this.msgTime = msgTime;
			this.filePath = filePath;
			this.fileId = fileId;
			this.duration = duration;
			this.audioType = audioType;
			
			voiceLayout.setVisibility(View.VISIBLE);
			
			// The match is exact and case-sensitive; a null or other audioType takes the voice
			// path.
			if ("mp3".equals(this.audioType)) {
				
				if (!StringUtils.hasText(orgName)) {
					orgName = "music.mp3";
				}
				// The type is the text after the last dot, so "a.b.ogg" gives "ogg"; with no dot
				// or only a leading dot, as in ".mp3", it stays "mp3".
				int sepIndex = orgName.lastIndexOf(".");
				String type = "mp3";
				if (sepIndex > 0)
					type = orgName.substring(sepIndex + 1);
		        
				String url = "http://cdn.media.example/down/type:"
						+ type + "/f:" +
						fileId + "/ct:1/"+
						orgName;
				timeView.setText(orgName);
				voiceLayout.setOnClickListener(new Mp3ClickListener(VoicePlayView.this, url));
				
			} else {
				// Rounds milliseconds to the nearest second: 1499 gives 1999/1000 = 1, and 1500
				// gives 2, shown as 2".
				int d = (this.duration + 500)/1000;
				timeView.setText(d + "\"");
	
				String voicePath;
				// Prefers the path derived from fileId. When fileId has no text, filePath is used,
				// and a null there makes new File throw NullPointerException.
				if (StringUtils.hasText(fileId)) {
				    voicePath = VoicePathResolver.getVoicePath(fileId);
				} else {
				    voicePath = filePath;
				}
				File file = new File(voicePath);
				if (file.exists()) {
					showPlayIcon();
				} else {
					// While the file is missing, the row shows a progress icon and loses its click
					// listener. showPlayIcon is the method in this view that attaches the play
					// listener again.
					voiceImage.setImageResource(R.drawable.voice_download_clockwise_progress);
					lava.logVoiceFile(voicePath, fileId, true);
					downloadAndPlay(voicePath);
					
					voiceLayout.setOnClickListener(null);
				}
			}
		}
	}
	
	/**
	 * Reports only for messages with a positive id.
	 */
	final void reportPlay() {

	    if (msgId > 0) {
	        PlayStatReporter.reportPlay(context, msgId, msgTime);
	    }
	}
	
	final void showPlayIcon() {

		voiceImage.setImageResource(voiceIcons[2]);
		voiceLayout.setOnClickListener(new PlayClickListener(this));
	}
	
	private void downloadAndPlay(final String voicePath) {

	    new DownloadVoiceTask(VoicePlayView.this, voicePath).execute();
	}
		
	public void hide() {

		if (voiceLayout != null) {
			voiceLayout.setVisibility(View.GONE);
			voiceLayout.setOnClickListener(null);
		}
	}

	/**
	 * Checks the global AudioPlayer state, so a tap while any audio plays only stops it. The
	 * thread starts before play and sleeps 200 ms before its first check; if nothing is playing by
	 * then, it exits and resets the icon.
	 */
	final void togglePlay() {

        if (AudioPlayer.isPlaying()) { 
            
            AudioPlayer.stop();
            if (playThread != null) {
                playThread.stopRunning();
                playThread = null;
            }
        } else {
            playThread = new PlayThread();
            playThread.start();
            
            AudioPlayer.play(context, filePath, fileId);
        }
    }
			
	public VoicePlayView(Context context, AttributeSet attrs) {

        super(context, attrs);
    }
    
    public VoicePlayView(Context context) {

        super(context);

    }    
	
    public VoicePlayView(Context context, AttributeSet attrs, int defStyle) {

        super(context, attrs, defStyle);
    }	

    /**
     * Static and holding a WeakReference, so queued messages do not keep the view alive; once the
     * view is collected, its messages are dropped.
     */
    private static class MessageHandler extends Handler {
		
		private WeakReference<VoicePlayView> viewRef;
		
		MessageHandler(VoicePlayView v) {

		    viewRef = new WeakReference<VoicePlayView>(v);
		}
		
		public void handleMessage(Message msg) {

		    VoicePlayView v = viewRef.get();
		    if (v != null) {
		        switch (msg.what) {
		        case -1:
		            v.voiceImage.setImageResource(R.drawable.rizhi_speak_voice_3);
		            break;
	            default:
	                // Frame numbers outside voiceIcons are swallowed here, leaving the previous
	                // icon shown.
	                try {
	                    v.voiceImage.setImageResource(voiceIcons[msg.what]);
	                } catch (ArrayIndexOutOfBoundsException e) {
	                    // ignore
	                }
	                break;
		        }
		    }
		}
	}	
		
	/**
	 * Every 200 ms while audio plays, it advances frame through 1, 2, 3, 0 and posts it. running
	 * is volatile because stopRunning is called from another thread.
	 */
	private class PlayThread extends Thread {

		private volatile boolean running = true;
		private int frame = 0;
		
		public void stopRunning() {

			running = false;
		}
		
		public void run() {

			while (running) {
				
				try {
					// stopRunning does not interrupt, so a stop takes effect only when this sleep
					// ends, up to 200 ms later.
					sleep(200);				
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checking running again here stops a frame from being posted after stopRunning
				// was called during the sleep.
				if (AudioPlayer.isPlaying() && running) {
					frame++;
					if (frame > 3) frame = 0;
					handler.sendEmptyMessage(frame);
				} else {
					break;
				}
			}
			
			// Posted on every exit, so the icon always returns to the idle frame.
			handler.sendEmptyMessage(-1);
		}
	}
		
}
