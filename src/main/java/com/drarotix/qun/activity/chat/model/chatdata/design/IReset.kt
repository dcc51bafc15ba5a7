/*
 * Declares an empty interface that requires no members from implementers.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design

interface IReset
