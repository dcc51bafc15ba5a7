package com.drarotix.android.widget.video;

public final class BuildConfig {
}
