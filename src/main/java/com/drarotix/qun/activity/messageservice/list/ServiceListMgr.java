/*
 * Declares a final class with no members or behaviour of its own.
 */
package com.drarotix.qun.activity.messageservice.list;

public final class ServiceListMgr {

}
