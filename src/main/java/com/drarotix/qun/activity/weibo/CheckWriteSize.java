/*
 * Decides how a post with media is sent by estimating its upload size against a limit of 20 * 1024
 * * 1024 bytes, then reports the result through IDoSend. Under the limit it reports 0 at once.
 * Over the limit on Wi-Fi it reports 1. Otherwise a dialog asks the user, with the negative button
 * reporting 1 and the neutral button 0. Before the check, a pending video whose compress type is 0
 * has its copy thread started.
 */
package com.drarotix.qun.activity.weibo;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.SdCacheUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.common.MyAlertDialog;

import java.io.File;
import java.util.List;

public final class CheckWriteSize {

	public static void checkAndSend(Context context, final IDoSend doSend, int weiboSize, List audios, String videoIdx, List photoFiles, List attachments){
		String videoPath = null;
		if(videoIdx!=null) {
			videoPath = DbSending.getVideoPath(videoIdx);
		}
		// A video index with no stored path skips the copy step.
		if(!TextUtils.isEmpty(videoPath)) {
			int state = DbSending.getVideoCompressType(videoIdx);
			if(state==0) {
                SdCacheUtils.startCopyThread(context, videoPath);
			}
		}
		boolean checkSize = checkOverSize(weiboSize, audios, videoIdx, photoFiles, attachments);
		if (!checkSize) {
			doSend.onChoice(0);
		} else {
			if (NetCheck.isWifi()) {
				doSend.onChoice(1);
			} else {
				MyAlertDialog md = new MyAlertDialog.Builder(context)
						.setMessage(R.string.prompt_more_than_20m)
						.setNegativeButton(
								R.string.send_wifi,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										doSend.onChoice(1);
									}
								})
						.setNeutralButton(R.string.XNW_SelectHourAdapter_1,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										doSend.onChoice(0);
									}
								}).create();
				md.show();
			}
		}
	}

    // 检查发送是否超过20M。1、为发送语音后不能超过20M，2、语音文件size+其他各种文件size应小于20M。
	private static boolean checkOverSize(int weiboSize, List audios, String videoIdx, List photoFiles, List attachments) {
		boolean bRet = false;
		// 1、以传进的上传文件的总大小为起点
		long totalSize = weiboSize;
        // Each stage returns true as soon as the running total passes 20971520 bytes, so later
        // files are not examined.
        if (totalSize > 20 * 1024 * 1024) {
			return true;
		}
        
        // 2、增加语音文件大小
        try {
    		if (ValueUtil.isNonEmptyList(audios)) {
    			for (Object aAudios : audios) {
    				// Entries must be AudioInfo. Only local entries whose file exists add to the
    				// total.
    				AudioInfo info = (AudioInfo) aAudios;
    				if (info.isFormatLocal()) {
    					File f = new File(info.local);
    					if (f.exists()) {
    						totalSize += f.length();
    					}
    				}
    			}
    		}
    		if (totalSize > 20 * 1024 * 1024) {
    			return true;
    		}
        	// 3、增加视频大小
        	if(ValueUtil.isNotEmpty(videoIdx)){
        	    // A missing video file counts as 0 bytes.
        	    String videoPath = DbSending.getVideoPath(videoIdx);
        		File f = new File(videoPath);
        		long videoSize = 0;
        		if(f.exists()){
        			videoSize = f.length();
        			// The compress type scales the estimate down. A 240 MiB file counts as 20 MiB
        			// for type 2, which alone is not over the limit, and about 9.6 MiB for type 1.
        			// Any other type counts at full size.
        			int state = DbSending.getVideoCompressType(videoIdx);
        			// 按压缩类型估算压缩后的大小
        			if(state==2){
        				videoSize/=12;
        			}else if(state==1){
        				videoSize/=25;
        			}
        		}
        		totalSize+=videoSize;
        	}
        	if (totalSize > 20 * 1024 * 1024) {
    			return true;
    		}
        	// 4、增加图片文件大小
        	if (ValueUtil.isNonEmptyList(photoFiles)) {
    			for (Object photoFile : photoFiles) {
    				if (ValueUtil.isNotEmpty((String) photoFile)) {
    					// Each photo string is resolved through XImageData to the file path that
    					// is measured.
    					XImageData imgData = new XImageData((String) photoFile);
    					File f = new File(imgData.getPath());
    					if(f.exists()){
    						totalSize += f.length();
    					}
    				}
    				// Checked after every photo, including skipped empty entries, so the loop
    				// stops at the first file that pushes the total over.
    				if (totalSize > 20 * 1024 * 1024) {
    					return true;
    				}
    			}
    		}
    		// 5、增加文件大小
    		if (ValueUtil.isNonEmptyList(attachments)) {
    			for (Object attachment : attachments) {
    				// Attachments are taken as plain file paths, and missing files add nothing.
    				if (ValueUtil.isNotEmpty((String) attachment)) {
    					File f = new File((String) attachment);
    					if(f.exists()){
    						totalSize += f.length();
    					}
    				}
    				if (totalSize > 20 * 1024 * 1024) {
    					return true;
    				}
    			}
    		}
        } catch (NullPointerException e) {
			// A NullPointerException stops the summing, and the final check below judges the total
			// gathered so far.
			e.printStackTrace();
		}
		
        // 6、最后检测一下
		if (totalSize > 20 * 1024 * 1024) {
			// Matters only after that exception, because every other over-limit path has already
			// returned true.
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Receives 0 or 1. With the dialog it is called from a button click, after checkAndSend has
	 * returned.
	 */
	public interface IDoSend {
		void onChoice(int choice);
	}
}
