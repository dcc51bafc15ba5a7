package com.drarotix.qun.activity.h5.scene
