/*
 * Holds one queued stat row: string row id, code, params, and timestamp in seconds.
 */
package com.drarotix.qun.engine.stat.model;

public final class StatReport {
	public String id;
	public int code;
	public String params;
	public long timestamp;
}
