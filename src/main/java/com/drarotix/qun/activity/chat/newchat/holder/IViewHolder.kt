/*
 * Member-less interface that BaseHolder implements, so every row holder is an IViewHolder.
 */
package com.drarotix.qun.activity.chat.newchat.holder

interface IViewHolder {

}
