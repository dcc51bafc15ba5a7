/*
 * Member-less interface implemented by BaseModule and, through it, by AdapterModule.
 */
package com.drarotix.qun.activity.chat.newchat.module

interface IModule {

}
