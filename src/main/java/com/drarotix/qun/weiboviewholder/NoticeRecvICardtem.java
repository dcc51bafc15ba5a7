/*
 * A final subclass of NoticeRecvItem that adds no members.
 */
package com.drarotix.qun.weiboviewholder;

public final class NoticeRecvICardtem extends NoticeRecvItem {

}
