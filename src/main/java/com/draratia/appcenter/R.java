package com.draratia.appcenter;

public final class R {
    private R() {}

    public static final class string {
        private string() {}

        public static int appcenter_app_secret = 2131492886;

        public static int appcenter_initial_log_level = 2131492887;

        public static int appcenter_startup_type = 2131492888;
    }
}
