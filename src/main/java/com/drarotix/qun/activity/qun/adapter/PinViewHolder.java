/*
 * Keeps two private ints, pinStatus starting at 1 and pinOrder at 0, with no accessors.
 */
package com.drarotix.qun.activity.qun.adapter;

public class PinViewHolder {

	private int pinStatus = 1;

	private int pinOrder = 0;

}
