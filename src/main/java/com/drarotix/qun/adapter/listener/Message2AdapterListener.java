/*
 * Click handlers for message list views, each reading its input from the clicked view's tag and
 * opening another screen or dialog through StartActivityUtils or MsgFullDialogMgr. Tags are
 * comma-joined strings, except in the image handler, whose tag is a ChatData. The text handler
 * keeps state across clicks to recognise a double tap on the same message, so the taps it compares
 * must reach the same instance. The other handlers only store the last values they parsed.
 */
package com.drarotix.qun.adapter.listener;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.drarotix.qun.controller.MsgFullDialogMgr;
import com.drarotix.qun.domain.ChatData;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

public class Message2AdapterListener {

	/** 展示名片人物群 */
	public static class QunNameCardLsn implements View.OnClickListener{
		private Context mContext;
		public int type;
		public String nameCardId;
		public String nameCardJson;

		public QunNameCardLsn(Context context){
			mContext = context;
		}

		@Override
		public void onClick(View v) {

			try{
				// The tag format is "type,id[,extra]": the type must parse as an integer, and the
				// id runs up to a second comma, which must exist. Only a NumberFormatException
				// from the type is caught.
				String str = (String) v.getTag();
				int firstComma = str.indexOf(",");
				String type_str = str.substring(0, firstComma);
				type =  Integer.valueOf(type_str);
				int secondComma = str.indexOf(",", firstComma+1);
				nameCardId	= str.substring(firstComma+1, secondComma);
				switch (type) {
					case 7:
						StartActivityUtils.jumpNameCardUserInfo(mContext, nameCardId);
						break;
					case 8:
						StartActivityUtils.jumpQunByName(mContext, nameCardId);
						break;
					case 9:
						// Type 9 needs text after the second comma, and that extra part is used
						// only when it is valid and the network is connected; otherwise the click
						// does nothing.
						if(str.length() > secondComma+1){
							nameCardJson = str.substring(secondComma+1);
							if(T.valid( nameCardJson) && NetCheck.isConnected()){
								if (nameCardJson.startsWith("TYPE_MSG_WEIBO_VOTE")) {
									// Skips the 19-character prefix plus one separator: the tag
									// "9,12,TYPE_MSG_WEIBO_VOTE,45" gives the id "12" and the vid
									// "45".
									String vid = nameCardJson.substring(20);
									StartActivityUtils.jumpVoteDetailActivity(mContext, nameCardId, vid);

								}else {
									StartActivityUtils.jumpWebWeibo(mContext, nameCardJson);
								}

							}
						}
						break;
				}
			}catch(NumberFormatException  e){
				e.printStackTrace();
			}

		}

	}

	public static class ImageShowLsn implements View.OnClickListener {
		private Context mContext;
		private ChatData mData;
		private int mTargetType;
		private long mTargetId;

		public ImageShowLsn(Context context) {
			mContext = context;
		}

		@Override
		public void onClick(View view) {
			// The tag must be the ChatData itself, and its tmpType and tmpTargetId are passed
			// along as the target.
			mData = (ChatData) view.getTag();
			mTargetType = mData.tmpType;
			mTargetId = mData.tmpTargetId;
			StartActivityUtils.jumpDisplayImageOfLiaoliao(mContext, mData, mTargetType, mTargetId);
		}
	}


	/**
	 * The tag is "text,position", where the position is whatever follows the last comma; a suffix
	 * of "unknown" opens settings instead. count, duration and the stored positions carry over
	 * from one click to the next.
	 */
	public static class TextShowLsn implements View.OnClickListener {

		MsgFullDialogMgr msgFullDialogMgr;
		public int	 count;
		private long duration;
		private int oldPosition;
		private int currentPosition;
		public TextShowLsn(MsgFullDialogMgr mgr){
			msgFullDialogMgr = mgr;

		}
		@Override
		public void onClick(View v) {
			String text = (String) v.getTag();
			int index = text.lastIndexOf(",");
			String unknown =text.substring(index+1);
			if("unknown".equals(unknown)) {
				StartActivityUtils.jumpSetActivityFromMsg(msgFullDialogMgr.mContext);
			}else {
				if(count==1){//双击间隔大于500毫秒时，重新计数
					long last_duration=SystemClock.uptimeMillis() - duration;
					if(last_duration > 500) {// 500ms for each double click
						count = 0;
					}
					// A first tap that recorded a positive position is dropped when this tap's
					// position differs, so this tap starts a new pair.
					if(oldPosition>0){
						if(T.valid(text)&&index>0){
							String oldPosition_ = text.substring(index+1);
							if(T.valid(oldPosition_)) {
								int tmpOldPosition = Integer.valueOf(oldPosition_);
								if(tmpOldPosition!=oldPosition) {//双击的不是同一个消息
									count = 0;
								}
							}
						}

					}
				}
				if(count==0){///记录双击的第一次的时间点以及点在文本中的位置
					duration = SystemClock.uptimeMillis();
					if(T.valid(text)&&index>0) {
						String oldPosition_ = text.substring(index+1);
						if(T.valid(oldPosition_)) {
							oldPosition = Integer.valueOf(oldPosition_);
						}
					}
				}
				count++;
				if(count==2){//计算两次点击所用的时间,获得第二次时点在文本中的位置，与第一次时点在文本中的位置，进行对比
					long last_duration=SystemClock.uptimeMillis() - duration;
					// From here on, duration holds the interval between the two taps rather than
					// the first tap's timestamp.
					duration = last_duration;
					if(T.valid(text)&&index>0) {
						String currentPosition_ = text.substring(index+1);
						if(T.valid(currentPosition_)) {
							currentPosition = Integer.valueOf(currentPosition_);
						}
					}
					// For example, the tag "hello,3" tapped twice 300 ms apart gives both
					// positions as 3 and shows "hello". A position of 0 or below never opens the
					// dialog.
					if((duration < 500)&&(oldPosition>0)&&(currentPosition>0)&&(oldPosition==currentPosition)) {// 500ms for each double click
						String  tmpText = text.substring(0, index);
						if(T.valid(tmpText)){
							msgFullDialogMgr.setText(tmpText);
							msgFullDialogMgr.show();
						}
					}
					oldPosition = -1;//无论是不是双击文本 都要重置 后面的判断
					currentPosition = -1;//无论是不是双击文本 都要重置 后面的判断
					count=0;
				}
			}
		}

	}
	public static class JumpExamDetailLsn implements View.OnClickListener {
		private Context mContext;

		private String examStudentNo;

		private long qid;

		private long exam_id;

		public JumpExamDetailLsn(Context context){
			mContext = context;

		}
		@Override
		public void onClick(View v) {
			String info = (String)v.getTag();
			// The tag is "studentNo,qid,examId". Both ids must parse as longs, and a short tag or
			// a bad number throws here.
			String[] key = info.split(",");
			examStudentNo = key[0];
			qid = Long.valueOf(key[1]);
			exam_id = Long.valueOf(key[2]);
			StartActivityUtils.jumpExamReportDetail(mContext,qid,exam_id,examStudentNo,1);
		}
	}

}
