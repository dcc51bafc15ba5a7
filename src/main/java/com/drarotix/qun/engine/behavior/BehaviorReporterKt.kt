package com.drarotix.qun.engine.behavior
