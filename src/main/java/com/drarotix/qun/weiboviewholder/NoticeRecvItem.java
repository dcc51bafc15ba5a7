/*
 * Reuses WeiboItem unchanged, with a Holder that adds nothing to BaseHolder.
 */
package com.drarotix.qun.weiboviewholder;

public class NoticeRecvItem extends WeiboItem {

    public static class Holder extends WeiboItem.BaseHolder {

    }
}
