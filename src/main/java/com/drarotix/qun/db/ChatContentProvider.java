/*
 * Defines the content URI for the chat list store, with the authority picked by
 * Constants.isCommonProduct(), plus the column names and default projection for its two tables. A
 * static helper packs a gid, id and type into one int key for the per-instance helper map.
 */
package com.drarotix.qun.db;

import android.net.Uri;
import android.provider.BaseColumns;
import android.util.SparseArray;

import com.drarotix.qun.utils.Constants;

public class ChatContentProvider {

	public static final String AUTHORITY = (Constants.isCommonProduct()?"com.drarotix.cmn":"com.drarotix.qun")+".chatlist";
    public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY);

    private final SparseArray<DbChat.ChatHelper> mHelperArray = new SparseArray<DbChat.ChatHelper>();

    /**
     * Puts gid at bit 28 and up, id in bits 4 to 27 and type in bits 0 to 3, then truncates to
     * int. For gid 1, id 2, type 3 this gives 268435456 + 32 + 3 = 268435491. Keys stay distinct
     * only while type is under 16 and id under 2^24, and the cast keeps just the low four bits of
     * gid.
     */
    private static int getKey(long gid, int type, long id){
    	return (int)( gid*16777216L*16L + id*16L + type);
    }

    public static final class MsgColumns implements BaseColumns {
        public  static final String TABLES_NAME[] = {  "tb_chatlist", "tb_lastquery"};
    	public static final String TYPE = "type";
    	public static final String GID = "gid";// 自己的id
    	public static final String TARGET="target";// 会话id（群id或者个人id）
    	public static final String JSON = "json";// 消息内容
    	public static final String LAST_TIME = "lasttime"; // 用于对会话排序
    	public static final String PINYIN = "pinyin";// 昵称拼音首字母
        public static final String TOP = "top";// 是否置顶

    	/**
    	 * The order here fixes each column's cursor index when this projection is used.
    	 */
    	public static final String[] PROJECTION= new String[]{
    		MsgColumns._ID, MsgColumns.GID, MsgColumns.TYPE, MsgColumns.TARGET, MsgColumns.JSON, 
    		MsgColumns.LAST_TIME, MsgColumns.PINYIN, MsgColumns.TOP
        };
    }
}
