package com.app.login;

public final class R {
    private R() {
    }

    public static final class id {

        public static final int iv_app_img = 2131296595;

        public static final int iv_select = 2131296669;

        public static final int tv_app_name = 2131297101;

        public static final int tv_cancel = 2131297124;

        public static final int tv_content = 2131297139;

        public static final int tv_login_wechat = 2131297198;

        public static final int tv_protocol = 2131297253;

        public static final int tv_submit = 2131297274;

        public static final int tv_title = 2131297286;

        private id() {
        }
    }

    public static final class layout {

        public static final int activity_login = 2131492896;

        public static final int dialog_login_tip = 2131492961;

        private layout() {
        }
    }
}
