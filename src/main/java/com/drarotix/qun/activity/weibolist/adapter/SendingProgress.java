/*
 * Mutable progress record for one send; status starts empty and index starts at -1 until set.
 */
package com.drarotix.qun.activity.weibolist.adapter;

public final class SendingProgress {
	public String status = "";
	public String path;
	public long totalBytes;
	public long bytesSent;
	public int percent;
	public int index = -1;
}
