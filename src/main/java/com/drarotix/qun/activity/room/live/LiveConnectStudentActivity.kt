package com.drarotix.qun.activity.room.live
