/*
 * Builds the "more" menu for a weibo post as a JSON list of items, each with an action id, label
 * and icon, and reads that JSON back. buildMoreItemsJson decides each item from the post JSON,
 * ownership, the calling screen code `from` and the pinned state, then serializes the list with
 * Gson. Ids are fixed per action, so callers act on the id, not the position.
 */
package com.drarotix.qun.dialog;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.domain.MoreItenBeen;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.xson.Xson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the Gson shape for the menu, with a single items array.
 */
public final class WeiboDetailMoreDialogData {
	public List<MoreItenBeen> items;

	private WeiboDetailMoreDialogData(List list) {
		items = new ArrayList();
		
		// items becomes the very list passed in, so the empty list set first is replaced.
		items = list;
	}

	/**
	 * Parses with Xson and casts the result to this class.
	 */
	public static WeiboDetailMoreDialogData fromJson(String data){
		Xson xson = new Xson();
		WeiboDetailMoreDialogData  newData=
				(WeiboDetailMoreDialogData) xson.fromJsonClass(data,WeiboDetailMoreDialogData.class);
		return newData;
	}

    /**
     * Item order follows the add order; e.g. own post, type 0, from 1, own uid, is_long 0,
     * non-system qun gives ids 0,1,6,2,3,4,10,5,9.
     */
    public static String buildMoreItemsJson(JSONObject obj,boolean isOwn,int from,Xnw mXnw,boolean isSet) {
		List<MoreItenBeen> list = new ArrayList<MoreItenBeen>();
		// Types 2 and 3 skip edit, tag, classify and delete.
		int type = WeiboViewHolderUtils.getWeiboType(obj);;

		long uid = SJ.getLong(obj, "uid");
		long qunId = SJ.getLong(obj,"qid");
		long myId = AppUtils.getUserId();
		JSONArray tags = null;
		if(obj.has("qtag_list")){
			tags = obj.optJSONArray("qtag_list");
		}

		// from 3 drops copy link, copy content, edit, tags, classify and system share, and adds
		// favorite instead.
		if(from!=3) {
			list.add(new MoreItenBeen(0,T.getString(R.string.XNW_JournalDetailActivity_26),R.drawable.more_item_copy_link));
			list.add(new MoreItenBeen(1,T.getString(R.string.XNW_JournalDetailActivity_27),R.drawable.more_item_copy_content));
		}

		// The pin label shows the opposite of isSet.
		if(isOwn&&from!=2) {
			String setTop = T.getString( isSet?R.string.XNW_JournalDetailActivity_31:R.string.XNW_JournalDetailActivity_32 );
			list.add(new MoreItenBeen(6,setTop,R.drawable.more_item_set_top));
		}

		boolean bMayDel = false;
		if((type != 2)&&(type != 3)) {
			int isLong = obj.optInt("is_long");

			// 编辑
			if(uid == myId && isLong != 7 && isLong != 8) {
				// Edit needs the viewer to be the author and is_long not 7 or 8.
				if(from!=3){
					String modify = T.getString(R.string.modify);
					list.add(new MoreItenBeen(2,modify,R.drawable.more_item_update));
				}
			}
			
			// Posts in the system qun never get delete or classify.
			if(AppUtils.getSystemQunId()!=qunId) {
				// 删除
				if(isOwn || uid == AppUtils.getUserId()) {
					bMayDel = true;
				}
			}

			if(isOwn&&from!=3) {
				// 标签管理
				boolean exist = tags != null && tags.length() > 0;
				// Tag label depends on whether qtag_list has any entries.
				if(from!=2 && from!=3) {
					String tag = T.getString(exist ? R.string.XNW_WeiboDetailMoreDialogData_1 : R.string.XNW_WeiboDetailMoreDialogData_2);
					list.add(new MoreItenBeen(3,tag,R.drawable.more_item_set_tag));
				}			
			}
			
			// Classify appears only when delete is allowed and from is neither 2 nor 3.
			if(bMayDel&&from!=3) {				
				// 文档分类
				if(from!=2 && from!=3 && bMayDel) {
					String classification = T.getString(R.string.XNW_WeiboDetailMoreDialogData_3);
					list.add(new MoreItenBeen(4,classification,R.drawable.more_item_classify));
				}
			}
		}
		
		// 保存到档案
		String saveArchive = T.getString(R.string.XNW_JournalDetailActivity_28);
		// Save to archive is added for every post and screen.
		list.add(new MoreItenBeen(10,saveArchive,R.drawable.more_item_save_archives));
		
		// 收藏和取消收藏
		if(from == 3){
			// A missing is_fav counts as 0 and picks the _4 label.
			boolean isFav = SJ.getInt(obj,"is_fav",0) == 0;
			String favorite = T.getString(isFav? R.string.XNW_WeiboDetailMoreDialogData_4 : R.string.XNW_WeiboDetailMoreDialogData_5);
			list.add(new MoreItenBeen(11,favorite,R.drawable.more_item_favorite));
		}

		if(from!=3){
			String more = T.getString(R.string.XNW_AddQuickLogActivity_3);
			list.add(new MoreItenBeen(5,more,R.drawable.more_item_sys_share));
		}

		// Delete is always the last item when present.
		if(bMayDel) {				
			String delete = T.getString(R.string.XNW_AddQuickLogActivity_4);
			list.add(new MoreItenBeen(9,delete,R.drawable.more_item_delete));
		}
		
        final Gson gson=new Gson();
        String jsonStr=gson.toJson(new WeiboDetailMoreDialogData(list));
        return jsonStr;
    }



}
