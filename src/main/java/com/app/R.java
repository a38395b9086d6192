package com.app;

public final class R {
    private R() {}

    public static final class id {
        public static final int iv_app_img = 2131296595;
        public static final int tv_app_name = 2131297101;
        public static final int tv_skip = 2131297271;

        private id() {}
    }

    public static final class layout {
        public static final int activity_welcome = 2131492916;

        private layout() {}
    }
}
