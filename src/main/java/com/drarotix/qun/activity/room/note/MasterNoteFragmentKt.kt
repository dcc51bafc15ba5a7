package com.drarotix.qun.activity.room.note
