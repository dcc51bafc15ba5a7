package com.drarotix.qun.activity.live.live.presenter
