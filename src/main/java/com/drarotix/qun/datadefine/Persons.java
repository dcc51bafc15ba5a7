/*
 * Plain holder of an index id, a names string and a long date.
 */
package com.drarotix.qun.datadefine;

public class Persons {
	public int index_id;
	public String names;
	public long date;
}
