/*
 * Data holder for one weibo post, with nested types for its group's name, author, pictures,
 * attachments, audio, video and receipt counts.
 */
package com.drarotix.qun.datadefine;

import java.util.List;

public class WeiboDetail {
	public String qid;
	public String uid;
	public String content;
	public String long_weibo_content;
	public int is_long;
	public int orig_src;
	public String is_special_rt;
	public int id;
	public long ctime;
	public long utime;
	public int rt_count;
	public int comment_count;
	public int up;
	public int status;
	/**
	 * Boxed Integer and Boolean fields here can be null, unlike the int fields, which default to
	 * 0.
	 */
	public Integer pic_count;
	public Integer byid;

	public Qun qun;

	public class Qun {
		String full_name;
	}

	public User user;

	public class User {
		String id;
		String account;
		String nickname;
		String icon;
	}

	public List<Pic_info> pic_info;

	public class Pic_info {
		String big_pic;
		String pic;
		String cloud_pic;
		String big_and_thumb_pic;
		String source_s_thumb;
	}

	public List<Attach_info> attach_info;

	public class Attach_info {
		String orig_filename;
		String cloud;
		long file_size;
		long ctime;
	}

	public Audio_info audio_info;

	public class Audio_info {
		String filetype;
		String filename;
		String url;
		String audio;
		Integer duration;
	}

	public Video video;

	public class Video {
		String url;
		String mp4;
		String image_info;
		String video_name;
	}

	public Receipt receipt;

	public class Receipt {
		Integer is_receipt;
		int receipt_count;
		int not_receipt_count;
		Boolean is_qunmaster;
		Integer grey_receipt;
	}
}
