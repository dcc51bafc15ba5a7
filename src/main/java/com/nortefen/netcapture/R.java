package com.nortefen.netcapture;

public final class R {
    private R() {

    }

    public static final class layout {
        public static final int view_float_btn = 2131560473;

        private layout() {
        }
    }

    public static final class drawable {
        public static final int float_btn_bg = 2131231562;

        private drawable() {
        }
    }

}
