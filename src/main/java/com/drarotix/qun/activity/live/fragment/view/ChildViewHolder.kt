package com.drarotix.qun.activity.live.fragment.view
