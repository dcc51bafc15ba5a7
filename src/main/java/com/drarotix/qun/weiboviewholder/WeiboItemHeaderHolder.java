package com.drarotix.qun.weiboviewholder;

/**
 * Only supplies a Holder type; there are no members of its own.
 */
public class WeiboItemHeaderHolder extends WeiboItemBaseModle {
	public static class Holder extends BaseHolder {
	}

}
