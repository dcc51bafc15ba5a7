/*
 * Extends WeiboItem with a Holder that adds nothing to BaseHolder.
 */
package com.drarotix.qun.weiboviewholder;

public final class NoticeSentItem extends WeiboItem{

    public static class Holder extends WeiboItem.BaseHolder {

    }
}
