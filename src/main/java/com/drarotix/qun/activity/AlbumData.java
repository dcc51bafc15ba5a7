/*
 * Holds one album parsed from a JSON module list; toList builds these from "channel_id",
 * "custom_name" and "readonly".
 */
package com.drarotix.qun.activity;

import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlbumData {
	public String	id		= null;
	public long		ctime	= 0;
	public String	name	= null;
	public boolean	readonly	= false;
	public int		total	= 0;
	
	/**
	 * A null array gives null rather than an empty list. Entries that T.valid rejects are skipped,
	 * and ctime and total keep their defaults.
	 */
	public static List<AlbumData> toList(JSONArray module_list) {
		List<AlbumData> list = new ArrayList<AlbumData>();
        
        if (module_list == null) {
            list = null;
        } else {
            for (int j = 0; j < module_list.length(); j++) {
                JSONObject module = module_list.optJSONObject(j);
                
                if (T.valid(module)) {
                	AlbumData album = new AlbumData();
                	album.id = module.optString("channel_id");
                	album.name = module.optString("custom_name");
                	// Only a value of exactly 1 marks the album read-only; a missing key reads as
                	// 0.
                	album.readonly = (module.optInt("readonly") == 1)?true:false;
                    list.add(album);
                }
            }
        }
        return list;
    }
}
