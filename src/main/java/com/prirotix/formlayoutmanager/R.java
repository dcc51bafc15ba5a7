package com.prirotix.formlayoutmanager;

public final class R {
    private R() {
    }
}
