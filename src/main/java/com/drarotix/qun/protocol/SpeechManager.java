/*
 * Records microphone audio on a background thread and feeds it to the lava g7231 encoder, which
 * writes a .wav and a .tmp file; the .tmp file is then renamed to the requested output path. The
 * call order is startRecording, then optional pause and resume, then stopRecording or cancel;
 * cancel sets state 1, so the encoder ends with 1 and both files are deleted. Recording, pause and
 * timing flags are static and shared by all instances. Progress goes out as ACTION_RECORD_STATE
 * broadcasts whose "initialized" extra is -1 on error, 1 on first audio and 2 when done. The
 * handler, if given, receives what=3 messages carrying decibel values.
 */
package com.drarotix.qun.protocol;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.ChatMgr;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.room.interact.util.MicUtils;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.lava;
import com.drarotix.qun.service.audioroom.AudioBackPresenter2;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;

import java.io.File;

public final class SpeechManager {

	private int type;
	private long qunId;
	private Context context;
	private double volume;

	/**
	 * Static, so isRecording, isPaused and getDuration reflect the last recording started by any
	 * instance.
	 */
	private static boolean recording;
	private static boolean paused;
	private static long startMillis;
	private static long pauseStartMillis;
	private static long pausedMillis;
	private static long duration;
	/**
	 * 0 means no error, 1 means cancelled, and -1 means the encoder failed to start; run resets it
	 * to 0 when it begins.
	 */
	private int state;
	
	private Handler handler;
	private VoiceRecordThread recordThread = null;
	private XnwProgressDialog progressDialog = null;
	
	public SpeechManager(Context context, int type, long qunId) {
		this(context, type, qunId, null);
	}
	
	public SpeechManager(Context context, int type, long qunId, Handler handler) {
		this.context = context;
		this. type = type;
		this.qunId = qunId;
		this.handler = handler;
	}
	
    private final class VoiceRecordThread implements Runnable {
    	private String outputPath;
    	private Context context;
		private boolean stopped;
		private Handler handler;
		private int offset = 0;
		/**
		 * 9600 bytes of 16-bit mono audio at 8000 Hz is 4800 samples, about 0.6 seconds per
		 * encoded chunk; AudioRecord gets twice that, 19200 bytes.
		 */
		private int bufferSize = 9600;
		private AudioRecord audioRecord;
		private long startTime = System.currentTimeMillis();
		
		public VoiceRecordThread(Context context, Handler handler, String outputPath) {
			this.context = context;
			this.handler = handler;
			this.outputPath = outputPath;
			stopped = false;
			audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 8000,
		    		AudioFormat.CHANNEL_IN_MONO,
		    		AudioFormat.ENCODING_PCM_16BIT, 2 * bufferSize);
			
		}
		
		/**
		 * Sets the flag that the read loop checks and stops AudioRecord so that a blocked read
		 * returns. If audioRecord is already null because run finished, it submits the chat send
		 * itself when qunId is positive.
		 */
		public void stopRecord() {
			stopped = true;
			AppUtils.logDebug("Xnw", "stopRecord ");
			if ( audioRecord != null ) {
				AppUtils.logDebug("Xnw", "stopRecord mAr=" + audioRecord.toString());
				try {
					audioRecord.stop();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}catch (NullPointerException e){
					e.printStackTrace();
				}
			}else if(qunId>0){
				ChatMgr.submitSend(ChatSendMgr.getInstance(Xnw.getInstance(), 
				        AppUtils.getLoginUid(), qunId, type), 
						AppUtils.getLoginUid(), type, qunId);
			}
		}

		@Override
		public void run() {
			try {
				state = 0;
				String wavPath = outputPath + ".wav";
				String tmppath = outputPath + ".tmp";
			
				// If the encoder cannot start, the recorder is released, the handler is told to
				// show the error dialog, and the thread ends with state -1.
				int rc = lava.g7231CodStart( wavPath, tmppath );
				if( rc != 0 ) {
					audioRecord.release();
					if ( handler != null )
						handler.post(new VoiceRecordNotify(-1));
					recordThread = null;
					state = -1;
					Log.i("SpeechManager", "g7231CodStart="+rc+"#录音尚未准备好");
					return;
				}
			
				// This local shadows the state field, which is why the rest of run writes
				// SpeechManager.this.state.
				int state = audioRecord.getState();
				Log.i("SpeechManager", "state=" + state);
				Intent intent = new Intent();
				intent.setAction(Constants.ACTION_RECORD_STATE);
				// An uninitialized recorder broadcasts -1, ends the encoder with 1 and deletes
				// both files before it returns.
				if ( state == AudioRecord.STATE_INITIALIZED ){
					audioRecord.startRecording();
				} else {
					intent.putExtra("initialized", -1);
					context.sendBroadcast(intent);
					try {
						audioRecord.stop();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}
					audioRecord.release();
					audioRecord = null;
					recordThread = null;
					lava.g7231CodEnd(1);
					deleteFile(tmppath);
					deleteFile(wavPath);
					Log.i("SpeechManager", "initialized=false");
					return;
				}
			
				int sub = 1;
				byte audiodata[] = new byte[ bufferSize ];
				for ( ; ; ) {
					if ( stopped ) break;

					// Each read fills the rest of the buffer from offset, so short reads add up
					// until the full 9600 bytes are ready.
					int readsize = audioRecord.read(audiodata, offset, bufferSize - offset);
					if (readsize <= 0) {
						intent.putExtra("initialized", -1);
						context.sendBroadcast(intent);
						break;
					}
					// startMillis is set on the first successful read, so getDuration counts from
					// the first audio, not from the start call.
					if(sub==1){
						intent.putExtra("initialized", 1);
						startMillis = System.currentTimeMillis();
						context.sendBroadcast(intent);
						sub = 0;
					}
				
					offset += readsize;
					if (offset == bufferSize) {
						// While paused, full buffers are dropped instead of encoded, so paused
						// audio is left out of the file.
						if ( !paused ) {
							lava.g7231CodAddBuff(audiodata, bufferSize);
							
							//计算分贝值
							int abcd = 0;
							for (int i = 0; i < bufferSize; i++) {
								abcd += audiodata[i] * audiodata[i];
							}

							// Ten times log10 of the sum of squared byte values divided by the
							// size of the last read, using integer division.
							double la =  Math.log10(abcd / readsize) * 10;
							if(handler!=null){
								Log.i("SpeechManager", "分贝值:" + la);
								Message message = handler.obtainMessage();
								message.what = 3;
								message.obj = la;
								handler.sendMessage(message);
							}
						}
						offset = 0;
					}
				}
			
				// A partly filled buffer left when the loop ends is still encoded, unless paused.
				if( offset > 0 ) {
					if( !paused )
						lava.g7231CodAddBuff(audiodata, offset);
				}
				
				volume = 0;
			
				audioRecord.stop();
				audioRecord.release();
				audioRecord = null;
				recording = false;
				
				AppUtils.logDebug("Xnw", "compress " + System.currentTimeMillis()/1000);
				// The encoder's return value becomes the stored duration that getDuration reports
				// after recording stops.
				duration = lava.g7231CodEnd( SpeechManager.this.state );
				context.sendBroadcast(new Intent( Constants.ACTION_RECORD_FINISHED ));
				if ( SpeechManager.this.state != 0 ) {
					AppUtils.logError("Xnw", "fileDel " + tmppath);
					deleteFile(tmppath);
					deleteFile(wavPath);
				}
				// 重命名文件....
				new File(tmppath).renameTo(new File(outputPath));
				
				recordThread = null;
				if(qunId>0){
					ChatMgr.submitSend(ChatSendMgr.getInstance(Xnw.getInstance(), 
							AppUtils.getLoginUid(), qunId, type), 
									AppUtils.getLoginUid(), type, qunId);
				}
				AppUtils.logError("Xnw", "finish"+tmppath);
				
				// The intent already carries initialized=1, and putExtra replaces it with 2.
				intent.putExtra("initialized", 2);
				SpeechManager.this.context.sendBroadcast(intent);
			} catch (Exception e) {
				e.printStackTrace();
				if ( audioRecord != null ) {
					audioRecord.release();
					audioRecord = null;
				}
				recording = false;
				recordThread = null;
				Intent errorIntent = new Intent();
				errorIntent.setAction(Constants.ACTION_RECORD_STATE);
				errorIntent.putExtra("initialized", -1);
				context.sendBroadcast(errorIntent);
			}
		}
	}
	
	/**
	 * Only what values other than 0 and 2 show the error dialog; run posts -1.
	 */
	private final class VoiceRecordNotify implements Runnable {
		int what;
		
		public VoiceRecordNotify(int what) {
			this.what = what;
		}
		
		@Override
		public void run() {
			switch (what) {
			case 0:
				break;
			case 2:
				break;
			default:
				AppUtils.showOkDialog(context, context.getResources().getString(R.string.speech_manager_01));
				break;
			}
		}
	}
    
    /**
     * The result of File.delete is returned, but every caller here ignores it.
     */
    private static boolean deleteFile( String path ) {
    	File file = new File( path );
    	return file.delete();
    }
    
    /**
     * While recording, it returns elapsed time minus paused time, counting a pause still in
     * progress. For example, a start at 10000 ms and a pause from 12000 to 13000 give 4000 at
     * 15000. Before the first audio it returns 0, and after stopping it returns the last stored
     * value.
     */
    public static long getDuration() {
    	if( recording ) {
        	if( startMillis > 0 ) {
        		long pausedTotal = pausedMillis;
        		if( paused )
            		pausedTotal += System.currentTimeMillis() - pauseStartMillis;
        		duration = System.currentTimeMillis() - startMillis - pausedTotal;
        		return duration;
        	}
        	return 0;
    	}
    	return duration;
    }
    
	private synchronized void startRecordThread( String outputPath ) {
		
		startMillis = 0;
		pausedMillis = 0;
		pauseStartMillis = 0;
		
		// Only one recording thread per instance; a second start shows a message and leaves the
		// running recording as it is.
		if ( recordThread != null ) {
			AppUtils.Toast( context, context.getResources().getString(R.string.speech_manager_02), false);
			return;
		}

		if ( paused && pauseStartMillis > 0 )
			pausedMillis = System.currentTimeMillis() - pauseStartMillis;

		paused = false;
		recording = true;

		if ( progressDialog == null )
			progressDialog = new XnwProgressDialog(context, context.getResources().getString(R.string.speech_manager_01));

		// The runnable is kept in recordThread, which isIdle checks and run clears when it
		// finishes.
		recordThread = new VoiceRecordThread( context, handler, outputPath );
		new Thread(recordThread).start();
		// Other audio playback is paused while recording; stopRecordThread resumes it.
		AudioBackPresenter2.INSTANCE.pauseAudio(context);
	}
	
	/**
	 * Nothing happens when MicUtils reports that the microphone cannot be used.
	 */
	public void startRecording(Activity activity, final String outputPath) {
		if ( MicUtils.canUseMic( activity ) )
			startRecordThread( outputPath );
	}
	
    /**
     * Adds any pause still in progress to pausedMillis. state is set only if no earlier error is
     * recorded, so a cancel or failure is not overwritten by a later stop.
     */
    private void stopRecordThread( int state ) {
       	if ( paused )
       		pausedMillis += System.currentTimeMillis() - pauseStartMillis;
       	paused = false;
       	recording = false;
       	if( this.state == 0 )
       		this.state = state;
       	if ( recordThread != null ){
       		recordThread.stopRecord();
       	}
		AudioBackPresenter2.INSTANCE.resumeAudio(context);

    }
    
	public void stopRecording() {
		stopRecordThread( 0 );
	}
	
    public void cancel() {
    	stopRecordThread( 1 );
    }
	
	public boolean isRecording() {
		return recording;
	}

	public boolean isIdle() {
		return recordThread == null;
	}
	
	public boolean isNoError() {
		return state == 0;
	}
    
	/**
	 * Sets the flag that makes the read loop drop buffers, pauses the encoder, and marks when the
	 * pause began for the duration sums.
	 */
	public void pause() {
		paused = true;
		int cod = lava.g7231CodPause( 0 );
		Log.i("SpeechManager", "codPause="+cod);
		pauseStartMillis = System.currentTimeMillis();
	}
	
	/**
	 * Adds the length of this pause to pausedMillis, using the start time that pause recorded.
	 */
	public void resume() {
		pausedMillis += System.currentTimeMillis() - pauseStartMillis;
		paused = false;
	}
	
	public boolean isPaused() {
		return paused;
	}
}
