package com.drarotix.qun.activity.base.presenter
