/*
 * Base type that only nests an empty BaseHolder for holder subclasses to extend.
 */
package com.drarotix.qun.weiboviewholder;

public class WeiboItemBaseModle {

	public static class BaseHolder {
	}

}
