package com.drarotix.qun.activity.room.model
