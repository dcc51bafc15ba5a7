package com.drarotix.qun.engine.push
