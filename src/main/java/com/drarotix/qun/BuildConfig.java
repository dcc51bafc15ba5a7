package com.drarotix.qun;

public final class BuildConfig {
}
