package com.drarotix.qun.activity.chat.model.chatdata.design
