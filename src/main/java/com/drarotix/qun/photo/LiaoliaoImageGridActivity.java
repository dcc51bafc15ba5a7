/*
 * Shows a list of images four per row and loads them page by page. When from is 0 or 1 the images
 * are the comment pictures of weibo wid; otherwise they are chat pictures picked by chatType and
 * longTarget. onCreate reads the intent extras, initView binds the adapter to the shared jsonList,
 * and onRefresh and onMore start a task that requests a page and updates mTotal and the count
 * title. Tapping an image opens a large view when from is 0; otherwise the activity returns the
 * tapped image and the whole list to its caller.
 */
package com.drarotix.qun.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseAsyncSrvActivity;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.pulldown.PullDownView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 更多图片列表
 */

@SuppressWarnings("deprecation")
@SuppressLint("HandlerLeak")
public class LiaoliaoImageGridActivity extends BaseAsyncSrvActivity implements PullDownView.OnPullDownListener {
	public static final int HANDLER_NOTIFY_CHANGED = 1;
	public static final int PAGE_IMAGE_SIZE = 48;

	/**
	 * Set only by a task whose response parsed with error code 0, so after a failed request it
	 * keeps the previous value.
	 */
	public int mTotal;
	private TextView photoitem_name;
	private LiaoliaoAlbumAdapter mAdapter;
	private int mChatType;
	private long mTarget;
	private long wid;//微博id
	private long cid;//评论id
	private int from;//0:微博评论 1:微盘图片 其他:聊聊图片		

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		
		setContentView(R.layout.activity_liaoliao_image_grid);
		Intent intent = getIntent();
		mChatType = intent.getIntExtra("chatType", 0);
		mTarget = intent.getLongExtra("longTarget", 0);
		from = intent.getIntExtra("from", 0);
		// For any other source, wid and cid stay 0.
		if (from == 0 || 1==from) {
			wid = intent.getLongExtra("wid", 0);
			cid = intent.getLongExtra("cid", 0);
		}
		initView();
		// initView must run first so the adapter is bound to jsonList before the first page is
		// requested.
		onRefresh();
		disableAutoFit();
	}
	
	private void initView() {
		photoitem_name = findViewById(R.id.photoitem_name);
		mPullDownView = (PullDownView) findViewById(R.id.lv_images);
		mAdapter = new LiaoliaoAlbumAdapter(this, jsonList);
		mPullDownView.setOnPullDownListener(this);
		ListView lv=mPullDownView.getListView();
		lv.setDivider(null);
		lv.setAdapter(mAdapter);
	}
	
	private void showNum() {
		// For example, mTotal 120 gives the photo string followed by "(120张)".
		photoitem_name.setText(getResources().getString(R.string.photo)+"("+mTotal+"张)");
	}

	@Override
	public BaseAdapter GetAdapter() {
		return mAdapter;
	}

	@Override
	public void onRefresh() {
		if (from == 0 || 1 == from) {
			// The argument 1 asks for a refresh from the first page; onMore passes 2 for the next
			// page.
			new CommentPicListTask(this, jsonList).execute(1);
		}else {
			new PagesTask(this, null, mChatType, mTarget, jsonList).execute(1);
		}
	}

	@Override
	public void onMore() {
		
		if (from == 0 || 1 == from) {
			new CommentPicListTask(this, jsonList).execute(2);
		}else {
			new PagesTask(this, null, mChatType, mTarget, jsonList).execute(2);
		}
	}
	
	private class Holder {
		private AsyncImageView aiv_1;
		private AsyncImageView aiv_2;
		private AsyncImageView aiv_3;
		private AsyncImageView aiv_4;
	}
	
	/**
	 * Loads chat pictures 48 at a time, with mid holding the id of the last image already shown
	 * once a later page is requested.
	 */
	class PagesTask extends InfoAsyncTask{
		String mid = null;//最后一幅图片的id
		int chatType;
		long longTarget;
		List<JSONObject> pic_list;

		public PagesTask(Context context, String showText, int chatType,
				long longTarget, List<JSONObject> pic_list) {
			super();
			this.chatType = chatType;
			this.longTarget = longTarget;
			this.pic_list = pic_list;
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... params) {
			super.doInBackground(params);
			String qid = String.valueOf(chatType);
            String runtime= String.valueOf(longTarget);
            String  jsonData;
            // chatType 1 maps to "p2p" and 2 to "mchat"; any other type maps to "qchat" only when
            // longTarget is 0, and every remaining combination returns null without a request.
            if (chatType==1) {
            	qid="p2p";
			}else if (chatType==2) {
				qid="mchat";
			}else if (longTarget==0) {
				qid="qchat";
			}else {
				return null;
			}
	    
			if (mType==1 || pic_list.isEmpty()) { // 第一次访问
				// The first page sends "0" as the last argument, while later pages send the last
				// mid and "-1".
				jsonData = WeiBoData.sendChatCount(Long.toString(lava.GetMyGid()), "/api/get_chat_pic_list",qid,runtime, "48", "0");
			} else {
			     // Paging uses the mid of the last image already in the list; an empty list
			     // loads the first page instead.
			     mid=pic_list.get((pic_list.size()-1)).optString("mid");
			     jsonData = WeiBoData.sendChatMessage(Long.toString(lava.GetMyGid()), "/api/get_chat_pic_list",qid,runtime, mid, "48", "-1");
			}
			// An error code, a bad JSON reply or a total of 0 all return this empty list.
			List<JSONObject> array = new ArrayList<JSONObject>();		
			try {
				JSONObject json = new JSONObject(jsonData);		
				getErrInfo(json);
				if (mErrCode == 0) {
					mTotal= json.optInt("total");
					if(mTotal>0){
						JSONArray pics =json.optJSONArray("pic_list");
						array =CqObjectUtils.toList(pics);
						// 去掉与上一页最后一幅重复的图片
						if (mid!=null&&!array.isEmpty()&&mid.equals(array.get(0).optString("mid"))) {
							 array.remove(0);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return array;
		}

		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);
			// The hint is shown whenever the total is 0, but the count title changes only when the
			// page brought images.
			if (mTotal==0) {
				lava.hint(LiaoliaoImageGridActivity.this,"图片已过期或已被清理!",false);
			}	
			if (T.valid(result)) {
				showNum();
			}
		}
	}

	/**
	 * Loads the comment pictures of weibo wid with the same 48-image paging, duplicate removal and
	 * result handling as PagesTask.
	 */
	private class CommentPicListTask extends InfoAsyncTask {
		String mid = null;//最后一幅图片的id
		List<JSONObject> pic_list;

		public CommentPicListTask(Context context, List<JSONObject> pic_list) {
			super();
			this.pic_list = pic_list;
		}

		@Override
		protected List<JSONObject> doInBackground(Integer... params) {
			super.doInBackground(params);
			String jsonData;
			if (mType == 1 || pic_list.isEmpty()) {
				// The first page sends only the weibo id and the count; later pages also send the
				// last mid and -1.
				jsonData = WeiBoData.listWeiboLimit("/api/get_comment_pic_list", String.valueOf(wid),48);
			} else {
			     // The request pages from the last image's mid, and that mid also drops the
			     // duplicate first image.
			     mid=pic_list.get((pic_list.size()-1)).optString("mid");
			     jsonData = WeiBoData.queryCommentCount("/api/get_comment_pic_list",String.valueOf(wid), mid, 48,-1);
			}
			List<JSONObject> array = new ArrayList<JSONObject>();		
			try {
				JSONObject json = new JSONObject(jsonData);		
				getErrInfo(json);
				if (mErrCode == 0) {
					mTotal= json.optInt("total");
					if(mTotal>0){
						JSONArray pics =json.optJSONArray("pic_list");
						array =CqObjectUtils.toList(pics);
						// 去掉与上一页最后一幅重复的图片
						if (mid!=null&&!array.isEmpty()&&mid.equals(array.get(0).optString("mid"))) {
							 array.remove(0);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return array;
		}

		protected void onPostExecute(List<JSONObject> result) {
			super.onPostExecute(result);
			if (mTotal==0) {
				lava.hint(LiaoliaoImageGridActivity.this,"图片已过期或已被清理!",false);
			}	
			if (T.valid(result)) {
				showNum();
			}
		}
	}
	
	/**
	 * Maps the flat image list onto rows of four; getItem returns null, so rows are built only
	 * from the list by position.
	 */
	class LiaoliaoAlbumAdapter extends BaseAdapter {
		Context context;
		List<JSONObject> list;

		public LiaoliaoAlbumAdapter(Context context,
				List<JSONObject> list) {
			super();
			this.context = context;
			this.list = list;
		}

		// 每行显示4幅图片
		@Override
		public int getCount() {
			// Rounds up so a short last row still shows: 10 images give 10/4 + 1 = 3 rows, while 8
			// give exactly 2.
			return list.size()%4 != 0 ? list.size() / 4 + 1 : list.size()/ 4;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
        @SuppressLint("InflateParams") 
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			if (convertView==null) {
				// Four square cells share the screen width minus 20 px; on a 1080 px screen each
				// is 265 px, with a 4 px left and bottom margin.
				int width= ((mScreenWidth-20))/4;
				// One LayoutParams object is shared by all four views of a row.
				LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width,width);
				param.setMargins(4, 0, 0, 4);
				holder =new Holder();
				
				convertView = LayoutInflater.from(context).inflate(R.layout.item_liaoliao_grid, null);
				holder.aiv_1=convertView.findViewById(R.id.aiv_1);
				holder.aiv_1.setLayoutParams(param);
				holder.aiv_1.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.aiv_2=convertView.findViewById(R.id.aiv_2);
				holder.aiv_2.setLayoutParams(param);
				holder.aiv_2.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.aiv_3=convertView.findViewById(R.id.aiv_3);
				holder.aiv_3.setLayoutParams(param);
				holder.aiv_3.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.aiv_4=convertView.findViewById(R.id.aiv_4);
				holder.aiv_4.setLayoutParams(param);
				holder.aiv_4.setScaleType(ImageView.ScaleType.CENTER_CROP);
				
				holder.aiv_1.setOnClickListener(mListener);
				holder.aiv_2.setOnClickListener(mListener);
				holder.aiv_3.setOnClickListener(mListener);
				holder.aiv_4.setOnClickListener(mListener);
				
				convertView.setTag(holder);
			}else {
				holder=(Holder)convertView.getTag();
			}
			// Row 2 covers list indexes 8 to 11.
			int imgIndex=position*4;
			for (int i = 0; i <4; i++,imgIndex++) {
				AsyncImageView iv;
				switch (i) {
				case 0:
					iv=holder.aiv_1;
					break;
		        case 1:
		        	iv=holder.aiv_2;
					break;
		        case 2:
		        	iv=holder.aiv_3;
					break;
				default:
					iv=holder.aiv_4;
					break;
				}
				if (imgIndex<list.size()) {
					JSONObject obj =list.get(imgIndex);
					String url=obj.optString("pic");
					// The tag reads "index,id", for example "9,12345", where the id comes from
					// SJ.optLong over the keys "mid" and "cid".
					String pos_mid=imgIndex+","+SJ.optLong(obj, new String[]{"mid","cid"});
					iv.setPicture(url);
					iv.setTag(pos_mid);
					iv.setVisibility(View.VISIBLE);
				}else {
					// INVISIBLE keeps the empty slot's space so the row layout does not shift, and
					// the cleared tag leaves nothing for a tap to act on.
					iv.setVisibility(View.INVISIBLE);
					iv.setTag(null);
				}
			}
			return convertView;
		}
    };

	private View.OnClickListener mListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String pos_mid = (String) v.getTag();
			// Hidden slots carry a null tag, which must pass T.valid before the tag is split.
			if (T.valid(pos_mid)) {
				if (from == 0) {
					String[] ss = pos_mid.split(",");
					try {
						// A second part that is not a number is ignored, so the tap does nothing.
						long pid = Long.parseLong(ss[1]);
						//跳转到更多评论图片列表
						StartActivityUtils.openBigChatImage(mContext, wid, pid,1);
					} catch (NumberFormatException e) {
					}
				}else {
					// The caller gets the tapped "index,id" and the whole loaded list as JSON
					// text, so it can locate the image in the same list.
					setResult(RESULT_OK, new Intent().putExtra("pos_mid", pos_mid).putExtra("jsonList", jsonList.toString()));
					finish();
				}
			}
		}
	};
}
