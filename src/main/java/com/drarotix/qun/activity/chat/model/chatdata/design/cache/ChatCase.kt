/*
 * Declares an empty class that holds no state and defines no methods.
 */
package com.drarotix.qun.activity.chat.model.chatdata.design.cache

class ChatCase
